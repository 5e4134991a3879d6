/*
 * Handles a tap on the chat room's "more" control. After a fast-click guard, it opens
 * ChatRoomBotMoreDialogFragment with the room's objectId and the selected state of the
 * shengyin_pingpi_tip_text icon, then acts on the confirm type the dialog reports. The icon's
 * isSelected flag is the shared mute state: types 2 and 3 set it, each remote user in
 * fragment.mListRoomTemp plus houseUserInfo and laobanUserInfo is passed to
 * ChatRoomInstance.muteRemoteAudio with that flag, and the playout volume follows it. Any other
 * type leaves everything unchanged.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import dravadex.hzy.app.R

/**
 * Holds the layout that contains the mute icon, the owning fragment that supplies the user lists
 * and context, and a DataInfoBean that onClick never reads.
 */
internal class ChatRoomXingqiuMoreClickListener(
    private val layout: FrameLayout,
    private val fragment: ChatRoomXingqiuFragment,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Returns early on rapid repeat taps, so one tap burst opens only one dialog.
        if (AppUtil.isFastClick()) {
            return
        }
        // The icon state is passed in so the dialog knows whether audio is currently muted.
        val dialog = ChatRoomBotMoreDialogFragment.newInstance(fragment.objectId, layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                when (type) {
                    2 -> {
                        // Unmute all remote audio and restore playout volume
                        layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected = false
                        for (rb in fragment.mListRoomTemp) {
                            // Entries whose userId is 0 are skipped, and each id is sent as a
                            // string built by concatenation, so 1234 becomes "1234".
                            if (rb.userInfo.userId != 0) {
                                ChatRoomInstance.muteRemoteAudio(fragment.mContext, "" + rb.userInfo.userId, layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
                            }
                        }

                        // The host and laoban seats are held outside mListRoomTemp, so they are
                        // handled separately, and a null seat is skipped.
                        if (fragment.houseUserInfo != null) {
                            if (fragment.houseUserInfo!!.userInfo.userId != 0) {
                                ChatRoomInstance.muteRemoteAudio(fragment.mContext, "" + fragment.houseUserInfo!!.userInfo.userId, layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
                            }
                        }
                        if (fragment.laobanUserInfo != null) {
                            if (fragment.laobanUserInfo!!.userInfo.userId != 0) {
                                ChatRoomInstance.muteRemoteAudio(fragment.mContext, "" + fragment.laobanUserInfo!!.userInfo.userId, layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
                            }
                        }

                        // Because the flag was just set above, this gives a volume of 100 for type
                        // 2 and 0 for type 3.
                        ChatRoomInstance.trtcCloud.setAudioPlayoutVolume(if (layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected) 0 else 100)
                    }
                    3 -> {
                        // Mute all remote audio and silence playout
                        layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected = true
                        for (rb in fragment.mListRoomTemp) {
                            if (rb.userInfo.userId != 0) {
                                ChatRoomInstance.muteRemoteAudio(fragment.mContext, "" + rb.userInfo.userId, layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
                            }
                        }
                        if (fragment.houseUserInfo != null) {
                            if (fragment.houseUserInfo!!.userInfo.userId != 0) {
                                ChatRoomInstance.muteRemoteAudio(fragment.mContext, "" + fragment.houseUserInfo!!.userInfo.userId, layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
                            }
                        }
                        if (fragment.laobanUserInfo != null) {
                            if (fragment.laobanUserInfo!!.userInfo.userId != 0) {
                                ChatRoomInstance.muteRemoteAudio(fragment.mContext, "" + fragment.laobanUserInfo!!.userInfo.userId, layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
                            }
                        }
                        ChatRoomInstance.trtcCloud.setAudioPlayoutVolume(if (layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected) 0 else 100)
                    }
                }

            }

        }
        // Shown with the activity's support fragment manager and tagged with the dialog's class
        // name.
        dialog.show(fragment.mContext.supportFragmentManager, ChatRoomBotMoreDialogFragment::class.java.name)
    }

}
