/*
 * Does nothing on click; a view given it becomes clickable and takes the tap itself.
 */
package dravadex.hzy.app.chatroom

import android.view.View

/**
 * 卡片区域的点击不往下传
 */
class RootLayoutParentClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
