/*
 * Logs in with a phone number plus either a password or an SMS code, and the user can switch modes
 * in place. If the user is already logged in and isGoMain is set, it opens the main page at once
 * and finishes. A successful send-code request starts a 60-second countdown that locks the button.
 * Login sends only the credential for the active mode and passes a response carrying a token to
 * LoginUtil.loginSuccess. The text links open LoginDealActivity for the agreement, privacy and
 * password reset pages.
 */
package dravadex.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.login_activity_login_layout_task.*
import dravadex.hzy.app.MainActivity
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 登录：手机号 + 密码 或 手机号 + 验证码
 */
class LoginLayoutTaskActivity : AppBaseActivity() {

    //1 验证码登录 2 密码登录
    private var loginType = LOGIN_TYPE_PASSWORD
    /**
     * Passed on to loginSuccess. When false, a successful login just finishes this screen instead
     * of opening the main page.
     */
    private var isGoMain = true
    /**
     * Kept so a resend can cancel the old countdown and onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.login_activity_login_layout_task

    override fun isDestroyActOnPause() = false

    override fun initView() {
        loginType = intent.getIntExtra("loginType", LOGIN_TYPE_PASSWORD)
        isGoMain = intent.getBooleanExtra("isGoMain", true)
        // 已登录直接进入主页
        if (isLoginOnly() && isGoMain) {
            MainActivity.newInstance(mContext)
            finish()
            return
        }
        val loginTipMsg = intent.getStringExtra("loginTipMsg")
        // The tip label is hidden when the message is null or empty.
        login_tip_text.visibility = if (loginTipMsg.isNullOrEmpty()) View.GONE else View.VISIBLE
        login_tip_text.text = loginTipMsg
        initLoginType()
        login_type_text.setOnClickListener {
            // Flips between the two modes. Both inputs keep what was typed.
            loginType = if (loginType == LOGIN_TYPE_PASSWORD) LOGIN_TYPE_CODE else LOGIN_TYPE_PASSWORD
            initLoginType()
        }
        get_code_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestSendCode()
        }
        login_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestLogin()
        }
        xieyi_text.setOnClickListener {
            LoginDealActivity.newInstance(mContext, getString(R.string.yonghu_xieyi_str), LoginDealActivity.ENTRY_TYPE_XIEYI, 0)
        }
        yinsi_text.setOnClickListener {
            LoginDealActivity.newInstance(mContext, getString(R.string.yinsi_zhengce_str), LoginDealActivity.ENTRY_TYPE_YINSI, 0)
        }
        wangji_mima_text.setOnClickListener {
            LoginDealActivity.newInstance(mContext, getString(R.string.zhaohui_mima_str), LoginDealActivity.ENTRY_TYPE_ZHAOHUI_MIMA, 0)
        }
    }

    private fun initLoginType() {
        val isPassword = loginType == LOGIN_TYPE_PASSWORD
        password_edit.visibility = if (isPassword) View.VISIBLE else View.GONE
        code_layout.visibility = if (isPassword) View.GONE else View.VISIBLE
        // The label names the other mode, the one a tap switches to.
        login_type_text.text = getString(if (isPassword) R.string.yanzhengma_denglu_str else R.string.mima_denglu_str)
    }

    private fun requestSendCode() {
        val phone = phone_edit.text.toString().trim()
        if (phone.length != 11) {
            showToast(getString(R.string.qingshuru_shoujihao_str))
            return
        }
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.sendCode(phone), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                showToast(t.msg ?: "")
                // The countdown starts only on success, so after an error the button can be tapped
                // again at once.
                startCountDown()
            }

            override fun error(errorInfo: String?) {
                showToast(errorInfo ?: "")
            }
        })
    }

    private fun startCountDown() {
        get_code_text.isEnabled = false
        // Cancels any earlier timer so two timers never write the label.
        countDownTimer?.cancel()
        // Runs 60000 ms with 1000 ms ticks. The label shows whole seconds left by integer
        // division, so 45300 ms shows 45s.
        countDownTimer = object : CountDownTimer(60_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                get_code_text.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                get_code_text.isEnabled = true
                get_code_text.text = getString(R.string.huoqu_yanzhengma_str)
            }
        }.start()
    }

    private fun requestLogin() {
        val phone = phone_edit.text.toString().trim()
        val password = password_edit.text.toString().trim()
        val code = code_edit.text.toString().trim()
        if (phone.isEmpty()) {
            showToast(getString(R.string.qingshuru_shoujihao_str))
            return
        }
        // Only the field for the active mode is checked.
        if (loginType == LOGIN_TYPE_PASSWORD && password.isEmpty()) {
            showToast(getString(R.string.qingshuru_mima_str))
            return
        }
        if (loginType == LOGIN_TYPE_CODE && code.isEmpty()) {
            showToast(getString(R.string.qingshuru_yanzhengma_str))
            return
        }
        showDialogLoading(true)
        // The inactive credential is sent as null, so the request carries either the password or
        // the code.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.login(
                phone,
                if (loginType == LOGIN_TYPE_PASSWORD) password else null,
                if (loginType == LOGIN_TYPE_CODE) code else null
            ), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    showDialogLoading(false)
                    val info = t.data
                    // A success response with no data or an empty token counts as failure and only
                    // shows its message.
                    if (info == null || info.token.isNullOrEmpty()) {
                        showToast(t.msg ?: "")
                        return
                    }
                    LoginUtil.loginSuccess(mContext, info, isGoMain)
                }

                override fun error(errorInfo: String?) {
                    showDialogLoading(false)
                    showToast(errorInfo ?: "")
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it does not go on updating views after the activity is destroyed.
        countDownTimer?.cancel()
    }

    companion object {
        const val LOGIN_TYPE_CODE = 1
        const val LOGIN_TYPE_PASSWORD = 2

        /**
         * entryType and isExitOld are put as extras, but this class never reads them back.
         */
        fun newInstance(
            mContext: Context,
            entryType: Int,
            loginType: Int,
            isGoMain: Boolean = true,
            isExitOld: Boolean = true,
            loginTipMsg: String? = null
        ) {
            val intent = Intent(mContext, LoginLayoutTaskActivity::class.java)
            intent.putExtra("entryType", entryType)
            intent.putExtra("loginType", loginType)
            intent.putExtra("isGoMain", isGoMain)
            intent.putExtra("isExitOld", isExitOld)
            intent.putExtra("loginTipMsg", loginTipMsg)
            // 关掉之前的页面
            if (isExitOld) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mContext.startActivity(intent)
        }
    }
}
