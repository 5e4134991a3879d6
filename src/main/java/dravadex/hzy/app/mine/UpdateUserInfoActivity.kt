/*
 * Edit profile screen for nickname and signature: the fields start with the values from getName
 * and getPersonalSignature, and save sends both trimmed values to the update API. After success it
 * posts an UpdateUserInfoEvent so other screens can reload the profile, then closes. The event
 * carries no data, so listeners must fetch or read the new values themselves.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getPersonalSignature
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.mine_activity_update_user_info.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 编辑资料：昵称、签名
 */
class UpdateUserInfoActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.mine_activity_update_user_info

    override fun isDestroyActOnPause() = false

    override fun initView() {
        back_img_update.setOnClickListener { finish() }
        nickname_edit_update.setText(getName(mContext))
        sign_edit_update.setText(getPersonalSignature(mContext))
        save_text_update.setOnClickListener {
            // Drops fast repeated taps so the update is not sent twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            val nickname = nickname_edit_update.text.toString().trim()
            // Only the nickname is required; an empty signature is still sent as an empty string.
            if (nickname.isEmpty()) {
                showToast(getString(R.string.qingshuru_nicheng_str))
                return@setOnClickListener
            }
            val info = BaseRequestBody.UpdateUserInfo()
            info.nickname = nickname
            info.personalSignature = sign_edit_update.text.toString().trim()
            showDialogLoading(true)
            // Only the success path posts the event and finishes; on error the screen stays open
            // so the user can try again.
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateUserInfo(info), mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null, 1)
                    EventBusUtil.post(UpdateUserInfoEvent())
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null, 1)
                    showToast(errorInfo ?: "")
                }
            })
        }
    }

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
        }
    }
}
