/*
 * Optimistic follow and like toggles on a DataInfoBean: the bean and views are flipped before the
 * request, and the error callback flips them back. Both require login through isNoLoginToLogin and
 * cast the info to DataInfoBean. Follow can optionally show a toast on success and post
 * RefreshCareInfoEvent, while like can optionally show the server message.
 */
package dravadex.hzy.app.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast

/**
 * 关注 / 取消关注：先改本地状态和视图，请求失败时还原；noteFlag 成功后提示，flag 成功后通知刷新关注
 */
fun requestCareUser(
    mContext: BaseActivity,
    baseView: BaseView,
    info: BaseDataBean,
    position: Int,
    userId: Int,
    view: View?,
    tipText: String,
    noteFlag: Boolean = true,
    flag: Boolean = false
) {
    // Without login the login page opens and nothing else changes.
    if (!mContext.isNoLoginToLogin()) return
    // Any other BaseDataBean subtype throws ClassCastException here.
    val bean = info as DataInfoBean
    // Any non-zero value counts as followed: 2 or 1 becomes 0, and 0 becomes 1.
    val isCare = if (bean.isCare != 0) 0 else 1
    bean.isCare = isCare
    view?.isSelected = isCare != 0
    // The endpoint is chosen from the new state, not the old one.
    val action = if (isCare != 0) BaseRequestUtil.httpApi.guanzhu(userId) else BaseRequestUtil.httpApi.quxiaoGuanzhu(userId)
    BaseRequestUtil.requestApiAny(action, mContext, baseView, object : HttpObserver<Any>(mContext) {
        override fun next(t: BaseResponse<Any>) {
            if (noteFlag) {
                // An empty tipText falls back to a default message for the new state.
                mContext.showToast(tipText.ifEmpty { if (isCare != 0) "关注成功" else "已取消关注" })
            }
            if (flag) {
                // Carries the userId and the new state for subscribers to sync with.
                val event = RefreshCareInfoEvent()
                event.userId = userId
                event.isCare = isCare
                EventBusUtil.post(event)
            }
        }

        override fun error(errorInfo: String?) {
            // Restores the opposite of the requested state, so an original value of 2 comes back
            // as 1.
            bean.isCare = if (isCare != 0) 0 else 1
            view?.isSelected = bean.isCare != 0
            mContext.showToast(errorInfo ?: "")
        }
    })
}

/**
 * 点赞 / 取消点赞动态：先改本地状态和视图，请求失败时还原
 */
fun requestLike(
    mContext: BaseActivity,
    baseView: BaseView,
    info: BaseDataBean,
    position: Int,
    postId: Int,
    numText: TextView,
    eventType: String,
    layout: View,
    img: ImageView?,
    isShowToast: Boolean,
    emptyText: String
) {
    if (!mContext.isNoLoginToLogin()) return
    val bean = info as DataInfoBean
    // Same toggle rule as follow: a non-zero value becomes 0, and 0 becomes 1.
    val isPraise = if (bean.isPraise != 0) 0 else 1
    // Renders from the bean, so the forward update and the rollback draw the same way.
    fun show() {
        // A count of 0 or below shows emptyText; unliking at 1 drops to 0 and displays emptyText.
        numText.text = if (bean.praiseNum <= 0) emptyText else bean.praiseNum.toString()
        layout.isSelected = bean.isPraise != 0
        img?.isSelected = bean.isPraise != 0
    }
    bean.isPraise = isPraise
    // Liking at 4 shows 5 before the server answers.
    bean.praiseNum += if (isPraise != 0) 1 else -1
    show()
    BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.dianzanDongtai(postId, isPraise), mContext, baseView, object : HttpObserver<Any>(mContext) {
        override fun next(t: BaseResponse<Any>) {
            if (isShowToast) mContext.showToast(t.msg ?: "")
        }

        override fun error(errorInfo: String?) {
            bean.isPraise = if (isPraise != 0) 0 else 1
            // Applies the inverse step to the count, e.g. 5 back to 4.
            bean.praiseNum += if (isPraise != 0) -1 else 1
            show()
            mContext.showToast(errorInfo ?: "")
        }
    })
}
