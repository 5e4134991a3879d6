/*
 * Handles the reply to a request that returns a list of people. A non-empty list stores the
 * current time through setJinriyuanfenTip and shows a DazhaohuTipDialogFragment built from that
 * list. On confirm, the dialog's listener asks MainActivity to send chat content to each chosen
 * user.
 */
package dravadex.hzy.app

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.setJinriyuanfenTip
import dravadex.hzy.app.main.DazhaohuTipDialogFragment

class MainActivityDazhaohuTipObserver(val activity: MainActivity, baseActivity: BaseActivity) :
    HttpObserver<ArrayList<PersonInfoBean>>(baseActivity) {
    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        // The open flag is cleared first, so an empty or null list also releases it, as does the
        // error path.
        activity.isOpenDazhaohuDialog = false
        val data = t.data
        if (data != null && data.isNotEmpty()) {
            setJinriyuanfenTip(mContext, System.currentTimeMillis())
            val newInstance = DazhaohuTipDialogFragment.newInstance(data)
            newInstance.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(list: ArrayList<PersonInfoBean>) {
                    activity.isDazhaohuToast = false
                    // Runs one request per confirmed bean, in list order, and an empty list sends
                    // nothing.
                    for (bean in list)
                        activity.requestSendChatContent(bean.userId)
                }

            }
            newInstance.show(mContext.supportFragmentManager, DazhaohuTipDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String) {
        activity.isOpenDazhaohuDialog = false
    }

}
