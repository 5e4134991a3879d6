/*
 * Settings page with two switches for whether voice and video calls are charged. Both values live
 * in a private SharedPreferences file and default to off. Each toggle writes its key straight away
 * with apply, and nothing is sent to a server.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import dravadex.hzy.app.R

/**
 * 收费设置：语音/视频通话是否收费（保存在本机）
 */
class ShoufeiShezhiActivity : SimpleSettingActivity() {

    override fun getPageTitle() = getString(R.string.shoufei_shezhi_str)

    override fun initRows() {
        val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        addSwitchRow(getString(R.string.yuyin_shoufei_str), sp.getBoolean(KEY_YUYIN, false)) {
            sp.edit().putBoolean(KEY_YUYIN, it).apply()
        }
        addSwitchRow(getString(R.string.shipin_shoufei_str), sp.getBoolean(KEY_SHIPIN, false)) {
            sp.edit().putBoolean(KEY_SHIPIN, it).apply()
        }
    }

    companion object {
        private const val SP_NAME = "shoufei_setting"
        private const val KEY_YUYIN = "yuyin"
        private const val KEY_SHIPIN = "shipin"

        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ShoufeiShezhiActivity::class.java))
        }
    }
}
