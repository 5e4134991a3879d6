/*
 * Toggles whether this listener hears the room. The stored tip flag is inverted and saved, and the
 * shengyin_pingpi_tip_text view's selected flag is flipped. That view flag then drives
 * muteRemoteAudio for users on the seat list, the house user, the laoban user and the
 * mListRoomTempPkRightOut list. Last, the overall playout volume is set to match.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.getPingbiRoomShengyinTip
import hzy.app.networklibrary.util.setPingbiRoomShengyinTip
import hzy.app.networklibrary.util.showToastCenterText
import dravadex.hzy.app.R

class PlayoutVolumeClickListener(
    val layout: FrameLayout,
    rootFragment: ChatRoomFragment,
    val info: DataInfoBean
) :
    View.OnClickListener {
    private val chatRoomFragment = rootFragment


    override fun onClick(p0: View?) {//切换是否屏蔽房间声音
        // The stored flag and the view's selection are each inverted from their own current
        // values; everything after this reads only view.isSelected.
        var pingbi = !getPingbiRoomShengyinTip(chatRoomFragment.mContext!!)
        //本地存储是否屏蔽切换
        setPingbiRoomShengyinTip(chatRoomFragment.mContext!!, pingbi)
        val view: ImageView =
            layout.findViewById(R.id.shengyin_pingpi_tip_text)

        view.isSelected = !view.isSelected
        if (view.isSelected) {
            chatRoomFragment.mContext!!.showToastCenterText("声音已关闭")
        } else {
            chatRoomFragment.mContext!!.showToastCenterText("声音已打开")
        }
        // Entries with userId 0 are skipped; the house and laoban checks below apply the same
        // zero-id rule.
        for (data in chatRoomFragment.mListRoomTemp) {
            var userInfo = data.userInfo
            if (userInfo.userId != 0) {
                ChatRoomInstance.muteRemoteAudio(
                    chatRoomFragment.mContext!!,
                    userInfo.userId.toString(),
                    view.isSelected
                )
            }
        }
        // The house user is muted only when present with a nonzero id.
        if (chatRoomFragment.houseUserInfo != null && chatRoomFragment.houseUserInfo!!.userInfo.userId != 0) {
            ChatRoomInstance.muteRemoteAudio(
                chatRoomFragment.mContext!!,
                chatRoomFragment.houseUserInfo!!.userInfo.userId.toString(),
                view.isSelected
            )
        }
        if (chatRoomFragment.laobanUserInfo != null) {
            if (chatRoomFragment.laobanUserInfo!!.userInfo.userId != 0) {
                // When zhuboIsPingbiduifang() is true, the laoban user is muted whatever the
                // toggle says; unmuting the room still passes true here.
                if (chatRoomFragment.zhuboIsPingbiduifang()) {
                    ChatRoomInstance.muteRemoteAudio(
                        chatRoomFragment.mContext!!,
                        chatRoomFragment.laobanUserInfo!!.userInfo.userId.toString(), true
                    )
                } else {
                    ChatRoomInstance.muteRemoteAudio(
                        chatRoomFragment.mContext!!,
                        chatRoomFragment.laobanUserInfo!!.userInfo.userId.toString(),
                        view.isSelected
                    )
                }

            }
        }
        // The right-side PK list follows the same rule as the laoban user.
        for (data in chatRoomFragment.mListRoomTempPkRightOut) {
            var userInfo = data.userInfo
            if (userInfo.userId != 0) {
                if (chatRoomFragment.zhuboIsPingbiduifang()) {
                    ChatRoomInstance.muteRemoteAudio(
                        chatRoomFragment.mContext!!,
                        userInfo.userId.toString(), true
                    )
                } else {
                    ChatRoomInstance.muteRemoteAudio(
                        chatRoomFragment.mContext!!,
                        userInfo.userId.toString(),
                        view.isSelected
                    )
                }
            }
        }
        // Per-user muting is backed by the global playout volume, 0 when muted; unmuting always
        // restores 100, not any earlier level.
        if (view.isSelected) {//屏蔽时播放音量设为 0
            ChatRoomInstance.tRTCCloud.setAudioPlayoutVolume(0)

        } else {
            ChatRoomInstance.tRTCCloud.setAudioPlayoutVolume(100)

        }

    }
}
