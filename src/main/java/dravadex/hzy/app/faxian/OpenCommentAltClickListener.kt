/*
 * Opens the comment list dialog for a feed item on tap, ignoring taps that AppUtil.isFastClick
 * reports as too close together.
 */
package dravadex.hzy.app.faxian

import android.view.View
import androidx.fragment.app.FragmentManager
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.video.comment.CommentListDialogFragment

class OpenCommentAltClickListener(
    private val outer: DongtaiListMainAdapter,
    private val position: Int,
    private val info: DataInfoBean
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // A new dialog is created on each tap from the post id, author id, current comment count
        // and the adapter's event type, then shown on the host Activity's fragment manager, tagged
        // with the dialog class name.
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
