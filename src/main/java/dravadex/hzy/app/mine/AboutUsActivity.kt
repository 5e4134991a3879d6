/*
 * Fills the simple settings page with the app name and installed version, plus rows that open the
 * user agreement and privacy policy pages.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import dravadex.hzy.app.R
import dravadex.hzy.app.login.LoginDealActivity

/**
 * 关于我们：版本号、用户协议、隐私政策
 */
class AboutUsActivity : SimpleSettingActivity() {

    override fun getPageTitle() = getString(R.string.guanyu_women_str)

    override fun initRows() {
        // The version text is the installed package's versionName with a V prefix.
        addRow(getString(R.string.app_name), "V" + packageManager.getPackageInfo(packageName, 0).versionName)
        addRow(getString(R.string.yonghu_xieyi_str)) {
            // Both link rows open LoginDealActivity titled like the row, with the matching entry
            // type.
            LoginDealActivity.newInstance(mContext, getString(R.string.yonghu_xieyi_str), LoginDealActivity.ENTRY_TYPE_XIEYI, 0)
        }
        addRow(getString(R.string.yinsi_zhengce_str)) {
            LoginDealActivity.newInstance(mContext, getString(R.string.yinsi_zhengce_str), LoginDealActivity.ENTRY_TYPE_YINSI, 0)
        }
    }

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, AboutUsActivity::class.java))
        }
    }
}
