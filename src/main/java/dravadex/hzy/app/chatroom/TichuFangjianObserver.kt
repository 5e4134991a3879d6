/*
 * This handles a JPushBean reply for a TichuFangjianDismissListener. On success, while the
 * listener's fragment is still attached, it runs the shared success handling, shows the server
 * message as a toast and dismisses the fragment.
 */
package dravadex.hzy.app.chatroom

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class TichuFangjianObserver(private val listener: TichuFangjianDismissListener, activity: BaseActivity) : HttpObserver<JPushBean>(activity) {
  override fun next(t: BaseResponse<JPushBean>) {
    //这个是判断当前fragment 是否还存在，如果不存在，就不做操作了，等待下次进入
    if (listener.fragment.activity != null && listener.fragment.isAdded) {
      BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)

      mContext.showToastCenterText(t.msg)
      listener.fragment.dismiss()
    }
  }

  override fun error(errorInfo: String?) {
    // Errors go straight to the shared handler, without the attached check that next uses.
    BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
  }
}
