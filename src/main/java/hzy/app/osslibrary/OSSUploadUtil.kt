/*
 * Uploads one local file or content URI to the server as a multipart form and reports back through
 * OSSUploadProgressCallback. uploadOss reads the whole file into memory and wraps the bytes in
 * ProgressBody, so each chunk written to the network posts a progress update. It sends the request
 * on the shared client and parses the reply as a BaseResponse whose data holds the stored file's
 * address. Every callback method is invoked on the activity's UI thread. A failed read ends the
 * call before any request is made.
 */
package hzy.app.osslibrary

import android.app.Activity
import android.net.Uri
import android.text.format.Formatter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.LogUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 文件上传: multipart POST 到服务器的 api/uploadFile (file, dir), 返回文件地址
 */
object OSSUploadUtil {

    /**
     * Built on the first upload and reused by every later one; the write timeout reuses the read
     * timeout value.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(HttpClient.CONNECT_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(HttpClient.READ_TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(HttpClient.READ_TIME_OUT, TimeUnit.SECONDS)
            .build()
    }

    fun uploadOss(mContext: Activity, filePath: String, dirName: String, callback: OSSUploadProgressCallback) {
        // A null stream from the resolver throws on !! and, like any other read error, lands in
        // the catch below.
        val bytes = try {
            if (filePath.startsWith("content://")) {
                mContext.contentResolver.openInputStream(Uri.parse(filePath))!!.use { it.readBytes() }
            } else {
                File(filePath).readBytes()
            }
        } catch (e: Exception) {
            LogUtil.show("读取文件失败 $filePath $e", "OSSUploadUtil")
            callback.onFail()
            return
        }
        // The last path segment becomes the part's file name, e.g. "/sdcard/DCIM/a.jpg" gives
        // "a.jpg"; a path with no segments falls back to "file".
        val fileName = Uri.parse(filePath).lastPathSegment ?: "file"
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("dir", dirName)
            .addFormDataPart("file", fileName, ProgressBody(mContext, bytes, callback))
            .build()
        val request = Request.Builder()
            .url(HttpClient.baseUrl + "api/uploadFile")
            .addHeader(HttpClient.tokenKey, HttpClient.tokenValue)
            .post(body)
            .build()
        // enqueue runs these callbacks on an OkHttp background thread, hence the hops through
        // runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.show("上传失败 $e", "OSSUploadUtil")
                mContext.runOnUiThread { callback.onFail() }
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing body is treated as empty text; text that cannot be parsed yields a
                // null result, which fails the check below.
                val text = response.body()?.string() ?: ""
                val result = try {
                    Gson().fromJson<BaseResponse<String>>(text, object : TypeToken<BaseResponse<String>>() {}.type)
                } catch (e: Exception) {
                    null
                }
                val url = result?.data ?: ""
                mContext.runOnUiThread {
                    // Success needs all three: an HTTP 2xx code, a status field of 200 and a
                    // non-empty data address.
                    if (response.isSuccessful && result?.status == 200 && url.isNotEmpty()) {
                        callback.onSuccess(url, filePath)
                    } else {
                        LogUtil.show("上传失败 ${response.code()} $text", "OSSUploadUtil")
                        callback.onFail()
                    }
                }
            }
        })
    }

    /**
     * 文件内容, 写出时报告进度
     */
    private class ProgressBody(
        private val mContext: Activity,
        private val bytes: ByteArray,
        private val callback: OSSUploadProgressCallback
    ) : RequestBody() {

        override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")

        override fun contentLength(): Long = bytes.size.toLong()

        override fun writeTo(sink: BufferedSink) {
            val total = bytes.size
            val totalSize = Formatter.formatFileSize(mContext, total.toLong())
            var written = 0
            // Writes in 8192-byte chunks: for 20000 bytes that is 8192, 8192 and 3616, reporting
            // 40, 81 and 100 percent. An empty file skips the loop, so there is no division by
            // zero and no progress call.
            while (written < total) {
                val count = minOf(8192, total - written)
                sink.write(bytes, written, count)
                written += count
                val percent = (written.toLong() * 100 / total).toInt()
                val currentSize = Formatter.formatFileSize(mContext, written.toLong())
                mContext.runOnUiThread { callback.onUploading(percent, currentSize, totalSize) }
            }
        }
    }
}
