/*
 * Handles taps on a comment's reply loader in two modes. When commentLoadingType is 2, it
 * collapses the replies: paging resets to page 1 with more available, the type returns to 0,
 * loaded replies are cleared and the row is rebound. Otherwise it marks the comment as loading,
 * swaps the prompt for the loading layout, and asks the fragment to fetch replies for this
 * commentId.
 */
package dravadex.hzy.app.video.comment

import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R

class CommentListFragmentMainRecyclerReplyLoadClickListener(
        private var thisWith: View,
        private var adapter: CommentListFragmentMainRecyclerAdapter,
        private var info: DataInfoBean,
        private var position: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        // While isLoading is true, further taps are ignored, so a comment never has two reply
        // requests started from here.
        if (info.isLoading) {
            return
        }
        if (info.commentLoadingType == 2) {//收起状态
            //初始化数据
            info.pageNum = 1
            info.isHasMore = 1
            info.commentLoadingType = 0
            info.commentList.clear()
            //刷新
            adapter.adapter.notifyItemChanged(position)
        } else {//其他状态
            //加载中
            info.isLoading = true
            thisWith.findViewById<TextViewApp>(R.id.chakan_huifu_text_comment).visibility = if (info.isLoading) View.INVISIBLE else View.VISIBLE
            thisWith.findViewById<LinearLayout>(R.id.loading_text_comment_layout).visibility = if (info.isLoading) View.VISIBLE else View.INVISIBLE

            // A page number of zero or below is raised to 1, so the first fetch asks for page 1.
            if (info.pageNum <= 0) {
                info.pageNum = 1
            }
            adapter.fragment.requestReplyList(info.commentId, info)
        }
    }
}
