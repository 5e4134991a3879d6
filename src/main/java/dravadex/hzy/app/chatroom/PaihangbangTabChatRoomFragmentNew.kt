/*
 * Shows a chat room's ranking screen as two pages in a ViewPager tied to an XTabLayout: a ranking
 * list page and a weekly star page. Integer arguments written by newInstance are read in onCreate
 * and handed on to the child fragments. Building the root layout waits until the fragment is
 * user-visible. onCreateView, setUserVisibleHint and onHiddenChanged each start it once the
 * fragment is visible and the root is not yet built. initViewpager then fills the pages and may
 * jump to the page given by the position argument.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import dravadex.hzy.app.R

/**
 * 直播間 排行榜 tab主界面
 *
 */
class PaihangbangTabChatRoomFragmentNew : BaseFragment() {

    /**
     * Copied from the arguments in onCreate and passed to both child fragments.
     */
    private var objectId = 0
    private var entryType = 0
    private var isOwner = 0
    private var ownerId = 0
    private var total = 0
    private var isAdmin = 0
    private var isEmcee = 0
    /**
     * Index of the page to open first, applied at the end of initViewpager.
     */
    private var position = 0//第几个tab

    /**
     * Cleared by onResume once the root has been built.
     */
    private var isFirstResume = true

    override fun getEmptyLayout(): View? {
        // The !! throws NullPointerException if this runs before mView exists or if the layout has
        // no root_layout.
        return mView?.findViewById<FrameLayout>(R.id.root_layout)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt gives 0 for a missing key, and null arguments leave every field at 0.
        arguments?.apply {
            objectId = getInt("objectId")
            ownerId = getInt("ownerId")
            isOwner = getInt("isOwner")
            total = getInt("total")
            isAdmin = getInt("isAdmin")
            isEmcee = getInt("isEmcee")
            entryType = getInt("entryType")
            position = getInt("position")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not visible yet, the root is built later by one of the visibility
        // callbacks below.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that come before the view is created are ignored here and handled by
        // onCreateView instead.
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
        // Adds a top margin equal to the status bar height so the header sits below the status
        // bar.
        mView.findViewById<View>(R.id.view_temp_paihangbang)
            .viewSetLayoutParamsMarginLinear(
                0,
                AppUtil.getStatusHeight(mContext),
                0,
                0
            )
        setTitleTipText(total)
        // The click closes only a parent BangdanListDialogFragment; for any other parent the as?
        // cast gives null and the click does nothing.
        mView.findViewById<ImageButton>(R.id.close_img)
            .setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                ((parentFragment as? BangdanListDialogFragment)?.dismiss())
            }
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    /**
     * Can be called again to refresh the count and does nothing while mView is null; for example,
     * total 12 shows "(12)".
     */
    fun setTitleTipText(total: Int) {
        mView?.findViewById<hzy.app.networklibrary.view.TextViewApp>(R.id.zaixian_renshu_tip_text)
            ?.setText("($total)")
    }

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    private fun initViewpager() {
        // Clearing first stops a repeated call from adding a second copy of each page.
        mList.clear()
        // Titles are matched to mList by index, and the first title is padded with empty_half_text
        // on both sides.
        val list = arrayListOf(
            getString(R.string.empty_half_text) + "榜单" + getString(R.string.empty_half_text),
            "周星榜"
        )
        val mFragment = PaihangbangListChatRoomFragmentNew.newInstance(
            objectId,
            1,
            isOwner,
            isAdmin,
            isEmcee,
            ownerId
        )
        mList.add(mFragment)
        val mFragment2 = PaihangbangTabZhouxingFragmentNew.newInstance(
            objectId = objectId,
        )
        mList.add(mFragment2)
        // With the limit equal to the page count (2), both child fragments stay alive when the
        // user switches pages.
        mView?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
            ?.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, list)
        mView?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)?.adapter = mAdapter
        // Runs after the adapter is set so the tabs take their titles from it.
        mView?.findViewById<XTabLayout>(R.id.tab_layout_duobao)
            ?.setupWithViewPager(mView?.findViewById(R.id.viewpager))

        // Page 0 is already shown, and indexes past the last page are skipped; for example,
        // position 1 opens the weekly star page, while position 5 leaves page 0.
        if (position != 0 && position <= mList.size - 1) {
            mView?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
                ?.setCurrentItem(position, false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_tab_new
    }

    companion object {
        /**
         * All parameters default to 0 and are stored under the keys that onCreate reads back.
         */
        fun newInstance(
            objectId: Int = 0,
            entryType: Int = 0,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            isEmcee: Int = 0,
            ownerId: Int = 0,
            total: Int = 0,
            position: Int = 0
        ): PaihangbangTabChatRoomFragmentNew {
            val fragment = PaihangbangTabChatRoomFragmentNew()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("total", total)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }

}
