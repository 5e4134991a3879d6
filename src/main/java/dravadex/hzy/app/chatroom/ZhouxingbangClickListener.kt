/*
 * Opens a BangdanListDialogFragment for the chat room on each tap that passes the fast-click
 * guard, filling its arguments from chatRoomFragment's current fields at the moment of the tap.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

class ZhouxingbangClickListener(private val observer: ZhouxingbangObserver) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The third argument is 1 when isHost or isGuanfang is non-zero and 0 otherwise; for
        // example, isHost 0 with isGuanfang 2 gives 1. The online count falls back to 0 when
        // chatRoomInfo or its details are null.
        BangdanListDialogFragment.newInstance(
            observer.chatRoomFragment.objectId,
            0,
            if (observer.chatRoomFragment.isHost != 0 || observer.chatRoomFragment.isGuanfang != 0) 1 else 0,
            observer.chatRoomFragment.isAdmin,
            observer.chatRoomFragment.isEmcee,
            observer.chatRoomFragment.hostUserId,
            observer.chatRoomFragment.chatRoomInfo,
            observer.chatRoomFragment.chatRoomInfo?.chatRoomDetails?.onlineUserCount ?: 0,  //观众人数
            true, 1
        ).show(observer.mContext.supportFragmentManager, BangdanListDialogFragment::class.java.name)
    }
}
