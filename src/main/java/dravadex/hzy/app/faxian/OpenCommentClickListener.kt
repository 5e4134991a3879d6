/*
 * Shows the comment list dialog for one feed item when tapped, unless AppUtil.isFastClick marks
 * the tap as a repeat.
 */
package dravadex.hzy.app.faxian

import android.view.View
import androidx.fragment.app.FragmentManager
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.video.comment.CommentListDialogFragment

class OpenCommentClickListener(
    private val outer: DongtaiListMainAdapter,
    private val position: Int,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }

        // Each tap builds a fresh dialog from the item's post id, author id and comment count plus
        // the adapter's event type, and shows it on the Activity's supportFragmentManager under
        // the dialog class name as its tag.
        val dialog: CommentListDialogFragment = CommentListDialogFragment.newInstance(
            info.postId,
            info.userId,
            info.commentNum,
            outer.eventType,
            0
        )
        val fm: FragmentManager =
            outer.fragment.mContext.supportFragmentManager
        dialog.show(fm, CommentListDialogFragment::class.java.name)
    }
}
