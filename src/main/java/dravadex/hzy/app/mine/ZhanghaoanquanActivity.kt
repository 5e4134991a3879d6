/*
 * Account-security settings page built on SimpleSettingActivity. Each row opens LoginDealActivity
 * with the row's title as the page title and that row's entry type.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import dravadex.hzy.app.R
import dravadex.hzy.app.login.LoginDealActivity

/**
 * 账号安全：修改登录密码、绑定手机号
 */
class ZhanghaoanquanActivity : SimpleSettingActivity() {

    override fun getPageTitle() = getString(R.string.zhanghao_anquan_str)

    /**
     * Rows appear in the order added, and both pass the same trailing 1 to
     * LoginDealActivity.newInstance.
     */
    override fun initRows() {
        addRow(getString(R.string.xiugai_mima_str)) {
            LoginDealActivity.newInstance(mContext, getString(R.string.xiugai_mima_str), LoginDealActivity.ENTRY_TYPE_ZHAOHUI_MIMA, 1)
        }
        addRow(getString(R.string.bind_phone_str)) {
            LoginDealActivity.newInstance(mContext, getString(R.string.bind_phone_str), LoginDealActivity.ENTRY_TYPE_BIND_PHONE, 1)
        }
    }

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ZhanghaoanquanActivity::class.java))
        }
    }
}
