/*
 * Adds 4dp of left spacing before each avatar except the first, so gaps fall only between items.
 */
package dravadex.hzy.app.chatroom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.AppUtil

/**
 * 横向头像之间的间距
 */
class PersonItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and NO_POSITION (-1) both fail the check and get no offset.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = AppUtil.dp2px(4f)
    }
}
