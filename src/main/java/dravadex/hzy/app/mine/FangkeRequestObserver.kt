/*
 * Feeds one list response into GuanzhuFensiListFragment. BaseRequestUtil first runs its common
 * success or error handling against the fragment and its srl refresh layout. After that, a
 * successful page goes to initViewData.
 */
package dravadex.hzy.app.mine

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import dravadex.hzy.app.R

/**
 * Handles one list response the same way as GuanzhuFensiRequestObserver. isFirst goes unchanged to
 * initViewData.
 */
class FangkeRequestObserver(
    private val fragment: GuanzhuFensiListFragment,
    private val isFirst: Boolean,
    mContext: BaseActivity
) : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {

    /**
     * The srl layout is looked up through fragment.mView on every response, so mView must still be
     * set when the response arrives.
     */
    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(
            mContext,
            fragment,
            fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl)
        )

        // A null data list skips initViewData, so only the common handling runs.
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
