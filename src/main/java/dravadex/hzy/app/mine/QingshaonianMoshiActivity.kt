/*
 * Lets the user turn a guarded mode on or off with a 4-digit password, based on a flag read from
 * the user-info endpoint. requestData loads the flag and sets the label of confirm_text to "开启…"
 * (off now, tap to enable) or "关闭…" (on now, tap to disable), and the click handlers later read
 * that label back to tell the two cases apart. Enabling takes a password and then a matching
 * confirmation in a second code view. Disabling takes one password. requestUpdateData sends the
 * result, then calls requestData again so the label and layout show the new state.
 */
package dravadex.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getYaoqingmaMine
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView

import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

class QingshaonianMoshiActivity : AppBaseActivity() {

    /**
     * Mirrors the first code view after every keystroke or deletion, so it may hold fewer than
     * inputLength digits. It is the password sent by requestUpdateData.
     */
    private var inputContent = ""
    /**
     * Mirrors the confirmation code view. It is only compared against inputContent when enabling
     * and is never sent.
     */
    private var inputContentQueren = ""
    /**
     * The only password length accepted. Both entry steps reject any other length with a toast.
     */
    private val inputLength = 4
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        /**
         * Starts the screen with a plain intent and no extras. All state comes from requestData
         * once the view is built.
         */
        fun newInstance(mContext: Context) {
            val i = Intent(mContext, QingshaonianMoshiActivity::class.java)
            mContext.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_qingshaonian_moshi

    }

    /**
     * Builds all the click and input handlers, then starts the first load. The password area stays
     * hidden until confirm_text is tapped.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.layout_header),
            true,
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("青少年模式")

        // Both callbacks copy the view's current text, so inputContent tracks partial input too.
        // For example, after deleting one of 4 digits it holds 3 characters, which the length
        // check in confirm_text_mima catches.
        findViewById<VerificationCodeView>(R.id.code_view).setInputCompleteListener(object :
            VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                LogUtil.show("input==========" + findViewById<VerificationCodeView>(R.id.code_view).inputContent.length)
                inputContent = findViewById<VerificationCodeView>(R.id.code_view).inputContent
            }

            override fun deleteContent() {
                LogUtil.show("delete========" + findViewById<VerificationCodeView>(R.id.code_view).inputContent.length)
                inputContent = findViewById<VerificationCodeView>(R.id.code_view).inputContent
            }

        })
        findViewById<VerificationCodeView>(R.id.code_view_queren).setInputCompleteListener(object :
            VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                LogUtil.show("input==========" + findViewById<VerificationCodeView>(R.id.code_view_queren).inputContent.length)
                inputContentQueren =
                    findViewById<VerificationCodeView>(R.id.code_view_queren).inputContent
            }

            override fun deleteContent() {
                LogUtil.show("delete========" + findViewById<VerificationCodeView>(R.id.code_view_queren).inputContent.length)
                inputContentQueren =
                    findViewById<VerificationCodeView>(R.id.code_view_queren).inputContent
            }

        })

        findViewById<TextViewApp>(R.id.id_text).text = "ID：" + getYaoqingmaMine(mContext)

        // Hidden until confirm_text is tapped; requestData hides it again after every refresh.
        findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.GONE

        // Opens the password step. Both branches show the first code view, hide the confirmation
        // view and swap confirm_text for confirm_text_mima. They differ only in the prompt: set a
        // password when enabling, enter it when disabling.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // A label containing "开启" means the mode is currently off, so this is the enabling
                // path.
                if (findViewById<TextViewApp>(R.id.confirm_text).text.toString().contains("开启")) {
                    findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.shezhi_mima_tip_text).text = "请设置密码"
                    findViewById<VerificationCodeView>(R.id.code_view).visibility = View.VISIBLE
                    findViewById<VerificationCodeView>(R.id.code_view_queren).visibility =
                        View.GONE
                    findViewById<TextViewApp>(R.id.id_text).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.wangji_mima_text).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.confirm_text_mima).visibility =
                        View.VISIBLE
                    findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.GONE
                    findViewById<ImageView>(R.id.content_tip_img).visibility = View.GONE

                    EditTextUtil.showSoft(mContext, findViewById<VerificationCodeView>(R.id.code_view).editText)
                } else {
                    findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.shezhi_mima_tip_text).text = "请输入密码"
                    findViewById<VerificationCodeView>(R.id.code_view).visibility = View.VISIBLE
                    findViewById<VerificationCodeView>(R.id.code_view_queren).visibility =
                        View.GONE
                    findViewById<TextViewApp>(R.id.id_text).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.wangji_mima_text).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.confirm_text_mima).visibility =
                        View.VISIBLE
                    findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.GONE
                    findViewById<ImageView>(R.id.content_tip_img).visibility = View.GONE

                    EditTextUtil.showSoft(mContext, findViewById<VerificationCodeView>(R.id.code_view).editText)
                }


            }



        })

        findViewById<TextViewApp>(R.id.wangji_mima_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

        }

        // Works as a small state machine. When enabling, which code view is visible decides the
        // step, first entry or confirmation. When disabling, one entry goes straight to the
        // request.
        findViewById<TextViewApp>(R.id.confirm_text_mima).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Reads the same label as the confirm_text handler, so both handlers stay in step
                // until requestData rewrites it.
                if (findViewById<TextViewApp>(R.id.confirm_text).text.toString().contains("开启")) {
                    if (findViewById<VerificationCodeView>(R.id.code_view).visibility == View.VISIBLE) {
                        //这里判断长度为4位数，否则给出吐司提示
                        if (inputContent.length != inputLength) {
                            (mContext as Activity).showToast("请输入$inputLength" + "位数密码")
                            return
                        }
                        // Closes the keyboard before the swap, then reopens it on the confirmation
                        // view so typing continues in the second field.
                        AppUtil.hideInput(mContext as Activity)
                        findViewById<TextViewApp>(R.id.shezhi_mima_tip_text).text = "请确认密码"
                        findViewById<VerificationCodeView>(R.id.code_view).visibility = View.GONE
                        findViewById<VerificationCodeView>(R.id.code_view_queren).visibility =
                            View.VISIBLE
                        EditTextUtil.showSoft(mContext, findViewById<VerificationCodeView>(R.id.code_view_queren).editText)
                    } else {
                        //这里判断长度为4位数，否则给出吐司提示
                        if (inputContentQueren.length != inputLength) {
                            (mContext as Activity).showToast("请输入$inputLength" + "位数密码")
                            return
                        }
                        // Both entries must match exactly. For example, 1234 and 1243 fail here
                        // and the user stays on the confirmation step.
                        if (inputContent == inputContentQueren) {
                            AppUtil.hideInput(mContext as Activity)
                            requestUpdateData()
                        } else {
                            (mContext as Activity).showToast("两次密码不一致")
                            return
                        }
                    }
                } else {
                    // If the first code view is not visible on the disabling path, the tap does
                    // nothing.
                    if (findViewById<VerificationCodeView>(R.id.code_view).visibility == View.VISIBLE) {
                        //这里判断长度为4位数，否则给出吐司提示
                        if (inputContent.length != inputLength) {
                            (mContext as Activity).showToast("请输入$inputLength" + "位数密码")
                            return
                        }
                        AppUtil.hideInput(mContext as Activity)
                        requestUpdateData()
                    }
                }


            }



        })

        // Runs the first load after all listeners exist, so the label that the handlers read is
        // set by the server response.
        initData()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Shows the loading state over the empty layout before requesting. retry repeats the same two
     * steps.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Loads the user's profile and resets the whole screen from isOpenTeenager. It is called on
     * first load, on retry and after each successful update.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), mContext, this, object : HttpObserver<PersonInfoBean?>(
            mContext
        ) {
            override fun next(t: BaseResponse<PersonInfoBean?>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@QingshaonianMoshiActivity, null)
                // If data is null the screen is left as it was, including any typed input.
                t.data?.let { data ->
                    //isOpenTeenager：1开启，0关闭
                    findViewById<TextViewApp>(R.id.confirm_text).text =
                        if (data.isOpenTeenager == 0) "开启青少年模式" else "关闭青少年模式"
                    // Any value other than 0 is treated as enabled. Both branches clear stored and
                    // displayed input so a later attempt starts empty, then show the description
                    // block again.
                    if (data.isOpenTeenager == 0) {
                        inputContent = ""
                        inputContentQueren = ""
                        findViewById<VerificationCodeView>(R.id.code_view).clearInputContent()
                        findViewById<VerificationCodeView>(R.id.code_view_queren)
                            .clearInputContent()
                        findViewById<TextViewApp>(R.id.confirm_text).text = "开启青少年模式"
                        findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.GONE
                        findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.content_tip_img).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.title_tip_text).text = "鱼心交友青少年模式"
                        findViewById<TextViewApp>(R.id.content_tip_text).text =
                            "为呵护未成年健康成长，平台特别推出青少年模式，该模式下部分功能无法正常使用。请监护人主动选择，并设置监护密码。"
                    } else {
                        inputContent = ""
                        inputContentQueren = ""
                        findViewById<VerificationCodeView>(R.id.code_view).clearInputContent()
                        findViewById<VerificationCodeView>(R.id.code_view_queren)
                            .clearInputContent()
                        findViewById<TextViewApp>(R.id.confirm_text).text = "关闭青少年模式"
                        findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.GONE
                        findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.content_tip_img).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.title_tip_text).text = "已开启青少年模式"
                        findViewById<TextViewApp>(R.id.content_tip_text).text = "正在呵护未成年健康成长中..."
                    }

                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QingshaonianMoshiActivity, errorInfo, null)
            }
        })
    }

    /**
     * Sends the requested state and the first-entry password to the update endpoint.
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val param = BaseRequestBody.UpdateUserInfo()
        // The state is derived from the label. For example, "开启青少年模式" gives "1" (enable), and
        // "关闭青少年模式" gives "0" (disable).
        param.status = if (findViewById<TextViewApp>(R.id.confirm_text).text.toString().contains("开启")) "1" else "0"
        param.passWord = inputContent
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.updateUserInfoQingshaonian(param), mContext, this, object : HttpObserver<Any?>(
            mContext
        ) {
            override fun next(t: BaseResponse<Any?>) {
                // On success it shows the server message, then reloads through requestData so the
                // label flips and the inputs are cleared.
                BaseRequestUtil.nextInfoCommon(mContext, this@QingshaonianMoshiActivity, null, 1)
                (mContext as Activity).showToastCenterText(t.msg)
                requestData()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QingshaonianMoshiActivity, errorInfo, null, 1)
            }
        })
    }


}
