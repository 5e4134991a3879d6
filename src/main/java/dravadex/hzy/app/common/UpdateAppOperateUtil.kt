/*
 * Compares the server's upgrade info with the installed version code. When the server's version is
 * newer and it has a download URL, a tip dialog is shown, and its confirm button opens that URL
 * with ACTION_VIEW, usually in a browser.
 */
package dravadex.hzy.app.common

import android.content.Intent
import android.net.Uri
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToast

/**
 * 版本更新：服务器版本号高于本机时提示更新，确定后用浏览器下载安装包
 */
object UpdateAppOperateUtil {

    fun checkAndroidO(mContext: BaseActivity, info: UpgradeInfoBean, isShowToast: Boolean = false) {
        val versionCode = mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode
        // Stops when the server code is equal or lower or the URL is missing; for example,
        // installed 12 and server 12 shows no dialog, only the toast when isShowToast is set.
        if (info.versionCode <= versionCode || info.url.isNullOrEmpty()) {
            if (isShowToast) mContext.showToast("当前已是最新版本")
            return
        }
        // Any nonzero isForce hides the cancel button and sets isFengjinTip on the dialog.
        val isForce = info.isForce != 0
        val dialog = AppTipDialogFragment.newInstance(
            info.content ?: "",
            "发现新版本 V${info.versionName ?: ""}",
            optShowCancelBtn = !isForce,
            optBtnConfirmStr = "立即更新",
            optBtnCancelStr = "稍后更新",
            isFengjinTip = isForce
        )
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url)))
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
