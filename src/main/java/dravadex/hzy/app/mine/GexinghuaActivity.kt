/*
 * Shows one switch for personalised recommendations whose state lives in the private
 * gexinghua_setting preferences file, defaulting to on.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import dravadex.hzy.app.R

/**
 * 个性化设置：个性化推荐开关（保存在本机）
 */
class GexinghuaActivity : SimpleSettingActivity() {

    override fun getPageTitle() = getString(R.string.gexinghua_str)

    override fun initRows() {
        val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        addSwitchRow(getString(R.string.gexinghua_tuijian_str), sp.getBoolean(KEY_TUIJIAN, true)) {
            // Each toggle saves the new value with apply, which writes asynchronously and does not
            // block the UI thread.
            sp.edit().putBoolean(KEY_TUIJIAN, it).apply()
        }
    }

    companion object {
        private const val SP_NAME = "gexinghua_setting"
        private const val KEY_TUIJIAN = "tuijian"

        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, GexinghuaActivity::class.java))
        }
    }
}
