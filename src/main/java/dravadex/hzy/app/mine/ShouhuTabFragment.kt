/*
 * Hosts a two-page pager of ShouhuListFragment lists with a custom-styled tab strip. onCreate
 * copies the launch arguments into fields. onCreateView calls initRootLayout(), and both
 * visibility callbacks call it again once the fragment is visible and isInitRoot() is false.
 * initData then runs requestData() and builds the pager. In initViewpager the page list and the
 * title list are matched by index, and that index pairing decides which tab shows which list.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.mine_fragment_shouhu_tab.view.*

import dravadex.hzy.app.R

/** 守护(Tab) */
class ShouhuTabFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_NORMAL = 0

        /**
         * Packs every parameter into the arguments Bundle under fixed keys, which onCreate reads
         * back; a null nickName is stored as "".
         */
        fun newInstance(
            entryType: Int = ENTRY_TYPE_NORMAL,
            nickName: String? = "",
            userId: Int = 0,
            isSearch: Boolean = false
        ): ShouhuTabFragment {
            val fragment =
                ShouhuTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            bundle.putString("nickName", nickName ?: "")
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int =
        R.layout.mine_fragment_shouhu_tab

    /**
     * These keep their defaults when the fragment is created without arguments.
     */
    private var entryType = ENTRY_TYPE_NORMAL
    private var userId: Int = 0
    private var nickName: String = ""
    private var isSearch: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
            // getString can return null for an absent key, so nickName falls back to "" and stays
            // non-null.
            nickName = it.getString("nickName") ?: ""
            isSearch = it.getBoolean("isSearch")
        }
    }

    private var isFirstResume: Boolean = true  // 是否第一次界面可见
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is returned even if this call leaves the root uninitialised; the visibility
        // callbacks below retry initRootLayout() later.
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing is built until isInitView() is true, so early hint changes are ignored.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        // Covers show/hide transactions the same way setUserVisibleHint covers pager visibility.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // A top margin equal to the status bar height keeps view_temp_dongtai_tab from sitting
        // under the status bar.
        viewSetLayoutParamsMarginLinear(mView.view_temp_dongtai_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    override fun initData() {
        requestData()
        initViewpager() // ViewPager中加载的Fragment
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume stays true through resumes that happen before the root is initialised.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    private val mList: ArrayList<BaseFragment> = arrayListOf()
    private lateinit var mAdapter: FragmentAdapter

    private lateinit var mFragmentShouhuwo: ShouhuListFragment
    private lateinit var mFragmentWoshouhu: ShouhuListFragment

    private fun initViewpager() {
        // Clearing first means a second call rebuilds the two pages instead of appending
        // duplicates.
        mList.clear()
        val titleList = ArrayList<String>()
        titleList.add("我守护")
        titleList.add("守护我")

        // Page order must match titleList: index 0 is "我守护" with type 0, and index 1 is "守护我" with
        // type 1.
        mFragmentWoshouhu =
            ShouhuListFragment.newInstance(0)
        mList.add(mFragmentWoshouhu)
        mFragmentShouhuwo =
            ShouhuListFragment.newInstance(1)
        mList.add(mFragmentShouhuwo)

        // Equal to the page count (2), so both list pages stay alive while the user swipes between
        // them.
        mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
        val fragmentManager = childFragmentManager
        mAdapter = FragmentAdapter(
            fragmentManager,
            mList, titleList
        )
        mView.viewpager_dongtai_tab.adapter = mAdapter
        // Creates one tab per adapter page; the loop below then replaces each tab's default view.
        mView.tab_layout_dongtai.setupWithViewPager(mView.viewpager_dongtai_tab)


        // 配置Tab的属性
        for (i in 0 until mList.size) {
            // Stops early if the tab strip holds fewer tabs than there are pages.
            val tab = mView.tab_layout_dongtai.getTabAt(i) ?: break
            val v = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = v
            v.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            v.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            // Initial state: tab 0 shows tab_img2 and tab_text2 and hides tab_text, while every
            // other tab shows tab_text and hides tab_img2 and tab_text2.
            v.findViewById<ImageViewApp>(R.id.tab_img2).visibility =
                if (i == 0) View.VISIBLE else View.INVISIBLE
            v.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            v.findViewById<TextViewApp>(R.id.tab_text).visibility =
                if (i == 0) View.INVISIBLE else View.VISIBLE
            v.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            v.findViewById<TextViewApp>(R.id.tab_text).text = titleList[i]
            // Reserves 18dp per character plus 6dp; for "我守护" that is 3 × dp2px(18) + dp2px(6)
            // pixels.
            v.findViewById<TextViewApp>(R.id.tab_text).minWidth =
                AppUtil.dp2px(18f) * titleList[i].length + AppUtil.dp2px(6f)
            v.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            v.findViewById<TextViewApp>(R.id.tab_text2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            v.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            v.findViewById<TextViewApp>(R.id.tab_text2).text = titleList[i]
            v.findViewById<TextViewApp>(R.id.tab_text2).minWidth =
                AppUtil.dp2px(18f) * titleList[i].length + AppUtil.dp2px(6f)

            // Only the first tab starts selected, matching the pager's starting page 0.
            v.isSelected = i == 0
        }
    }

    /** 请求数据 */
    private fun requestData() {
    }

}
