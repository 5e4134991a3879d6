/*
 * Complaint and suggestion form: confirm checks that the trimmed content is not empty, shows
 * loading and sends the content and the trimmed phone number to the feedback API. On success it
 * shows the server message, or 提交成功 when that is empty, and closes. On failure the screen stays
 * open with the input kept.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.mine_activity_tousu_jianyi.*

/**
 * 投诉建议: 填写内容和联系电话后提交
 */
class TousuJianyiActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.mine_activity_tousu_jianyi

    override fun initView() {
        layout_header.setTitle("投诉建议")
        confirm_text.setOnClickListener {
            // Drops fast repeated taps so one submission is not sent twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            val content = content_edit.text.toString().trim()
            if (content.isEmpty()) {
                showToast("请输入投诉或建议内容")
                return@setOnClickListener
            }
            showDialogLoading(true)
            // The phone number may be empty; only the content is required.
            BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.tousuJianyi(content, phone_edit.text.toString().trim()), mContext, this,
                object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@TousuJianyiActivity, null, 1)
                        showToast(t.msg.ifEmpty { "提交成功" })
                        finish()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@TousuJianyiActivity, errorInfo, null, 1)
                    }
                })
        }
    }

    companion object {
        fun newInstance(mContext: Context) {
            // Needs no extras; the form starts blank.
            mContext.startActivity(Intent(mContext, TousuJianyiActivity::class.java))
        }
    }
}
