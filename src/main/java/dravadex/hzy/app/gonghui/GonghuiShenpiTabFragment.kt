/*
 * Shows one of seven guild screens, picked by the entryType argument, as child list pages in a
 * ViewPager under a shared title bar and search box. newInstance packs objectId and entryType into
 * the arguments, onCreate reads them back, and initData runs initViewpager, which fills mList and
 * the adapter for that entryType. Search input from the button, the keyboard search action or
 * clearing the box goes through insertHistory to every page in mList. Root setup runs in
 * onCreateView and is retried from the visibility callbacks while the view exists but isInitRoot()
 * is still false.
 */
package dravadex.hzy.app.gonghui

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import dravadex.hzy.app.R

class GonghuiShenpiTabFragment : BaseFragment() {


    /**
     * Values for entryType. initViewpager matches the same numbers as the literals 1 to 7, so a
     * renumbered constant must be changed in that when block too.
     */
    companion object {
        const val ENTRY_TYPE_GONGHUI_SHENPI = 1 //公会审批入列
        const val ENTRY_TYPE_GONGHUI_TUIHUI = 2 //公会审批退列
        const val ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI = 3 //房间统计
        const val ENTRY_TYPE_GONGHUI_MEILI_LIST = 4 //魅力榜
        const val ENTRY_TYPE_GONGHUI_FANGJIAN_GUANLI = 5 //房间管理
        const val ENTRY_TYPE_GONGHUI_SHENPI_ZHUBO = 6 //主播审批
        const val ENTRY_TYPE_GONGHUI_YINGSHOU_TONGJI = 7 //营收数据

        /**
         * 实例化Fragment
         */
        fun newInstance(objectId: Int, entryType: Int): GonghuiShenpiTabFragment {
            val fragment = GonghuiShenpiTabFragment()
            val bundle = Bundle()
            // Both ints go into the arguments Bundle under the keys "entryType" and "objectId",
            // and onCreate reads them back with the same keys; renaming one key on only one side
            // makes the read fall back to 0.
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both stay 0 when no arguments Bundle was set. An entryType of 0 matches no branch in
     * initViewpager, so no pages are built and mList stays empty.
     */
    private var objectId = 0
    private var entryType = 0

    /**
     * Assigned only inside the initViewpager branches. For an entryType outside 1 to 7 it is never
     * set, and reading it would throw UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FragmentAdapter
    private var isFirstResume = true
    /**
     * Child pages in ViewPager order. initViewpager rebuilds the list and insertHistory walks it,
     * so a search reaches every page created for the current entryType.
     */
    private val mList: ArrayList<BaseFragment> = ArrayList()


    /**
     * Hands BaseFragment the root_layout LinearLayout from the inflated view as the empty layout
     * it asks for.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int
        = R.layout.gonghui_fragment_gonghui_shenpi_tab


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            objectId = bundle.getInt("objectId")
            entryType = bundle.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState)

        // Sets up the root at once. The visibility callbacks below repeat this only while
        // isInitRoot() is still false.
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing before the view exists. After that, the root is set up the first time the
        // fragment turns user-visible and isInitRoot() is false.
        if (!isInitView())
            return

        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Applies the same rule as setUserVisibleHint, here for show and hide done through
        // fragment transactions.
        if (!isInitView()) return

        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        //设置距头部高度
        val viewTempDongtaiTab = mView.findViewById<View>(
            R.id.view_temp_dongtai_tab
        )
        // Adds a top margin equal to the status bar height to the placeholder view, so the content
        // below it starts under the status bar.
        viewSetLayoutParamsMarginLinear(
            viewTempDongtaiTab,
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        val searchTipLayout = mView.findViewById<LinearLayout>(R.id.search_tip_layout)
        // Hidden by default. Only the entryType 3 branch of initViewpager makes it visible.
        searchTipLayout.visibility = View.GONE
        val searchEdit = mView.findViewById<EditTextApp>(R.id.search_edit)
        searchEdit.hint = "搜索房间ID"
        val searchEdit1 = mView.findViewById<EditTextApp>(R.id.search_edit)
        // The AppUtil emoji filter and a 50 character limit apply to typed and pasted text alike.
        searchEdit1.filters = arrayOf<InputFilter>(
            AppUtil.getInputFilterEmoji(),
            InputFilter.LengthFilter(50)
        )
        mView.findViewById<ImageButton>(R.id.search_imgbtn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Drops a tap that comes too soon after the previous one, so a double tap
                    // sends one search to the pages, not two rounds of requests.
                    if (AppUtil.isFastClick())
                        return

                    // The nullable cast lets a null context through, but throws ClassCastException
                    // if mContext is set and is not an Activity.
                    AppUtil.hideInput(mContext as Activity?)
                    val searchEdit =
                        mView.findViewById<EditTextApp>(R.id.search_edit)
                    // The raw text is sent as it is, including an empty string; no trimming
                    // happens here.
                    val keyWord = searchEdit.text.toString()
                    insertHistory(keyWord)
                }
            })
        val cancelSearchText = mView.findViewById<TextViewApp>(R.id.cancel_search_text)
        // Both views are hidden here. search_text still gets a click handler below that behaves
        // like the search button.
        cancelSearchText.visibility = View.GONE
        val searchText = mView.findViewById<TextViewApp>(R.id.search_text)
        searchText.visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.search_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick())
                        return

                    AppUtil.hideInput(mContext as Activity?)
                    val searchEdit =
                        mView.findViewById<EditTextApp>(R.id.search_edit)
                    val keyWord = searchEdit.text.toString()
                    insertHistory(keyWord)
                }
            })

        mView.findViewById<EditTextApp>(R.id.search_edit)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    val searchEdit =
                        mView.findViewById<EditTextApp>(R.id.search_edit)
                    // Passes each touch event on the box to setRect. Returning false leaves the
                    // event unconsumed, so normal focus and cursor handling still run.
                    setRect(mContext, searchEdit, event)
                    return false
                }
            })
        mView.findViewById<EditTextApp>(R.id.search_edit)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit and calls setDrawable for the box with the
                    // input_delete drawable.
                    setDrawable(
                        mContext,
                        mContext,
                        mView.findViewById(R.id.search_edit),
                        R.drawable.input_delete
                    )
                    // Clearing the box, whether by deleting or by setting the text, at once sends
                    // an empty keyword to all pages without waiting for the search button.
                    if (s == null || s.isEmpty()) {
                        insertHistory("")
                    }
                }
            })

        mView.findViewById<EditTextApp>(R.id.search_edit)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the keyboard search action starts a search; all other editor actions
                    // are ignored here.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        AppUtil.hideInput(mContext as Activity?)
                        val searchEdit =
                            mView.findViewById<EditTextApp>(R.id.search_edit)
                        val keyWord = searchEdit.text.toString()
                        insertHistory(keyWord)
                    }
                    // Returns false even after a search, so the default editor handling still runs
                    // for the action.
                    return false
                }
            })
    }

    //提交给fragment去搜索
    private fun insertHistory(keyword: String) {
        // Nothing is stored despite the name. Each page gets the keyword first and then
        // requestSearchData(true), so the request sees the new keyword. With an empty mList, for
        // example before initViewpager or for an unknown entryType, the call does nothing.
        for (fragment in mList) {
            fragment.setKeyWord(keyword)
            fragment.requestSearchData(true)
        }
    }

    override fun initData() {
        requestData()
        // insertHistory calls made before this line reach no pages, because mList is filled only
        // here.
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return

        // Set to false on the first resume after the root is set up; earlier resumes leave it
        // true.
        isFirstResume = false
    }

    private fun initViewpager() {

        //审批列表
        when (entryType) {
            // Each tabbed branch follows the same steps: clear mList, build two pages with second
            // argument 0 and 1, set offscreenPageLimit to the page count, attach an adapter with
            // titles, link the tab layout, then replace each tab with a custom view.
            1 -> {
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "入会审批"
                // Cleared first so that a second call replaces the pages instead of adding a
                // second pair.
                mList.clear()
                val mTabTitle = ArrayList<String>()
                mTabTitle.add("入会申请")
                mTabTitle.add("历史消息")
                val gonghuiShenpiListFragment1 =
                    GonghuiShenpiListFragment.newInstance(objectId, 0)
                mList.add(gonghuiShenpiListFragment1)
                val gonghuiShenpiListFragment2 =
                    GonghuiShenpiListFragment.newInstance(objectId, 1)
                mList.add(gonghuiShenpiListFragment2)
                // With two pages the limit is 2, so the ViewPager keeps both pages alive and both
                // receive keywords from insertHistory.
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                mAdapter = FragmentAdapter(
                    childFragmentManager,
                    mList,
                    mTabTitle
                )
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
                // setupWithViewPager makes one tab per adapter page from the titles; the loop
                // below then replaces each tab's content with a custom view.
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))
                for (i in 0 until mList.size) {
                    // getTabAt returns null past the last tab, and break ends the loop there
                    // instead of failing.
                    val tabAt = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
                        ?: break
                    val tabView = LayoutInflater.from(mContext)
                        .inflate(R.layout.gonghui_item_tab_shenpi_text, null)
                    tabAt.customView = tabView
                    tabView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
                    // mTabTitle[i] needs the title list to be at least as long as mList; here both
                    // hold two entries.
                    tabView.findViewById<TextViewApp>(R.id.tab_text).text = mTabTitle[i]
                    tabView.findViewById<TextViewApp>(R.id.tab_text).isSetBgBySelected = true
                    tabView.findViewById<TextViewApp>(R.id.tab_text).imgResource =
                        R.drawable.corner_big_bg_maincolor
                    // Only the first tab starts selected, which matches the ViewPager's starting
                    // page 0.
                    tabView.isSelected = i == 0
                }
            }

            //退会
            2 -> {
                // Example for entryType 2: mList holds two GonghuiTuihuiListFragment pages (0 and
                // 1), offscreenPageLimit becomes 2, and the tabs read 退会申请 and 退会历史, with the
                // first one selected.
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "退会记录"
                mList.clear()
                val mTabTitle = ArrayList<String>()
                mTabTitle.add("退会申请")
                mTabTitle.add("退会历史")
                val gonghuiTuihuiListFragment1 =
                    GonghuiTuihuiListFragment.newInstance(objectId, 0)
                mList.add(gonghuiTuihuiListFragment1)
                val gonghuiTuihuiListFragment2 =
                    GonghuiTuihuiListFragment.newInstance(objectId, 1)
                mList.add(gonghuiTuihuiListFragment2)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                mAdapter = FragmentAdapter(
                    childFragmentManager,
                    mList,
                    mTabTitle
                )
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))
                for (i in 0 until mList.size) {
                    val tabAt = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
                        ?: break
                    val tabView = LayoutInflater.from(mContext)
                        .inflate(R.layout.gonghui_item_tab_shenpi_text, null)
                    tabAt.customView = tabView
                    tabView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
                    tabView.findViewById<TextViewApp>(R.id.tab_text).text = mTabTitle[i]
                    tabView.findViewById<TextViewApp>(R.id.tab_text).isSetBgBySelected = true
                    tabView.findViewById<TextViewApp>(R.id.tab_text).imgResource =
                        R.drawable.corner_big_bg_maincolor
                    tabView.isSelected = i == 0
                }
            }

            //房间统计
            3 -> {
                // The only branch that shows the search tip layout. The tab layout is gone because
                // there is just one page.
                mView.findViewById<LinearLayout>(R.id.search_tip_layout).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "房间统计"
                mList.clear()
                val gonghuiFangjianTongjiListFragment =
                    GonghuiFangjianTongjiListFragment.newInstance(objectId)
                mList.add(gonghuiFangjianTongjiListFragment)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                // No title list is passed, because no tab layout is linked to this pager.
                mAdapter = FragmentAdapter(
                    childFragmentManager,
                    mList
                )
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            }

            //魅力榜
            4 -> {
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                // One page, set up like branch 3 except that the search tip stays hidden.
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "上周魅力榜"
                mList.clear()
                val gonghuiMeiliListFragment1 =
                    GonghuiMeiliListFragment.newInstance(objectId)
                mList.add(gonghuiMeiliListFragment1)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                mAdapter = FragmentAdapter(
                    childFragmentManager,
                    mList
                )
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            }

            //房间管理
            5 -> {
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "房间管理"
                mList.clear()
                val mTabTitle = ArrayList<String>()
                mTabTitle.add("当前房间")
                mTabTitle.add("房间申请")
                val gonghuiFangjianGuanliListFragment1 =
                    GonghuiFangjianGuanliListFragment.newInstance(objectId, 0)
                mList.add(gonghuiFangjianGuanliListFragment1)
                val gonghuiFangjianGuanliListFragment2 =
                    GonghuiFangjianGuanliListFragment.newInstance(objectId, 1)
                mList.add(gonghuiFangjianGuanliListFragment2)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                mAdapter = FragmentAdapter(
                    childFragmentManager,
                    mList,
                    mTabTitle
                )
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))
                for (i in 0 until mList.size) {
                    val tabAt = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
                        ?: break
                    val tabView = LayoutInflater.from(mContext)
                        .inflate(R.layout.gonghui_item_tab_shenpi_text, null)
                    tabAt.customView = tabView
                    tabView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
                    tabView.findViewById<TextViewApp>(R.id.tab_text).text = mTabTitle[i]
                    tabView.findViewById<TextViewApp>(R.id.tab_text).isSetBgBySelected = true
                    tabView.findViewById<TextViewApp>(R.id.tab_text).imgResource =
                        R.drawable.corner_big_bg_maincolor
                    tabView.isSelected = i == 0
                }
            }
            //主播审批
            6 -> {
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "主播审核"
                mList.clear()
                val mTabTitle = ArrayList<String>()
                mTabTitle.add("签约申请")
                mTabTitle.add("历史消息")
                val gonghuiShenpiListFragment1 =
                    GonghuiShenpiListFragment.newInstance(objectId, 0, true)
                mList.add(gonghuiShenpiListFragment1)
                val gonghuiShenpiListFragment2 =
                    GonghuiShenpiListFragment.newInstance(objectId, 1, true)
                mList.add(gonghuiShenpiListFragment2)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                mAdapter = FragmentAdapter(
                    childFragmentManager,
                    mList,
                    mTabTitle
                )
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))
                for (i in 0 until mList.size) {
                    val tabAt = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
                        ?: break
                    val tabView = LayoutInflater.from(mContext)
                        .inflate(R.layout.gonghui_item_tab_shenpi_text, null)
                    tabAt.customView = tabView
                    tabView.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
                    tabView.findViewById<TextViewApp>(R.id.tab_text).text = mTabTitle[i]
                    tabView.findViewById<TextViewApp>(R.id.tab_text).isSetBgBySelected = true
                    tabView.findViewById<TextViewApp>(R.id.tab_text).imgResource =
                        R.drawable.corner_big_bg_maincolor
                    tabView.isSelected = i == 0
                }
            }
            //营收数据
            7 -> {
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
                // One page with the tab layout hidden and no titles, as in branches 3 and 4. The
                // local variable name does not match its GonghuiYingshouTongjiListFragment type.
                mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "营收统计"
                mList.clear()
                val gonghuiShenpiListFragment =
                    GonghuiYingshouTongjiListFragment.newInstance(objectId)
                mList.add(gonghuiShenpiListFragment)
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
                mAdapter = FragmentAdapter(
                    childFragmentManager,
                    mList
                )
                mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            }
        }

    }


    private fun requestData() {

    }

}
