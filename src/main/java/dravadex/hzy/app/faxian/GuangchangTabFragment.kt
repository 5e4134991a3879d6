/*
 * Tab page that shows the square feed by embedding a DongtaiListFragment of type TYPE_GUANGCHANG,
 * building its layout only once the page is visible. Refresh requests from the bottom bar are
 * passed on to that child list.
 */
package dravadex.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import kotlinx.android.synthetic.main.faxian_fragment_guangchang_tab.view.*
import dravadex.hzy.app.R

/**
 * 底部“社区”tab：广场动态列表
 */
class GuangchangTabFragment : BaseFragment() {

    private var mListFragment: DongtaiListFragment? = null

    override fun getLayoutId() = R.layout.faxian_fragment_guangchang_tab

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is built right away only when the page is already visible; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isUserVisible()) initRootLayout()
    }

    override fun initView(mView: View) {
        // Pushes the content below the status bar by giving the spacer view a top margin equal to
        // the status bar height.
        viewSetLayoutParamsMarginLinear(mView.view_temp_guangchang, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        val fragment = DongtaiListFragment.newInstance(DongtaiListFragment.TYPE_GUANGCHANG)
        mListFragment = fragment
        // commitAllowingStateLoss lets the replace go through even if the host state was already
        // saved.
        childFragmentManager.beginTransaction().replace(R.id.content_layout_guangchang, fragment).commitAllowingStateLoss()
    }

    override fun clickBottomRefresh() {
        // Does nothing until initView has created the child list.
        mListFragment?.clickBottomRefresh()
    }

    companion object {
        fun newInstance() = GuangchangTabFragment()
    }
}
