/*
 * Sets up SmartRefreshLayout refresh and load-more for a RecyclerView, a NestedScrollView or a
 * collapsing AppBarLayout; every view argument may be null and is then skipped.
 */
package hzy.app.networklibrary.util

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 下拉刷新、上拉加载的初始化
 */
object ViewUtil {

    /**
     * Also turns off change animations of a SimpleItemAnimator, so rows updated in place are
     * redrawn without a cross-fade.
     */
    fun initSrlRecycler(srl: SmartRefreshLayout?, recyclerView: RecyclerView?, isCanRefresh: Boolean = true, isCanLoadmore: Boolean = true) {
        srl?.setEnableRefresh(isCanRefresh)
        srl?.setEnableLoadmore(isCanLoadmore)
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    fun initSrlNestScroll(srl: SmartRefreshLayout?, nestedScrollView: NestedScrollView?, isCanRefresh: Boolean = true, isCanLoadmore: Boolean = true) {
        srl?.setEnableRefresh(isCanRefresh)
        srl?.setEnableLoadmore(isCanLoadmore)
        // Lets the scroll view pass its nested scroll events to the surrounding refresh layout.
        nestedScrollView?.isNestedScrollingEnabled = true
    }

    /**
     * AppBarLayout 完全展开时才能下拉刷新
     */
    fun initCoordinatorRecycler(srl: SmartRefreshLayout?, appBarLayout: AppBarLayout?, isCanRefresh: Boolean = true, isCanLoadmore: Boolean = true) {
        srl?.setEnableRefresh(isCanRefresh)
        srl?.setEnableLoadmore(isCanLoadmore)
        // verticalOffset is 0 when the bar is fully expanded and negative while it collapses, so
        // refresh is allowed only at the top; each call adds one more listener.
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            srl?.setEnableRefresh(isCanRefresh && verticalOffset >= 0)
        })
    }
}
