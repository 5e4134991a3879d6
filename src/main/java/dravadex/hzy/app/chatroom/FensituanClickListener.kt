/*
 * Decides which dialog a click opens. The list dialog, FensituanPersonListDialogFragment, is shown
 * when the current user is the room host, or when a non-host's room details carry
 * myVermicelliLightBoardInfo. Otherwise FensituanInfoDialogFragment is shown, and its dismiss
 * listener calls back into the owning ChatRoomFragment. Both dialogs go through the fragment's
 * mContext supportFragmentManager, tagged with their class name, so mContext must be non-null when
 * the click arrives.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId

class FensituanClickListener(rootFragment: ChatRoomFragment, val info: DataInfoBean) :
    View.OnClickListener {
    private val chatRoomFragment: ChatRoomFragment = rootFragment

    override fun onClick(p0: View?) {
        // Taps inside AppUtil's fast-click window are dropped, so one burst of taps cannot show
        // the dialog twice.
        if (AppUtil.isFastClick()) {
            return
        }
        // Starts as true, so only a non-host with null light-board info reaches the info dialog;
        // for example, the host with null info still gets the list.
        var isFensituan = true
        if (chatRoomFragment.hostUserId != getUserId(chatRoomFragment.mContext!!)) {
            var myVermicelliLightBoardInfo = info.chatRoomDetails.myVermicelliLightBoardInfo
            if (myVermicelliLightBoardInfo == null) {
                isFensituan = false
            }
        }
        if (isFensituan) {
            var mFensituanPersonListDialogFragment =
                FensituanPersonListDialogFragment.newInstance(chatRoomFragment.objectId, 1)
            mFensituanPersonListDialogFragment.show(
                chatRoomFragment.mContext!!.supportFragmentManager,
                FensituanPersonListDialogFragment::class.java.getName()
            )
        } else {
            val mFensituanInfoDialogFragment =
                FensituanInfoDialogFragment.newInstance(
                    chatRoomFragment.objectId,
                    chatRoomFragment.hostUserId
                )


            // Both confirm callbacks of the info dialog are routed back to chatRoomFragment, so
            // the dialog itself opens no recharge or animation UI.
            mFensituanInfoDialogFragment.mOnDismissListener = object :
                BaseDialogFragment.OnDismissListener {

                //打开充值金币
                override fun onConfirmClick() {
                    mFensituanInfoDialogFragment.setClearAlpha(false)
                    chatRoomFragment.openChongzhiJinbiDialog()

                }

                //加载礼物动画
                override fun onConfirmClick(info1: BaseDataBean) {
                    // Only GiftListBean payloads are animated and any other BaseDataBean is
                    // ignored; when openGift is set, that gift is animated instead of the bean
                    // itself.
                    if (info1 is GiftListInfoBean.GiftListBean) {
                        if (info1.openGift != null) {
                            chatRoomFragment.loadGiftAnim(info1.openGift);
                        } else {
                            chatRoomFragment.loadGiftAnim(info1 as GiftListInfoBean.GiftListBean)
                        }
                    }
                }
            }
            mFensituanInfoDialogFragment.show(
                chatRoomFragment.mContext!!.supportFragmentManager,
                FensituanInfoDialogFragment::class.java.getName()
            )
        }
    }
}
