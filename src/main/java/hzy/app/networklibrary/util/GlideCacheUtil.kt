/*
 * Reports and clears Glide's image cache through one shared instance. getCacheSize walks Glide's
 * photo cache directory recursively, sums the file lengths and formats the total.
 * clearImageAllCache chooses which thread runs each of the two clear calls based on the calling
 * thread.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import java.io.File

/**
 * 图片缓存的大小与清除
 */
class GlideCacheUtil private constructor() {

    companion object {
        private val instance = GlideCacheUtil()

        @JvmStatic
        fun getInstance(): GlideCacheUtil = instance
    }

    private fun cacheDir(context: Context): File? = Glide.getPhotoCacheDir(context)

    fun getCacheSize(context: Context): String = formatSize(folderSize(cacheDir(context)))

    /**
     * 清除磁盘和内存缓存(可在后台线程调用)
     */
    fun clearImageAllCache(context: Context) {
        val appContext = context.applicationContext
        // Glide requires clearMemory on the main thread and clearDiskCache off it. Each branch
        // therefore makes one call here and hands the other call to a thread of the right kind.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory()
            Thread { Glide.get(appContext).clearDiskCache() }.start()
        } else {
            Glide.get(appContext).clearDiskCache()
            Handler(Looper.getMainLooper()).post { Glide.get(appContext).clearMemory() }
        }
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        // listFiles returns null for a directory it cannot read, and that directory counts as 0.
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }

    private fun formatSize(size: Long): String {
        // 1536 bytes becomes 1.5 KB. Totals from 1,048,576 bytes upward take the MB branch.
        val kb = size / 1024.0
        return when {
            kb < 1024 -> AppUtil.formatPrice(kb) + "KB"
            kb < 1024 * 1024 -> AppUtil.formatPrice(kb / 1024) + "MB"
            else -> AppUtil.formatPrice(kb / 1024 / 1024) + "GB"
        }
    }
}
