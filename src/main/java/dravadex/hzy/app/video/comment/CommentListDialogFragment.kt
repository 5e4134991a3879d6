/*
 * Bottom dialog that hosts one post's comment list and shows a comment count in its title.
 * newInstance packs postId, userId, commentNum, eventType and entryType into arguments. initView
 * puts commentNum in the title and adds a CommentListFragment built from the same values. That
 * child calls setCommentNum with the server total after each page load, so the title then follows
 * the server count.
 */
package dravadex.hzy.app.video.comment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 动态的评论弹窗: 标题为评论数, 内容为 CommentListFragment
 */
class CommentListDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.comment_dialog_comment_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        // The passed count is shown only until the child list reports the server total.
        setCommentNum(args.getInt("commentNum"))
        mView.findViewById<ImageView>(R.id.close_img_comment).setOnClickListener { dismiss() }
        // The child is added only when the container is empty, so a restored child is not stacked
        // with a second list.
        if (childFragmentManager.findFragmentById(R.id.container_comment) == null) {
            childFragmentManager.beginTransaction().add(R.id.container_comment, CommentListFragment.newInstance(args.getInt("postId"), args.getInt("userId"),
                args.getInt("commentNum"), args.getString("eventType") ?: "", args.getInt("entryType"))).commit()
        }
    }

    /**
     * The title string resource takes the count as its format argument.
     */
    fun setCommentNum(num: Int) {
        mView.findViewById<TextViewApp>(R.id.title_text_comment).text = getString(R.string.pinglun_num_str, num)
    }

    override fun onStart() {
        super.onStart()
        // Size is applied in onStart, when the dialog window exists: 480dp, bottom gravity,
        // MATCH_PARENT and the AnimToUp style.
        setDialogHeight(AppUtil.dp2px(480f), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp)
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
