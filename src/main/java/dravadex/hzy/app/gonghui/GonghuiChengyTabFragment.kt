/*
 * Builds the member tabs of a guild. Every user sees the managed member list, and when the
 * signed-in user id equals gonghuiHuizhangId, two more GonghuiChengyListFragment pages for admins
 * and for adding admins are added. Pages and titles are appended in the same order, so each title
 * matches its page. The tab strip is hidden when only one page exists.
 */
package dravadex.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import dravadex.hzy.app.R

/**
 * 公会成员: 成员; 会长另有 管理员 / 设置管理
 */
class GonghuiChengyTabFragment : BaseFragment() {

    companion object {
        fun newInstance(objectId: Int, gonghuiHuizhangId: Int, isAdmin: Int): GonghuiChengyTabFragment {
            val fragment = GonghuiChengyTabFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("gonghuiHuizhangId", gonghuiHuizhangId)
            bundle.putInt("isAdmin", isAdmin)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.gonghui_fragment_chengy_tab

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is built here only if the tab is visible when created.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // requireArguments throws if no bundle was set; newInstance always sets one.
        val args = requireArguments()
        val objectId = args.getInt("objectId")
        val huizhangId = args.getInt("gonghuiHuizhangId")
        val isAdmin = args.getInt("isAdmin")
        val list = arrayListOf<BaseFragment>(GonghuiChengyListFragment.newInstance(objectId, GonghuiChengyListFragment.ENTRY_TYPE_PUTONGCY, huizhangId, isAdmin))
        val titles = arrayListOf("公会成员")
        // Compared with the signed-in user's id, so only the guild head gets the two admin tabs.
        if (huizhangId == mContext.getUserId()) {
            list.add(GonghuiChengyListFragment.newInstance(objectId, GonghuiChengyListFragment.ENTRY_TYPE_FANGZHU, huizhangId, isAdmin))
            list.add(GonghuiChengyListFragment.newInstance(objectId, GonghuiChengyListFragment.ENTRY_TYPE_ADD_GUANLI, huizhangId, isAdmin))
            titles.add("管理员")
            titles.add("设置管理")
        }
        val viewPager = mView.findViewById<ViewPager>(R.id.viewpager_chengy)
        val tabLayout = mView.findViewById<XTabLayout>(R.id.tab_layout_chengy)
        // A limit equal to the page count keeps every page's fragment alive while swiping between
        // tabs.
        viewPager.offscreenPageLimit = list.size
        viewPager.adapter = FragmentAdapter(childFragmentManager, list, titles)
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.visibility = if (list.size > 1) View.VISIBLE else View.GONE
    }
}
