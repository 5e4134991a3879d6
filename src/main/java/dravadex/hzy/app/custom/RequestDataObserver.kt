/*
 * Handles the response to a paged chat-list request. The first page replaces mList and triggers a
 * full refresh; later pages are appended and announced as a range insert. It then decides whether
 * this was the last page, toggles load-more on the refresh layout and calls requestSimpleNotify.
 * When the list is empty, it shows a tip that retries the first page when tapped. Errors go to the
 * shared handler.
 */
package dravadex.hzy.app.custom

import android.view.View
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import dravadex.hzy.app.R

class RequestDataObserver(private val fragment: ChatFragmentCustom, private val isFirst: Boolean, activity: BaseActivity) : HttpObserver<java.util.ArrayList<ChatInfoBean>>(activity) {

    override fun next(t: BaseResponse<java.util.ArrayList<ChatInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext,fragment,
            fragment.mView.findViewById(R.id.srl))
        t.data?.let {
            // pageNum advances only when the response carries data; a null data field leaves the
            // paging state and the list unchanged.
            fragment.pageNum ++
            if (isFirst){
                fragment.mList.clear()
            }
            // The old size is captured before addAll, so the insert starts at the old end. For
            // example, 20 items plus 10 new gives notifyItemRangeInserted(20, 10).
            val pos = fragment.mList.size
            fragment.mList.addAll(it)
            if (isFirst){
                fragment.mAdapter?.notifyDataSetChanged()
            }else{
                fragment.mAdapter?.notifyItemRangeInserted(pos, it.size)
            }
            // Paging stops when the list is empty, has reached total, or this page came back
            // empty. For example, 25 items with a total of 25 ends paging.
            fragment.isLastPage = fragment.mList.isEmpty() || fragment.mList.size >= t.total || it.isEmpty()
            fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!fragment.isLastPage)

            fragment.requestSimpleNotify(isFirst)

            if (fragment.mList.isEmpty()){
                fragment.mViewTop?.let { it.findViewById<LinearLayout>(R.id.no_data_tip_layout_xx).setVisibility(View.VISIBLE)
                    it.findViewById<LinearLayout>(R.id.no_data_tip_layout_xx).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Taps that come too quickly are ignored; otherwise a loading dialog
                            // is shown and the first page is requested again.
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            mContext.showDialogLoading(true)
                            fragment.requestData(true)
                        }
                    })
                }
            }else{
                fragment.mViewTop?.let { it.findViewById<LinearLayout>(R.id.no_data_tip_layout_xx).setVisibility(View.GONE)
                }
            }
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,
            fragment.mView.findViewById(R.id.srl))
    }
}
