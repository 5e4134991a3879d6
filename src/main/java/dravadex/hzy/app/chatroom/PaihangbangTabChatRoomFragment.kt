/*
 * Hosts three pages in a ViewPager with tabs: two PaihangbangListChatRoomFragment lists that
 * differ only in their second argument, and a ChatRoomPersonListFragment. Room and role values go
 * into the arguments bundle in newInstance and are read back in onCreate. They are then passed
 * unchanged to each child. The root layout is built lazily: onCreateView, setUserVisibleHint and
 * onHiddenChanged each call initRootLayout only while the fragment is visible. The last two also
 * wait until the view is ready and the root is not yet built, so whichever call comes first builds
 * it.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import dravadex.hzy.app.R

class PaihangbangTabChatRoomFragment : BaseFragment() {

    /**
     * Filled from the arguments in onCreate; a missing key reads as 0.
     */
    private var objectId: Int = 0
    private var isOwner: Int = 0
    /**
     * Only used for the title text through setTitleTipText; it is not passed to any child page.
     */
    private var total: Int = 0
    private var isAdmin: Int = 0
    private var ownerId: Int = 0
    private var isEmcee: Int = 0
    private var entryType = 0
    /**
     * Cleared on the first resume after the root layout has been built.
     */
    private var isFirstResume = true

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment : PaihangbangListChatRoomFragment
    private lateinit var mFragment2 : PaihangbangListChatRoomFragment
    private lateinit var mFragment3 : ChatRoomPersonListFragment
    /**
     * The order here must match the tab titles built in initViewpager, because the adapter pairs
     * pages and titles by position.
     */
    private val mList = ArrayList<BaseFragment>()

    companion object {
        // The keys written here must match the ones read in onCreate, and every value left out is
        // stored as 0.
        fun newInstance(objectId: Int,entryType:Int=0,isOwner:Int = 0,isAdmin:Int = 0,isEmcee:Int = 0, ownerId:Int = 0,total:Int = 0): PaihangbangTabChatRoomFragment {
            val fragment = PaihangbangTabChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("objectId",objectId)
            bundle.putInt("entryType",entryType)
            bundle.putInt("isOwner",isOwner)
            bundle.putInt("total",total)
            bundle.putInt("ownerId",ownerId)
            bundle.putInt("isAdmin",isAdmin)
            bundle.putInt("isEmcee",isEmcee)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 初始化布局文件
     */
    override fun getLayoutId() = R.layout.chat_room_fragment_paihangbang_tab

    override fun getEmptyLayout(): View = mView!!.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null){
            objectId = arguments!!.getInt("objectId")
            ownerId = arguments!!.getInt("ownerId")
            isOwner = arguments!!.getInt("isOwner")
            total = arguments!!.getInt("total")
            isAdmin = arguments!!.getInt("isAdmin")
            isEmcee = arguments!!.getInt("isEmcee")
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //用户可见时加载根布局
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //如果没有初始化好，直接拦截，不继续进行
        if (!isInitView) return
        //如果在用户可见的时候还没加载根布局，进行加载
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    fun setTitleTipText(total: Int){
        // For example, a total of 12 is shown as "(12)".
        mView!!.findViewById<TextViewApp>(R.id.zaixian_renshu_tip_text).setText("(${total})")
    }

    override fun initView(mView: View) {
        (mView).findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            // Outside that dialog the close button does nothing.
            if (parentFragment is ChatRoomPersonListDialogFragment){
                (parentFragment as ChatRoomPersonListDialogFragment).dismiss()
            }
        }
        setTitleTipText(total)
    }

    override fun initData() {
        //第一次初始化pager适配器
        initViewpager()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //如果没有初始化好，直接拦截，不继续进行
        if (!isInitView) return
        //如果在用户可见的时候还没加载根布局，进行加载
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onResume() {
        super.onResume()
        //如果加载完成了页面
        if (!isInitRoot()) return
        this.isFirstResume = false
    }

    private fun initViewpager(){
        // Clearing first stops a repeated call from adding a second set of pages.
        mList.clear()
        val titleList: ArrayList<String> = arrayListOf()
        titleList.add("贡献榜")
        titleList.add("魅力榜")
        titleList.add("在线用户")
        // The second argument is 1 here and 0 for the next page, which is the only difference
        // between the first two tabs.
        mFragment = PaihangbangListChatRoomFragment.newInstance(objectId,1,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragment)
        mFragment2 = PaihangbangListChatRoomFragment.newInstance(objectId,0,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragment2)
        mFragment3 = ChatRoomPersonListFragment.newInstance(objectId,entryType,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragment3)
        // With three pages this keeps every page alive, so switching tabs does not rebuild the
        // lists.
        mView!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // childFragmentManager is used because the pages are nested inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager,mList,titleList)
        mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        mView!!.findViewById<XTabLayout>(R.id.tab_layout_duobao).setMainTab(true)
        // This runs after the adapter is attached, so the tabs take their titles from it.
        mView!!.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView!!.findViewById(R.id.viewpager))
    }


}
