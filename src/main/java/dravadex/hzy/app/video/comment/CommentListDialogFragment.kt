package dravadex.hzy.app.video.comment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.comment_dialog_comment_list.view.*
import dravadex.hzy.app.R

/**
 * 动态的评论：评论列表和发表评论
 */
class CommentListDialogFragment : BaseDialogFragment() {

    private var postId = 0

    override fun getLayoutId() = R.layout.comment_dialog_comment_list

    override fun getEmptyLayout(): View? = mView?.root_layout_comment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        postId = requireArguments().getInt("postId")
        mView.send_text_comment.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestAddComment()
        }
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.commentList(postId, 1, 50), mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                val list = t.data ?: ArrayList()
                mView.title_text_comment.text = getString(R.string.pinglun_num_str, list.size)
                mView.list_layout_comment.removeAllViews()
                for (info in list) {
                    val item = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_music_list, mView.list_layout_comment, false) as TextView
                    item.text = "${info.nickname ?: ""}：${info.content ?: ""}"
                    mView.list_layout_comment.addView(item)
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    private fun requestAddComment() {
        val content = mView.input_edit_comment.text.toString().trim()
        if (content.isEmpty()) return
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.addComment(postId, content), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                mView.input_edit_comment.setText("")
                requestData()
            }

            override fun error(errorInfo: String?) {
                mContext.showToast(errorInfo ?: "")
            }
        })
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(AppUtil.dp2px(420f), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp)
    }

    companion object {
        fun newInstance(postId: Int, userId: Int, commentNum: Int, eventType: String, entryType: Int): CommentListDialogFragment {
            val fragment = CommentListDialogFragment()
            val bundle = Bundle()
            bundle.putInt("postId", postId)
            bundle.putInt("userId", userId)
            bundle.putInt("commentNum", commentNum)
            bundle.putString("eventType", eventType)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
