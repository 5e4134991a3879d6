/*
 * Delivers one page of PersonInfoBean results to GuanzhuFensiListFragment. On success,
 * BaseRequestUtil's common handling runs against the fragment and its srl refresh layout, and then
 * data, total and isFirst go to initViewData. On error, the common error handling gets the same
 * layout.
 */
package dravadex.hzy.app.mine

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import dravadex.hzy.app.R

class GuanzhuFensiRequestObserver(
    private val fragment: GuanzhuFensiListFragment,
    private val isFirst: Boolean,
    mContext: BaseActivity
) : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {

    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(
            mContext,
            fragment,
            fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
        )

        // initViewData is not called when data is null.
        t.data?.let {
            fragment.initViewData(
                isFirst,
                t.total,
                it
            )
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(
            mContext,
            fragment,
            errorInfo,
            fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
        )
    }
}
