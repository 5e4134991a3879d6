/*
 * Follow and unfollow toggle for the user shown in a UserInfoDialogFragment. A nonzero
 * info.subjoinParameter.isCare means the user is already followed. In that case a confirm dialog
 * appears first, and the request runs from its dismiss callback. Otherwise the request runs at
 * once. Both paths call requestCareUser with the same arguments, then redraw the
 * guanzhu_tip_text_user label inside layout from the isCare and isFollowMy flags.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.util.requestCareUser

//关注用户
internal class GuanzhuUserClickListener(
    private val layout: FrameLayout,
    private val owner: UserInfoDialogFragment,
    private val info: PersonInfoBean,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Any nonzero isCare counts as followed, so this branch leads to unfollowing.
        if (info.subjoinParameter.isCare!=0){
            //已关注,取消关注
            AppTipDialogFragment.newInstance(
                "取消关注将会解除你们的关系，是否取消关注？", "", 0,
                true, true,
                  "我手滑了", "不再关注",
            ).apply { mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                // Only onDismissClick sends the request. onConfirmClick is empty, so leaving the
                // dialog through that callback keeps the follow state unchanged.
                override fun onDismissClick() {
                    requestCareUser(owner.mContext,owner.mContext as BaseView, info.subjoinParameter,
                        0,owner.objectId,  layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user),"",false,true)
                    // The label is refreshed from the same subjoinParameter object right after the
                    // call, so it shows the flags as they stand when requestCareUser returns.
                    layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).isSelected = info.subjoinParameter.isCare!=0
                    layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).text =if (info.subjoinParameter.isCare!=0)
                        // isCare=1 and isFollowMy=1 gives 互相关注. isCare=1 and isFollowMy=0 gives
                        // 已关注. isCare=0 gives 加关注, which is the only result the outer else branch
                        // can produce.
                        if (info.subjoinParameter.isFollowMy!=0)"互相关注" else if (info.subjoinParameter.isCare!=0)"已关注" else "加关注"
                    else if (info.subjoinParameter.isCare!=0) "已关注" else "加关注"
                }
                override fun onConfirmClick() {}
            } }.show(owner.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }else {
            // Not yet followed, so the request is sent without asking for confirmation.
            requestCareUser(
                owner.mContext,
                owner.mContext as BaseView,
                info.subjoinParameter,
                0,
                owner.objectId,
               layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)

            ,"",false,true)
            // Selected state tracks isCare, so the label style follows the state after the
            // request.
            layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).isSelected = info.subjoinParameter.isCare!=0
            layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).text =if (info.subjoinParameter.isCare!=0)
                if (info.subjoinParameter.isFollowMy!=0)"互相关注" else if (info.subjoinParameter.isCare!=0)"已关注" else "加关注"
            else if (info.subjoinParameter.isCare!=0) "已关注" else "加关注"
        }

    }
}
