/*
 * Handles the estimated withdrawal response. After the shared success handling it shows a result
 * dialog with the returned figures, and confirming that dialog sends the actual withdrawal request
 * through the activity. Failures go to the shared error handler.
 */
package dravadex.hzy.app.mine

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.EditTextApp

import dravadex.hzy.app.R

// 预估提现结果
internal class RequestYuguTixianObserver(
    private val activity: JifenTixianOnlyYhkActivity,
    activity1: BaseActivity
) : HttpObserver<DataInfoBean>(activity1) {

    override fun next(t: BaseResponse<DataInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity)
        // When data is null no dialog appears, although the success handling above has already
        // run.
        t.data?.run {
            val dialogFragment = TixianResultTipDialogFragment.newInstance(activity.entryType,
                withdrawPoints, serviceCharge, actualAmount, withdrawServiceChargeScale)
            dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // The amount is read from chongzhi_edit at the moment confirm is tapped, not
                    // taken from the estimate response.
                    activity.requestTixian(activity.findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString())
                }
            })
            dialogFragment.show(mContext.supportFragmentManager, TixianResultTipDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo, null, 1)
    }
}
