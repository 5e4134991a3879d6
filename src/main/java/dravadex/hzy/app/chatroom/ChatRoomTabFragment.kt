/*
 * Builds the chat room tab screen: a header with search, ranking and own-room buttons above a
 * ViewPager of six ChatRoomListFragment pages with icon tabs. Setup is lazy: onCreateView,
 * setUserVisibleHint and onHiddenChanged each call initRootLayout only when the fragment is
 * visible and its root is not yet initialized. initView wires the buttons and offsets the header
 * by the status bar height. initData builds the pager through initViewpager.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import kotlinx.android.synthetic.main.chatroom_fragment_chatroom_tab.view.*
import kotlinx.android.synthetic.main.main_item_tab_chatroom_text.view.*

import dravadex.hzy.app.R
import dravadex.hzy.app.common.SearchActivity
import dravadex.hzy.app.common.ViewPagerActivity

class ChatRoomTabFragment : BaseFragment() {
    companion object {
        /**
         * Packs entryType into the arguments; onCreate reads it back under the same key,
         * defaulting to 0.
         */
        fun newInstance(entryType: Int = 0): ChatRoomTabFragment {
            val fragment = ChatRoomTabFragment()
            var bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    private var entryType = 0

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_tab
    }

    override fun getEmptyLayout(): View? {
        return mView!!.root_layout_main_tab_room
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds now only if already visible; otherwise one of the visibility callbacks builds it
        // later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Guarded twice: nothing happens before the view exists, and nothing once the root is built,
     * so repeated visibility changes never rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Same guard as setUserVisibleHint, covering show and hide transactions instead of pager
     * visibility.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        // Sets a top margin equal to the status bar height on view_temp_main_tab_room, pushing
        // what follows below the status bar; the other three margins are 0.
        viewSetLayoutParamsMarginLinear(
            mView.view_temp_main_tab_room,
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        mView.sousou_img_room_tab.setOnClickListener {
            // Each button ignores fast repeat taps so the target activity is not opened twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            SearchActivity.newInstance(mContext, 4, 4,"搜索房间名称或ID")
        }
        mView.zongbang_text_tab_room.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 24)
        }

        mView.wodefangjian_tip_img.setOnClickListener {
            if(AppUtil.isFastClick()) return@setOnClickListener
            CreateChatRoomInfoActivity.newInstance(mContext,0,0,1)
        }

    }

    override fun initData() {
        initViewpager()
    }


    override fun onResume() {
        super.onResume()
        // isFirstResume flips to false only after the root has been built, so any resume before
        // lazy setup leaves it true.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    private var isFirstResume = true

    /**
     * Owned by this fragment and refilled by initViewpager; its order sets the page order.
     */
    private val mList = ArrayList<ChatRoomListFragment>()
    /**
     * Assigned only in initViewpager; reading it earlier throws.
     */
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        // Clearing first keeps a second call from adding a second set of six pages.
        mList.clear()

        // titleList, titleIcon and mList are matched by index, so a new category must be added to
        // all three at the same position.
        var titleList = ArrayList<String>()

        titleList.add("推荐")
        titleList.add("女神")
        titleList.add("交友")
        titleList.add("男神")
        titleList.add("相亲")
        titleList.add("个人")
        var titleIcon = ArrayList<Int>()
        titleIcon.add(R.drawable.fenlei_tuijian)
        titleIcon.add(R.drawable.fenlei_nvshen)
        titleIcon.add(R.drawable.fenlei_jiaoyou)
        titleIcon.add(R.drawable.fenlei_nanshen)
        titleIcon.add(R.drawable.fenlei_xiangqin)
        titleIcon.add(R.drawable.fenlei_geren)

        // The first argument is the page's index, 0 to 5, matching its title and icon.
        mList.add(
            ChatRoomListFragment.newInstance(
                0,false
            )
        )
        mList.add(
            ChatRoomListFragment.newInstance(
                1,false
            )
        )
        mList.add(
            ChatRoomListFragment.newInstance(
                2,false
            )
        )
        mList.add(
            ChatRoomListFragment.newInstance(
                3,false
            )
        )
        mList.add(
            ChatRoomListFragment.newInstance(
                4,false
            )
        )
        mList.add(
            ChatRoomListFragment.newInstance(
                5,false
            )
        )


        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
        // A limit equal to the page count (6) keeps every page alive, so switching tabs does not
        // recreate list fragments.
        mView!!.viewpager_main_tab_room.setOffscreenPageLimit(mList.size)
        mView!!.viewpager_main_tab_room.setAdapter(mAdapter)
        // setupWithViewPager creates one tab per adapter page using the adapter titles; the loop
        // below then gives each tab a custom view.
        mView!!.tab_layout_main_tab_room.setupWithViewPager(mView!!.viewpager_main_tab_room)

        for (i in 0 until mList.size) {
            // Stops early if the tab layout has fewer tabs than pages.
            var tab = mView!!.tab_layout_main_tab_room.getTabAt(i) ?: break
            val mLayout = LayoutInflater.from(mContext)
                .inflate(R.layout.main_item_tab_chatroom_text, null)

            tab.customView = mLayout

            // For i = 2 the tab gets titleIcon[2] and titleList[2], the same index as the third
            // page.
            mLayout.tab_img_room.setImageResource(titleIcon.get(i))
            mLayout.tab_img_room.setAlpha(0.5f)
            mLayout.tab_img_room.setSetAlphaBySelected(true)
            // The text is hidden, so the tab shows only the icon at half alpha; selection changes
            // are left to the view's by-selected flags.
            mLayout.tab_text.visibility = View.GONE
            mLayout.tab_text.setText(titleList[i])
            mLayout.tab_text.setSetBgBySelected(true)
            mLayout.tab_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mLayout.tab_text.setImgResource(R.drawable.corner_big_bg_maincolor)
            mLayout.tab_text.setImgResourceNormal(R.drawable.corner_big_white_alpha50)
            mLayout.tab_text.setBoldBySelected(true)
            // Only the first tab starts selected, matching the pager's initial page 0.
            mLayout.isSelected = i == 0
        }

    }


}
