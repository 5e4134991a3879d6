/*
 * Report screen for a user: reason chips are built from a fixed list, a tap selects a single
 * reason, and confirm sends user id, type, reason and the trimmed description to the report API.
 * The target and type come from intent extras written by newInstance, so callers must start the
 * screen through that method for them to be set. A successful reply shows the server message, or a
 * default text when it is empty, and closes the screen.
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
import kotlinx.android.synthetic.main.mine_activity_jubao.*

/**
 * 举报用户: 选择原因, 填写说明后提交
 */
class JubaoActivity : AppBaseActivity() {

    private val reasonList = arrayListOf("色情低俗", "政治敏感", "辱骂攻击", "广告营销", "诈骗", "其他")
    // Stays empty until a chip is tapped; the confirm handler treats empty as nothing chosen.
    private var selectReason = ""

    override fun getLayoutId() = R.layout.mine_activity_jubao

    override fun initView() {
        layout_header.setTitle(intent.getStringExtra("title") ?: "举报")
        val userId = intent.getIntExtra("userId", 0)
        val type = intent.getIntExtra("type", 0)
        reasonList.forEach { reason ->
            val item = JubaoTextAutoLayout(mContext)
            item.setTextItemWh()
            item.getTextItem().text = reason
            item.setOnClickListener {
                selectReason = reason
                // Every child is rechecked so only the chip whose text equals the tapped reason
                // stays selected; with six distinct reasons exactly one is highlighted.
                for (i in 0 until auto_layout_jubao.childCount) {
                    val child = auto_layout_jubao.getChildAt(i) as JubaoTextAutoLayout
                    child.getTextItem().isSelected = child.getTextItem().text == reason
                }
            }
            auto_layout_jubao.addView(item)
        }
        confirm_text.setOnClickListener {
            // Drops a fast second tap so one report is not sent twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (selectReason.isEmpty()) {
                showToast("请选择举报原因")
                return@setOnClickListener
            }
            showDialogLoading(true)
            BaseRequestUtil.requestApiAny(
                BaseRequestUtil.httpApi.jubao(userId, type, selectReason, content_edit.text.toString().trim()), mContext, this,
                object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@JubaoActivity, null, 1)
                        showToast(t.msg.ifEmpty { "举报成功" })
                        finish()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@JubaoActivity, errorInfo, null, 1)
                    }
                })
        }
    }

    companion object {
        fun newInstance(mContext: Context, userId: Int, type: Int, title: String = "举报") {
            val intent = Intent(mContext, JubaoActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            mContext.startActivity(intent)
        }
    }
}
