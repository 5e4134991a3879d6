/*
 * Confirms an exclusive signing with a list of people. It shows their nicknames and, on confirm,
 * sends the guild id together with all their user ids in one request. Only a successful response
 * calls the listener's onConfirmClick and closes the dialog. On error it shows a toast and stays
 * open, so the user can try again. Both values come from newInstance through the arguments Bundle.
 */
package dravadex.hzy.app.gonghui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 独家签约确认: 确定后请求签约, 成功回调 onConfirmClick
 */
class QianyueTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(guildId: Int, list: ArrayList<PersonInfoBean>): QianyueTipDialogFragment {
            val fragment = QianyueTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("guildId", guildId)
            // Stored as a Serializable and read back in initView with an unchecked cast to the
            // same type.
            bundle.putSerializable("list", list)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.gonghui_dialog_qianyue_tip

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root right away; unlike the list pages, there is no visibility check.
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val guildId = requireArguments().getInt("guildId")
        @Suppress("UNCHECKED_CAST")
        val list = requireArguments().getSerializable("list") as ArrayList<PersonInfoBean>
        // Names are joined with 、 and a null nickname becomes empty, so people A and B give 确定与
        // A、B 独家签约吗？
        mView.findViewById<TextViewApp>(R.id.content_text).text = "确定与 ${list.joinToString("、") { it.nickname ?: "" }} 独家签约吗？"
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { dismiss() }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            showDialogLoading(true)
            // User ids are joined with commas, for example 12,34, into the single id argument.
            BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.gonghuiQianyue(guildId, list.joinToString(",") { it.userId.toString() }),
                mContext, this, object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        showDialogLoading(false)
                        mContext.showToastCenterText(t.msg)
                        // The listener is told before dismiss, so the caller reacts while the
                        // dialog still exists.
                        mOnDismissListener?.onConfirmClick()
                        dismiss()
                    }

                    override fun error(errorInfo: String?) {
                        showDialogLoading(false)
                        mContext.showToastCenterText(errorInfo)
                    }
                })
        }
    }

    override fun onStart() {
        super.onStart()
        val root = mView.findViewById<LinearLayout>(R.id.root_layout)
        // Measuring with 0 specs means UNSPECIFIED, which gives the content's natural height. The
        // width is set to the screen width minus 72dp.
        root.measure(0, 0)
        setDialogHeight(root.measuredHeight, Gravity.CENTER, AppUtil.getDisplayW() - AppUtil.dp2px(72f), android.R.style.Animation_Dialog)
    }
}
