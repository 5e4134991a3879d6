/*
 * Toggles the local user's microphone from a seat's click. The isBlanking flag on the seat's
 * chatRoomUserCurrentRecordsInfo picks the direction, and the branch flips it. ChatRoomInstance
 * then mutes or unmutes local audio, the seat's shengyin_tip_img indicator is set to match, and a
 * toast is shown. Each handled click ends by passing the current user's id to requestBimaiKaimai.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import dravadex.hzy.app.R

class MicSwitchClickListener(
    val layout: FrameLayout,
    rootFragment: ChatRoomFragment,
    val info: DataInfoBean
) :
    View.OnClickListener {
    private val chatRoomFragment = rootFragment
    override fun onClick(p0: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val chatRoomUserCurrentRecordsInfo = info.chatRoomUserCurrentRecordsInfo
        // Only 0 counts as open; any other value takes the else branch and is reset to 0, so 1
        // becomes 0 with audio unmuted.
        if (chatRoomUserCurrentRecordsInfo.isBlanking == 0) {
            chatRoomUserCurrentRecordsInfo.isBlanking = 1

            ChatRoomInstance.muteLocalAudio(chatRoomFragment.mContext!!, true)

            val view: ImageView =
                layout.findViewById(R.id.shengyin_tip_img)
            // The indicator's selected state mirrors muting: true after muting and false after
            // unmuting.
            view.isSelected = true
            chatRoomFragment.mContext!!.showToastCenterText("麦克风已关闭")
            if ( ChatRoomInstance.currentMusicId!=0 ) {
                val  currentMusicInfo= ChatRoomInstance.currentMusicInfo
            }

        } else {
            chatRoomUserCurrentRecordsInfo.isBlanking = 0
            ChatRoomInstance.muteLocalAudio(chatRoomFragment.mContext!!, false )
            chatRoomFragment.mContext!!.showToastCenterText("麦克风已打开")

            val view: ImageView =
                layout.findViewById(R.id.shengyin_tip_img)
            view.isSelected = false
            if ( ChatRoomInstance.currentMusicId!=0 && ChatRoomInstance.currentMusicInfo!=null ) {
                    ChatRoomInstance.currentMusicInfo!!.isClickPause

            }
        }
        // This runs after either branch, so the fragment is always passed the local user id once
        // the flag has changed.
        chatRoomFragment.requestBimaiKaimai(getUserId(chatRoomFragment.mContext!!))
    }
}
