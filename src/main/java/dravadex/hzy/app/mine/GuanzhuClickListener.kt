/*
 * Handles taps on a user profile's follow button by sending a follow-state request through
 * requestCareUser and then refreshing the button. If the user is already followed (isCare
 * non-zero), a confirmation dialog comes first, and the unfollow request is sent from its
 * onDismissClick callback. Otherwise the request goes out at once. Both paths then set the
 * selected state of guanzhu_text_layout and guanzhu_text, and pick one of three labels from isCare
 * and isFollowMy in info.subjoinParameter, the same object handed to requestCareUser.
 */
package dravadex.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.util.requestCareUser

/**
 * thisWith is the view searched for the follow layout and text. owner supplies objectId and the
 * context, which must also be a BaseView or the casts below fail.
 */
internal class GuanzhuClickListener(
    val thisWith: View,
    val owner: UserInfoFragment, val info: PersonInfoBean,
) : View.OnClickListener {

    override fun onClick(v: View) {
        //防止快速点击
        if (AppUtil.isFastClick())
            return

        // Any non-zero isCare counts as followed, so this branch asks for confirmation before
        // unfollowing.
        if (info.subjoinParameter.isCare != 0) {
            val dialog = AppTipDialogFragment.newInstance(
                "取消关注将会解除你们的关系，是否取消关注？",
                "",
                0, true, true, "我手滑了", "不再关注"
            )
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick

                            () {

                }

                override fun onDismissClick() {
                    // The request is sent from the dismiss callback, while onConfirmClick does
                    // nothing. The arguments are the same as in the direct follow path.
                    requestCareUser(
                        owner.mContext, owner
                            .mContext as (BaseView), info.subjoinParameter,
                        0,
                        owner.objectId, thisWith.findViewById(R.id.guanzhu_text_layout),
                        "",
                        noteFlag = false, flag = true
                    )
                    // These updates read isCare right after requestCareUser returns, so the button
                    // reflects whatever that call has left in subjoinParameter.
                    thisWith.findViewById<LinearLayout>(R.id.guanzhu_text_layout).isSelected =
                        info.subjoinParameter.isCare != 0
                    thisWith.findViewById<TextViewApp>(R.id.guanzhu_text).isSelected =
                        info.subjoinParameter.isCare != 0
                    // Followed and followed back gives 互相关注, followed only gives 已关注, and not
                    // followed gives 加关注. For example, isCare=1 and isFollowMy=0 yields 已关注.
                    thisWith.findViewById<TextViewApp>(R.id.guanzhu_text).text =
                        if (info.subjoinParameter.isCare != 0) {
                            if (info.subjoinParameter.isFollowMy != 0)
                                "互相关注"
                            else
                                if (info.subjoinParameter.isCare != 0) "已关注" else "加关注"
                        } else {

                            if (info.subjoinParameter.isCare != 0) "已关注" else "加关注"
                        }
                }

            }
            // The dialog is shown through the owning activity's fragment manager, tagged with the
            // dialog class name.
            dialog.show(owner.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        } else {
            //未关注时直接关注
            requestCareUser(
                owner.mContext, owner
                    .mContext as (BaseView), info.subjoinParameter,
                0,
                owner.objectId, thisWith.findViewById(R.id.guanzhu_text_layout), "",
                noteFlag = false, flag = true
            )
            // This is the same refresh as after an unfollow, so once isCare is non-zero the button
            // is selected and shows 已关注 or 互相关注.
            thisWith.findViewById<LinearLayout>(R.id.guanzhu_text_layout).isSelected =
                info.subjoinParameter.isCare != 0
            thisWith.findViewById<TextViewApp>(R.id.guanzhu_text).isSelected =
                info.subjoinParameter.isCare != 0
            thisWith.findViewById<TextViewApp>(R.id.guanzhu_text).text =
                if (info.subjoinParameter.isCare != 0) {
                    if (info.subjoinParameter.isFollowMy != 0)
                        "互相关注"
                    else
                        if (info.subjoinParameter.isCare != 0) "已关注" else "加关注"
                } else {

                    if (info.subjoinParameter.isCare != 0) "已关注" else "加关注"
                }
        }
    }

}
