/*
 * Opens the more-actions dialog for the user shown in a UserInfoDialogFragment and carries out the
 * action that dialog reports back. The owner's role flags and its shield and care state are passed
 * into the dialog. The confirm callback acts on that same owner, writing isCare back after a
 * follow request.
 */
package dravadex.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil

import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.mine.JubaoActivity
import dravadex.hzy.app.util.requestCareUser

internal class MoreImgClickListener(private val owner:UserInfoDialogFragment): View.OnClickListener{
    override fun onClick(v: View) {
        // Drops taps that AppUtil.isFastClick flags, so a burst of taps opens one dialog.
        if (AppUtil.isFastClick()) {
            return
        }
        // Nothing opens while chatRoomUserInfo is null.
        owner.chatRoomUserInfo?.let { bean ->
            val moreUserInfoFragment = ChatRoomUserInfoMoreDialogFragment.newInstance(
                bean,
                owner.isOwner,
                owner.isAdmin,
                owner.isEmcee,
                owner.isShield,
                owner.isCare
            )
            moreUserInfoFragment.isClearAlpha = false
            moreUserInfoFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    // Type codes: 1 opens the admin list only when isOwner is nonzero, 6 toggles
                    // following, 3 opens the report screen, and 4 shields or unshields depending
                    // on isShield; any other code does nothing.
                    when (type) {
                        1 -> {
                            //设置管理员
                            if (owner.isOwner != 0) {
                                ViewPagerListActivity.newInstance(owner.mContext, 15, "管理员", 0, owner.chatRoomId)
                            }
                        }
                        //关注或取消关注;
                        6 -> {
                            requestCareUser(
                                owner.mContext,
                                owner.mContext as BaseView,
                                bean.subjoinParameter as BaseDataBean,
                                0,
                                owner.objectId,
                                null,
                                "",
                                true
                            )
                            // Copies isCare from the bean right after the request call; the !!
                            // throws if it is null.
                            owner.isCare = bean.subjoinParameter.isCare!!
                        }
                        3 -> {//举报
                            JubaoActivity.newInstance(owner.mContext!!, owner.objectId, 0)
                        }
                        4 -> {//拉黑
                            moreUserInfoFragment.isClearAlpha = false
                            if (owner.isShield == 0){
                                owner.requestJiaruheimingdan()
                            }else{
                                owner.requestJiechuheimingdan()
                            }
                        }
                    }
                }
            }
            // The dialog class name is used as the fragment tag; mContext!! throws if the context
            // is null.
            moreUserInfoFragment.show(owner.mContext!!.supportFragmentManager, ChatRoomUserInfoMoreDialogFragment::class.java.name)
        }
    }

}
