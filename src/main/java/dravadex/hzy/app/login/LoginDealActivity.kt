/*
 * One activity serves several screens, chosen by the entryType extra. Types 1 and 2 only show a
 * text resource. The form types toggle the phone, code, password and nickname fields and send one
 * request on confirm. The send-code and confirm buttons both go through request, which toasts the
 * server message. For confirm, it also closes the screen on success.
 */
package dravadex.hzy.app.login

import android.content.Context
import android.content.Intent
import android.view.View
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.login_activity_login_deal.*
import rx.Observable
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 登录相关页面：用户协议、隐私政策、找回密码、绑定手机号、完善资料
 */
class LoginDealActivity : AppBaseActivity() {

    /**
     * Falls back to the agreement text when no entryType extra is given.
     */
    private var entryType = ENTRY_TYPE_XIEYI

    override fun getLayoutId() = R.layout.login_activity_login_deal

    override fun isDestroyActOnPause() = false

    override fun initView() {
        entryType = intent.getIntExtra("entryType", ENTRY_TYPE_XIEYI)
        // A missing title shows as empty.
        title_text_deal.text = intent.getStringExtra("title") ?: ""
        back_img_deal.setOnClickListener { finish() }
        val isText = entryType == ENTRY_TYPE_XIEYI || entryType == ENTRY_TYPE_YINSI
        content_text_deal.visibility = if (isText) View.VISIBLE else View.GONE
        form_layout_deal.visibility = if (isText) View.GONE else View.VISIBLE
        if (isText) {
            content_text_deal.text = getString(if (entryType == ENTRY_TYPE_XIEYI) R.string.yonghu_xieyi_content else R.string.yinsi_zhengce_content)
            // Returns early, so text pages never wire up the form buttons.
            return
        }
        // The profile form hides phone and code. Only password reset shows the password field.
        val isZiliao = entryType == ENTRY_TYPE_WANSHAN_ZILIAO
        phone_edit_deal.visibility = if (isZiliao) View.GONE else View.VISIBLE
        code_layout_deal.visibility = if (isZiliao) View.GONE else View.VISIBLE
        password_edit_deal.visibility = if (entryType == ENTRY_TYPE_ZHAOHUI_MIMA) View.VISIBLE else View.GONE
        nickname_edit_deal.visibility = if (isZiliao) View.VISIBLE else View.GONE
        get_code_text_deal.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val phone = phone_edit_deal.text.toString().trim()
            // Checks only that the trimmed input is 11 characters long, so 10 digits shows the
            // prompt toast.
            if (phone.length != 11) {
                showToast(getString(R.string.qingshuru_shoujihao_str))
                return@setOnClickListener
            }
            // false keeps the screen open after the code is sent.
            request(BaseRequestUtil.httpApi.sendCode(phone), false)
        }
        confirm_text_deal.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestConfirm()
        }
    }

    private fun requestConfirm() {
        val phone = phone_edit_deal.text.toString().trim()
        val code = code_edit_deal.text.toString().trim()
        // Only three types have a branch. Any other form type, such as 3 or 6, shows the phone and
        // code fields, but confirm then sends nothing.
        when (entryType) {
            ENTRY_TYPE_ZHAOHUI_MIMA -> {
                val password = password_edit_deal.text.toString().trim()
                // Password reset needs phone, code and new password all non-empty. Bind phone
                // below needs only the first two.
                if (phone.isEmpty() || code.isEmpty() || password.isEmpty()) {
                    showToast(getString(R.string.qing_tianxie_wanzheng_str))
                    return
                }
                request(BaseRequestUtil.httpApi.updatePassword(phone, code, password), true)
            }
            ENTRY_TYPE_BIND_PHONE -> {
                if (phone.isEmpty() || code.isEmpty()) {
                    showToast(getString(R.string.qing_tianxie_wanzheng_str))
                    return
                }
                request(BaseRequestUtil.httpApi.bindPhone(phone, code), true)
            }
            ENTRY_TYPE_WANSHAN_ZILIAO -> {
                val nickname = nickname_edit_deal.text.toString().trim()
                if (nickname.isEmpty()) {
                    showToast(getString(R.string.qing_tianxie_wanzheng_str))
                    return
                }
                // Only the nickname is set on the update body.
                val info = BaseRequestBody.UpdateUserInfo()
                info.nickname = nickname
                request(BaseRequestUtil.httpApi.updateUserInfo(info), true)
            }
        }
    }

    private fun request(action: Observable<BaseResponse<String>>, isFinish: Boolean) {
        BaseRequestUtil.requestApiString(action, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // A null server message shows as an empty toast, and isFinish decides whether the
                // screen closes.
                showToast(t.msg ?: "")
                if (isFinish) finish()
            }

            override fun error(errorInfo: String?) {
                showToast(errorInfo ?: "")
            }
        })
    }

    companion object {
        const val ENTRY_TYPE_XIEYI = 1
        const val ENTRY_TYPE_YINSI = 2
        const val ENTRY_TYPE_ZHAOHUI_MIMA = 4
        const val ENTRY_TYPE_BIND_PHONE = 5
        const val ENTRY_TYPE_WANSHAN_ZILIAO = 7

        /**
         * pageState is put on the intent, but this class never reads it back.
         */
        fun newInstance(mContext: Context, title: String, entryType: Int, pageState: Int) {
            val intent = Intent(mContext, LoginDealActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("entryType", entryType)
            intent.putExtra("pageState", pageState)
            mContext.startActivity(intent)
        }
    }
}
