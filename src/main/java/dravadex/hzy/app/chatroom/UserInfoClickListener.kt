/*
 * Opens ChatRoomUserInfoDialogFragment for the sender of this row's message on a click. It uses
 * the same steps, checks and arguments as DetailsUserInfoClickListener, with the role flags taken
 * from outer.outer.mFragment.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

class UserInfoClickListener(private val outer: MainCommentAdapterItem, private val info: JPushBean, private val contextHashCode: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A sendUserId of 0 or below returns at once, so no dialog opens for such rows.
        if (info.getDetails().sendUserId <= 0) {
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }
        val ismaster: Int
        // Either isHost or isGuanfang being nonzero makes ismaster 1. For example, isHost 1 with
        // isGuanfang 0 still gives 1.
        if (outer.outer.mFragment.isHost == 0 && outer.outer.mFragment.isGuanfang == 0) {
            ismaster = 0
        } else {
            ismaster = 1
        }
        // isAdmin and isEmcee are passed on unchanged as the manager and anchor flags.
        val isManager = outer.outer.mFragment.isAdmin
        val isanchor = outer.outer.mFragment.isEmcee

        // ismaster房主 0 不是   1是
        // isManager 0不是 1是
        // isanchor  0不是  1是
        val mChatRoomUserInfoDialogFragment = ChatRoomUserInfoDialogFragment.newInstance(ismaster, isManager, isanchor, info.getDetails().sendUserId, outer.outer.mFragment.objectId, outer.outer.mFragment.hostUserId, outer.outer.mFragment.chatRoomInfo)
        // The dialog is shown on the activity's supportFragmentManager, tagged with its class
        // name.
        mChatRoomUserInfoDialogFragment.show(outer.outer.mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }

}
