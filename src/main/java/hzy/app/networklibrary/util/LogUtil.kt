/*
 * Writes info-level Logcat entries, but only while DEBUG is true.
 */
package hzy.app.networklibrary.util

import android.util.Log

object LogUtil {

    //调试模式: 打印日志, 可切换本地服务器
    @JvmField
    var DEBUG = true

    @JvmStatic
    @JvmOverloads
    fun show(msg: String?, tag: Any = "LogUtil") {
        if (DEBUG) {
            // A String tag is used as it is; any other object gives its class's simple name, so
            // passing this tags the entry by class.
            Log.i(tag as? String ?: tag.javaClass.simpleName, msg ?: "null")
        }
    }
}
