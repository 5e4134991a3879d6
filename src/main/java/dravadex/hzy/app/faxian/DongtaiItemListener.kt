/*
 * Click listeners for one post row in DongtaiMainAdapter. Most of them are created on each bind
 * with the adapter, the row position and the post, reach the fragment through adapter.fragment,
 * and drop repeated taps with AppUtil.isFastClick. Share is a single shared object that finds its
 * row from the clicked view instead of holding a position.
 */
package dravadex.hzy.app.faxian

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import dravadex.hzy.app.R
import dravadex.hzy.app.custom.ChatActivityCustom
import dravadex.hzy.app.mine.UserInfoActivity
import dravadex.hzy.app.util.requestLike
import dravadex.hzy.app.video.comment.CommentListDialogFragment

/**
 * 头像：打开发布者主页
 */
class HeaderIconClickListener(private val adapter: DongtaiMainAdapter, private val position: Int, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        UserInfoActivity.newInstance(adapter.fragment.mContext, info.userId)
    }
}

/**
 * 打招呼 / 私信
 */
class ChatClickListener(private val adapter: DongtaiMainAdapter, private val position: Int, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val mContext = adapter.fragment.mContext
        // Tapping the chat button on your own post does nothing.
        if (info.userId == getUserId(mContext)) return
        ChatActivityCustom.newInstance(mContext, info.nickname, info.userId.toString())
    }
}

/**
 * 删除自己的动态
 */
class DeleteClickListener(private val adapter: DongtaiMainAdapter, private val position: Int, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // Deletion goes through the fragment's confirmation dialog, not straight to the request.
        adapter.fragment.deleteTipDialog(info, position)
    }
}

/**
 * 全文 / 收起
 */
class ContentButtonClickListener(private val itemView: View, private val adapter: DongtaiMainAdapter, private val position: Int, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The expanded flag lives on the post itself, so it is kept when the row view is recycled,
        // and the rebind draws the new state.
        info.isExpand = !info.isExpand
        adapter.notifyItemChanged(position)
    }
}

/**
 * 评论：打开评论列表
 */
class CommentClickListener(private val adapter: DongtaiMainAdapter, private val position: Int, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // The current comment count goes to the dialog together with the post and author ids.
        CommentListDialogFragment.newInstance(info.postId, info.userId, info.commentNum, adapter.eventType, 0)
            .show(adapter.fragment.mContext.supportFragmentManager, CommentListDialogFragment::class.java.name)
    }
}

/**
 * “快来抢沙发”：打开评论列表
 */
class CommentTipClickListener(private val adapter: DongtaiMainAdapter, private val position: Int, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Delegating means both comment entries share the same fast-click guard and the same
        // dialog.
        CommentClickListener(adapter, position, info).onClick(v)
    }
}

/**
 * 点赞 / 取消点赞
 */
class PraiseClickListener(private val itemView: View, private val adapter: DongtaiMainAdapter, private val position: Int, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val mContext = adapter.fragment.mContext
        // The label "赞" passed here is the same text the adapters show when a post has no likes.
        requestLike(
            mContext, mContext, info, position, info.postId,
            itemView.findViewById<TextView>(R.id.dianzan_text), adapter.eventType,
            itemView.findViewById<LinearLayout>(R.id.dianzan_layout), itemView.findViewById<ImageView>(R.id.dianzan_tip_img),
            false, "赞"
        )
    }
}

/**
 * 分享：每一行共用这一个监听，从所在的行找到这条动态，取它的分享地址后打开系统分享面板
 */
object DongtaiShareClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        var item: View = v
        // Walks up the parents until it reaches the direct child of the RecyclerView, which is the
        // row. If the chain ends at something that is not a View, it returns and does nothing.
        while (item.parent !is RecyclerView) item = item.parent as? View ?: return
        val recyclerView = item.parent as RecyclerView
        (recyclerView.adapter as? DongtaiMainAdapter)?.fragment?.requestFenxiang(recyclerView.getChildAdapterPosition(item))
    }
}

/**
 * 更多：自己的动态可删除，别人的可拉黑
 */
class MoreClickListener(private val itemView: View, private val adapter: DongtaiMainAdapter, private val position: Int, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val fragment = adapter.fragment
        // Your own post offers delete; anyone else's offers block. Both go through a confirmation
        // dialog.
        if (info.userId == getUserId(fragment.mContext)) {
            fragment.deleteTipDialog(info, position)
        } else {
            fragment.requestJiaruheimingdan(info, position)
        }
    }
}
