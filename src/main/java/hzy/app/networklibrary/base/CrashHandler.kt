/*
 * Picks the app's own file root, falling back to internal storage when getExternalFilesDir returns
 * null.
 */
package hzy.app.networklibrary.base

import android.content.Context
import java.io.File

object CrashHandler {

    /**
     * 应用自己的文件根目录 (外部存储不可用时为内部目录)
     */
    fun getIndividualFileDirectoryRoot(context: Context): File = context.getExternalFilesDir(null) ?: context.filesDir
}
