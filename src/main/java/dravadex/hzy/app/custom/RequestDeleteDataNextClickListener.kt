/*
 * Retries the load by showing a loading dialog and requesting the fragment's first page again,
 * ignoring taps that AppUtil.isFastClick flags as too quick.
 */
package dravadex.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

class RequestDeleteDataNextClickListener(val observer: RequestDeleteDataObserver): View.OnClickListener {
    override fun onClick(p0: View?) {
        // 防止多次点击
        if (AppUtil.isFastClick()) {
            return
        }
        observer.mContext.showDialogLoading(true)
        observer.fragment.requestData(true)
    }
}
