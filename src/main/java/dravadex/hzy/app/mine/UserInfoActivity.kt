/*
 * Hosts a UserInfoFragment built from the userId, entryType and position extras; each falls back
 * to 0 when absent.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 用户主页: 放 UserInfoFragment
 */
class UserInfoActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.mine_activity_user_info

    override fun isDestroyActOnPause() = false

    override fun initView() {
        // After recreation the fragment manager restores the existing fragment, so adding only
        // into an empty container avoids a second stacked copy.
        if (supportFragmentManager.findFragmentById(R.id.content_layout_user_info) == null) {
            val fragment = UserInfoFragment.newInstance(
                intent.getIntExtra("userId", 0),
                intent.getIntExtra("entryType", 0),
                intent.getIntExtra("position", 0)
            )
            // commitNow attaches synchronously, so the fragment is in place when initView returns.
            supportFragmentManager.beginTransaction().add(R.id.content_layout_user_info, fragment).commitNow()
        }
    }

    companion object {
        /**
         * Defaults of 0 match the fallbacks read back in initView.
         */
        fun newInstance(mContext: Context, userId: Int, entryType: Int = 0, position: Int = 0) {
            val intent = Intent(mContext, UserInfoActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("entryType", entryType)
            intent.putExtra("position", position)
            mContext.startActivity(intent)
        }
    }
}
