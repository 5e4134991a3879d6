/*
 * Shows the weekly star page as a nested ViewPager with two PaihangbangListZhouxingNew pages,
 * titled 魅力榜 and 贡献榜. The two pages get the same arguments except the second argument, 0 or 1. It
 * uses the same deferred start as the tab screen: the root is built only after the fragment
 * becomes user-visible. Each tab gets a custom inflated view whose text comes from the title list.
 * The status bar margin applies only when objectId is not positive.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import dravadex.hzy.app.R

/**
 * 直播間 排行榜 tab-周星榜
 *
 */
class PaihangbangTabZhouxingFragmentNew : BaseFragment() {

    /**
     * Read from the arguments in onCreate. PaihangbangTabChatRoomFragmentNew passes only objectId,
     * so in that case the other fields stay 0.
     */
    private var objectId = 0
    private var entryType = 0
    private var isOwner = 0
    private var ownerId = 0
    private var total = 0
    private var isAdmin = 0
    private var isEmcee = 0

    private var isFirstResume = true

    override fun getEmptyLayout(): View? {
        // The !! throws if mView is null or if root_layout_zhouxing is missing from the layout.
        return mView?.findViewById<FrameLayout>(R.id.root_layout_zhouxing)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys read as 0. There is no position key here, so the page always opens on index
        // 0.
        arguments?.apply {
            objectId = getInt("objectId")
            ownerId = getInt("ownerId")
            isOwner = getInt("isOwner")
            total = getInt("total")
            isAdmin = getInt("isAdmin")
            isEmcee = getInt("isEmcee")
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root right away only if the fragment is visible now; otherwise a visibility
        // callback does it later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Callbacks that come before the view exists are left for onCreateView to handle.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The status bar margin applies only when objectId is 0 or negative; with objectId 5 the
        // view keeps its layout position.
        if (objectId <= 0) {
            mView.findViewById<View>(R.id.view_temp_paihangbang_zhouxing)
                .viewSetLayoutParamsMarginLinear(
                    0,
                    AppUtil.getStatusHeight(mContext),
                    0,
                    0
                )
        }
        // When this page is created from the chat room tab screen, total is 0, so the text reads
        // "(0)".
        setTitleTipText(total)
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // Does nothing until the base class reports that the root is built.
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    fun setTitleTipText(total: Int) {
        // Does nothing while mView is null or the view is missing.
        mView?.findViewById<hzy.app.networklibrary.view.TextViewApp>(R.id.zaixian_renshu_tip_text_zhouxing)
            ?.setText("($total)")
    }

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    private lateinit var mFragment: PaihangbangListZhouxingNew
    private lateinit var mFragment2: PaihangbangListZhouxingNew

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding duplicate pages.
        mList.clear()
        val list = arrayListOf(
            "魅力榜",
            "贡献榜"
        )
        // mFragment2 is added first, so the page built with 0 becomes page 0 (魅力榜) and mFragment,
        // built with 1, becomes page 1 (贡献榜).
        mFragment2 = PaihangbangListZhouxingNew.newInstance(
            objectId,
            0,
            isOwner,
            isAdmin,
            isEmcee,
            ownerId
        )
        mList.add(mFragment2)
        mFragment = PaihangbangListZhouxingNew.newInstance(
            objectId,
            1,
            isOwner,
            isAdmin,
            isEmcee,
            ownerId
        )
        mList.add(mFragment)
        // Setting the limit to the page count (2) keeps both list pages loaded when the user
        // switches tabs.
        mView?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager_zhouxing)
            ?.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, list)
        mView?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager_zhouxing)
            ?.adapter = mAdapter
        // The tabs exist only after setupWithViewPager, so the loop below must run after this
        // call.
        mView?.findViewById<XTabLayout>(R.id.tab_layout_duobao_zhouxing)
            ?.setupWithViewPager(mView?.findViewById(R.id.viewpager_zhouxing))
        // If getTabAt returns null, the loop stops and the remaining tabs keep their default view.
        for (i in 0 until mList.size) {
            val tab = mView?.findViewById<XTabLayout>(R.id.tab_layout_duobao_zhouxing)
                ?.getTabAt(i) ?: break
            val mViewTab = LayoutInflater.from(mContext)
                .inflate(R.layout.main_item_tab_zhouxing_text, null)
            tab.customView = mViewTab

            // Each call looks up the same tab_text view again, so every setter below acts on one
            // TextViewApp.
            mViewTab.findViewById<hzy.app.networklibrary.view.TextViewApp>(R.id.tab_text)
                .setSetBgBySelected(true)

            mViewTab.findViewById<hzy.app.networklibrary.view.TextViewApp>(R.id.tab_text)
                .setImgResource(R.drawable.corner_big_white_alpha50)

            mViewTab.findViewById<hzy.app.networklibrary.view.TextViewApp>(R.id.tab_text)
                .setImgResourceNormal(0)

            mViewTab.findViewById<hzy.app.networklibrary.view.TextViewApp>(R.id.tab_text)
                .visibility = View.VISIBLE

            mViewTab.findViewById<hzy.app.networklibrary.view.TextViewApp>(R.id.tab_text)
                .setBoldBySelected(true)

            // list[i] matches mList[i] because both lists are built in the same order.
            mViewTab.findViewById<hzy.app.networklibrary.view.TextViewApp>(R.id.tab_text)
                .text = list[i]
            // Only the first tab starts selected, matching the ViewPager's default page 0.
            mViewTab.isSelected = i == 0
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_zhouxing_new
    }

    companion object {
        /**
         * Unlike the tab screen's factory this takes no position. All values default to 0.
         */
        fun newInstance(
            objectId: Int = 0,
            entryType: Int = 0,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            isEmcee: Int = 0,
            ownerId: Int = 0,
            total: Int = 0
        ): PaihangbangTabZhouxingFragmentNew {
            val fragment = PaihangbangTabZhouxingFragmentNew()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("total", total)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            fragment.arguments = bundle
            return fragment
        }
    }

}
