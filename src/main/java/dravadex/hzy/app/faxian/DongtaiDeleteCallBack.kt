/*
 * Delayed callback that, when run, redraws every row of the observer's fragment adapter.
 */
package dravadex.hzy.app.faxian

import hzy.app.networklibrary.util.ExecutorObj

class DongtaiDeleteCallBack(private val observer: DongtaiDeleteRequestObserver) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // If the fragment has no adapter yet, nothing happens.
        observer.fragment.mAdapter?.notifyDataSetChanged()
    }

}
