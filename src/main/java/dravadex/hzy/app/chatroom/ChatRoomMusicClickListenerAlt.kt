/*
 * Opens the room's music list dialog on a tap, but only after three checks. They are the
 * fast-click guard, isHasShangmai not being 0, and the shengyin_tip_img view not being selected. A
 * failed check ends the tap, and the last two also show a centered toast.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

import dravadex.hzy.app.R

//音乐列表
internal class ChatRoomMusicClickListenerAlt(private val layout: FrameLayout, private val chatRoomFragment: ChatRoomXingqiuFragment, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (chatRoomFragment.isHasShangmai == 0) {
            showToastCenterText(chatRoomFragment.mContext as Activity, "请先上麦")
            return
        }
        val view1 = layout.findViewById<ImageView>(R.id.shengyin_tip_img)
        // The selected state is treated as the microphone being off, so the toast asks the user to
        // turn the microphone on first.
        if (view1.isSelected) {
            showToastCenterText(chatRoomFragment.mContext as Activity, "请先打开麦克风")
            return
        }
        val chatRoomMusicListDialogFragment = ChatRoomMusicListDialogFragment.newInstance()
        chatRoomMusicListDialogFragment.show(chatRoomFragment.mContext.supportFragmentManager, ChatRoomMusicListDialogFragment::class.java.name)
    }
}
