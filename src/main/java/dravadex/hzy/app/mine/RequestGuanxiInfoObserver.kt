/*
 * Handles the response of a request for one relationship's person data. Success and failure first
 * go through the shared BaseRequestUtil handlers with the activity as the view. A successful
 * response then opens the invitation dialog for gxId.
 */
package dravadex.hzy.app.mine

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver

class RequestGuanxiInfoObserver(private val listFragment: GuanxiListNewFragment?,
                                private val gxId: Int,
                                activity: BaseActivity): HttpObserver<PersonInfoBean>(activity){

    override fun next(t: BaseResponse<PersonInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, mContext as BaseView, null, 1)
        // A response whose data is null runs the shared handling but opens no dialog.
        t.data?.let {
            // newInstance posts the data as a sticky event before the dialog is shown, so the
            // dialog can receive it.
            GuanxiYaoqingInfoDialogFragment.newInstance(gxId, it)
                .show(mContext.supportFragmentManager, GuanxiYaoqingInfoDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, mContext as BaseView, errorInfo, null, 1)
    }

}
