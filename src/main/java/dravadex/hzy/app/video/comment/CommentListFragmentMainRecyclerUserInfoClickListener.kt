/*
 * Opens the profile of the comment's author using the adapter's fragment context, ignoring rapid
 * repeat taps through isFastClick.
 */
package dravadex.hzy.app.video.comment

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import dravadex.hzy.app.mine.UserInfoActivity

class CommentListFragmentMainRecyclerUserInfoClickListener(
        private val adapter: CommentListFragmentMainRecyclerAdapter,
        private val info: DataInfoBean,
        private val position: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        UserInfoActivity.newInstance(adapter.fragment.mContext, info.userId, 0)
    }

}
