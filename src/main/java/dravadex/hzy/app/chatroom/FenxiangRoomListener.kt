/*
 * Handles the choice made in the room share dialog by the integer type it reports. Types 1 and 2
 * share an invite link through the share helper. Type 3 opens a friend picker whose own dismiss
 * listener sends the invite for the picked user. Any other value does nothing.
 */
package dravadex.hzy.app.chatroom

import com.umeng.socialize.bean.SHARE_MEDIA
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.shareContent

/*邀请分享*/
class FenxiangRoomListener(
    private val chatRoomFragment: ChatRoomFragment,
    private val dialogFragment: RoomFenxiangDialogFragment
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        when (type) {
            // For WEIXIN_CIRCLE the first text is the sender's name plus the room name, and the
            // second is the plain invite phrase. A missing room name or avatar URL becomes an
            // empty string.
            2 -> {
                chatRoomFragment.mContext.shareContent(
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    Constant.YAOQING_SHARE_URL_ROOM,
                    chatRoomFragment.mContext.getName() + "邀请你加入房间" + (chatRoomFragment.chatRoomInfo?.chatRoomDetails?.name
                        ?: ""),
                    "邀请你加入房间", chatRoomFragment.chatRoomInfo?.chatRoomDetails?.avatarUrl
                        ?: ""
                )
            }
            // Same arguments as type 2, but the two texts are swapped: the plain phrase comes
            // first and the name-prefixed text second.
            1 -> {
                chatRoomFragment.mContext.shareContent(
                    SHARE_MEDIA.WEIXIN,
                    Constant.YAOQING_SHARE_URL_ROOM,
                    "邀请你加入房间", chatRoomFragment.mContext.getName() + "邀请你加入房间" + (chatRoomFragment.chatRoomInfo?.chatRoomDetails?.name
                        ?: ""), chatRoomFragment.chatRoomInfo?.chatRoomDetails?.avatarUrl
                        ?: ""
                )
            }
            3 -> {
                // This flag is changed on the share dialog just before the friend picker opens on
                // top of it.
                dialogFragment.clearAlpha = false
                val fragment = HaoyouListDialogFragment.newInstance(chatRoomFragment.objectId)
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    // Only a PersonInfoBean result triggers the invite request, using its userId.
                    // Any other BaseDataBean from the picker is ignored.
                    override fun onConfirmClick(info: BaseDataBean) {
                        if (info is PersonInfoBean) {
                            chatRoomFragment.requestFenxiangRoom(info.userId)
                        }
                    }
                }
                fragment.show(
                    chatRoomFragment.mContext.supportFragmentManager, HaoyouListDialogFragment::class.java.name
                )
            }
        }
    }
}
