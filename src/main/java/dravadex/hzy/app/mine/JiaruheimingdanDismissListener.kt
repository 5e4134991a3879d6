/*
 * Runs when the user confirms the blacklist dialog on a profile page: it shows loading and sends
 * the viewed user's objectId to the blacklist API. Only on success does it mark the fragment as
 * shielded and post a RefreshCareInfoEvent so other screens can reload follow info. The fragment
 * supplies both the context and the target user.
 */
package dravadex.hzy.app.mine

import dravadex.hzy.app.util.RefreshCareInfoEvent
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 确认后加入黑名单
 */
internal class JiaruheimingdanDismissListener(private val mRootFragment: UserInfoFragment) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        val mContext = mRootFragment.mContext
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = mRootFragment.objectId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.laheiPerson(info), mContext, mRootFragment,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, mRootFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                    // 1 marks the viewed user as blacklisted; the unblock listener sets it back to
                    // 0.
                    mRootFragment.isShield = 1
                    EventBusUtil.post(RefreshCareInfoEvent())
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, mRootFragment, errorInfo, null, 1)
                }
            })
    }
}
