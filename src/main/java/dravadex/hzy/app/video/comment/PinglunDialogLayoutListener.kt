/*
 * Runs once, after the next layout of pinglun_text_dialog: it removes itself from that view's tree
 * observer, then asks the fragment to set up the comment dialog 100 ms later.
 */
package dravadex.hzy.app.video.comment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import dravadex.hzy.app.R

class PinglunDialogLayoutListener(
    private val view: View,
    private val fragment: CommentListFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.findViewById<LinearLayout>(R.id.pinglun_text_dialog)?.viewTreeObserver?.removeOnGlobalLayoutListener(
            this
        )
        view.findViewById<LinearLayout>(R.id.pinglun_text_dialog)?.postDelayed({ fragment.initPinglunDialog() }, 100)
    }
}
