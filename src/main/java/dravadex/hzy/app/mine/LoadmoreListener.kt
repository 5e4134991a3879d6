/*
 * Forwards each load-more gesture to the fragment as requestData(false), where pull-to-refresh
 * passes true.
 */
package dravadex.hzy.app.mine

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

class LoadmoreListener(
    val fragment: GuanzhuFensiListFragment
) : OnLoadmoreListener {

    override fun onLoadmore(refreshLayout: RefreshLayout) {
        fragment.requestData(false)
    }
}
