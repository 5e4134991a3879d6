package hzy.app.osslibrary

/**
 * 上传进度回调 (主线程): 进度百分比和已传/总大小, 成功时的文件地址, 失败
 */
interface OSSUploadProgressCallback {

    fun onUploading(current: Int, currentSize: String, totalSize: String)

    /**
     * fileName: 服务器返回的文件地址; filePath: 上传的本地文件
     */
    fun onSuccess(fileName: String, filePath: String)

    fun onFail()
}
