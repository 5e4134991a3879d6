/*
 * Shows a dialog asking the user to turn on a denied permission in system settings. The positive
 * button opens this app's details page in Settings, and the negative button only closes the
 * dialog.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionUtil {

    /**
     * 权限被拒绝且不再询问: 提示到设置中打开
     */
    fun showPermissionDialog(activity: Activity, content: String) {
        // Showing a dialog from a finishing activity can fail with a bad window token, so the call
        // is skipped.
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("权限申请")
            .setMessage(content)
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
                activity.startActivity(intent)
            }
            .show()
    }
}
