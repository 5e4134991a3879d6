/*
 * Handles the response of a request made for JifenTixianBothActivity. Shared success or error
 * handling from BaseRequestUtil always runs first. When the response carries data, a result dialog
 * shows its five figures, and confirming that dialog calls activity.requestTixian with the text
 * currently in chongzhi_edit.
 */
package dravadex.hzy.app.mine

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.view.EditTextApp
import dravadex.hzy.app.R

class YuguTixianObserver(
    private val activity: JifenTixianBothActivity,
    mContext: BaseActivity
) : HttpObserver<DataInfoBean>(mContext) {

    override fun next(t: BaseResponse<DataInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)

        // A null data payload shows no dialog, so only the common handling above takes effect.
        val data = t.data
        if(data != null){
            val fragment = TixianResultTipDialogFragment.newInstance(
                activity.entryType,
                data.withdrawPoints,
                data.serviceCharge,
                data.actualAmount,
                data.withdrawServiceChargeScale
            )
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // The field is read when the user confirms, not when the response arrives.
                    val chongzhi = activity.findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString()
                    activity.requestTixian(chongzhi)
                }
            }
            fragment.show(mContext.supportFragmentManager, TixianResultTipDialogFragment::class.java.name)
        }
    }

    /**
     * Failures go only to the shared error handler, with the same trailing arguments as in next,
     * and no dialog is shown.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo, null, 1)
    }
}
