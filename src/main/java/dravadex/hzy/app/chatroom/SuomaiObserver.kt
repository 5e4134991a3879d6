/*
 * This handles the suomaiMaiwei reply for a SuomiDismissListener and touches the listener's
 * fragment only while it is still attached. On success it hides the loading, runs the shared
 * success handling, shows the message as a toast and dismisses the fragment. On failure it hides
 * the loading and runs the shared error handling, which leaves the dialog open.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class SuomaiObserver(private val listener: SuomiDismissListener, activity: BaseActivity) : HttpObserver<Any>(activity) {
  override fun next(t: BaseResponse<Any>) {
    //这个是判断当前fragment 是否还存在，如果不存在，就不做操作了，等待下次进入
    if (listener.fragment.activity != null && listener.fragment.isAdded) {
      // Loading is hidden through the fragment, which matches the showDialogLoading(true) call the
      // listener made before the request.
      listener.fragment.showDialogLoading(false)
      BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)

      mContext.showToastCenterText(t.msg)
      listener.fragment.dismiss()
    }
  }

  override fun error(errorInfo: String?) {
    //这个是判断当前fragment 是否还存在，如果不存在，就不做操作了，等待下次进入
    if (listener.fragment.activity != null && listener.fragment.isAdded) {
      listener.fragment.showDialogLoading(false)
      BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
  }
}
