/*
 * Turns each pull-to-refresh gesture into fragment.requestData(true); load-more passes false
 * instead.
 */
package dravadex.hzy.app.mine

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RefreshListener(
    val fragment: GuanzhuFensiListFragment
) : OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.requestData(true)
    }
}
