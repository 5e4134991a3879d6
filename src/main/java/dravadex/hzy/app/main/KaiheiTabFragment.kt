/*
 * Shows a tab screen whose tab strip and pager hold one chat room list per category fetched from
 * the server, always led by a local "推荐" entry. The root layout is built lazily: onCreateView,
 * setUserVisibleHint and onHiddenChanged each call initRootLayout only while the fragment is
 * visible, and the last two also check the isInitView and isInitRoot flags. initData and retry
 * both show the loading state and call requestData. On success, requestData fills mListKind and
 * rebuilds the pager and custom tab views. The create button checks login and asks the server for
 * the user's last room. If that room has status 1, it requests microphone permission and re-enters
 * the room; otherwise it opens the room creation screen.
 */
package dravadex.hzy.app.main

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import dravadex.hzy.app.R
import dravadex.hzy.app.chatroom.ChatRoomActivity
import dravadex.hzy.app.chatroom.ChatRoomListFragment
import dravadex.hzy.app.chatroom.CreateChatRoomInfoActivity
import dravadex.hzy.app.util.ModuleUtil
import dravadex.hzy.app.util.isNoLoginToLogin

class KaiheiTabFragment : BaseFragment() {
    /**
     * Set from the "entryType" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private var entryType=0
    companion object {
        /**
         * Passes the value through the arguments bundle rather than a constructor, so Android
         * restores it when it recreates the fragment.
         */
        fun newInstance(entryType: Int=0): KaiheiTabFragment {
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            val fragment = KaiheiTabFragment()
            fragment.arguments=bundle
            return fragment
        }
    }
    
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout_main_tab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }
    

    override fun onCreateView( inflater: LayoutInflater,  container: ViewGroup?,  savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not yet visible, the root setup waits for a later visibility
        // callback.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before the view exists, so nothing is built until the view
        // is ready; the isInitRoot check keeps the root from being built twice.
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
        // Sets the placeholder view's top margin to the status bar height so the header is drawn
        // below the status bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_main_tab),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("开黑");
        mView.findViewById<ImageView>(R.id.create_chat_room_img).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(view: View?) {
                // Ignores rapid repeated taps so that overlapping requests are not started.
                if (AppUtil.isFastClick()) {
                    return
                }
                fabuAction()
            }
        })
    }

    private fun fabuAction() {
        // Continues only when isNoLoginToLogin returns true. The loading dialog shown here is
        // followed by nextInfoCommon on both the success and the error path.
        if (isNoLoginToLogin(mContext)) {
            mContext.showDialogLoading(true)
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfoLast(),mContext,this,object :
                HttpObserver<DataInfoBean>(mContext){
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@KaiheiTabFragment, null, 1)
                    t.data?.let {
                        // Only a room with status 1 is re-entered. A null room or any other status
                        // falls through to the creation screen.
                        if (it.businessChatRoom != null&&it.businessChatRoom.status==1) {
                            // When chatRoomId is 0, the record id is used instead, e.g. chatRoomId
                            // 0 and id 57 give roomId 57.
                            if (it.businessChatRoom.chatRoomId==0) {
                                it.businessChatRoom.chatRoomId=it.businessChatRoom.id.toInt()
                            }
                            val roomId=it.businessChatRoom.chatRoomId
                            // Entering the voice room needs RECORD_AUDIO. If it is granted, the
                            // room opens; both kinds of denial show the same settings dialog,
                            // which casts mContext to Activity.
                            ModuleUtil.requestPermissions(
                                mContext,
                                object :
                                    BasePermission {
                                    override fun grantPermission(name: String) {
                                        ChatRoomActivity.newInstance(
                                            mContext, roomId,
                                            1, 0
                                        )
                                    }

                                    override fun deniedAskPermission(name: String) {
                                        PermissionUtil.showPermissionDialog(
                                            mContext as Activity,
                                            "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                                        )
                                    }

                                    override fun deniedNoAskPermission(name: String) {
                                        PermissionUtil.showPermissionDialog(
                                            mContext as Activity,
                                            "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                                        )
                                    }

                                }, "进入语音房间，需要访问 \"麦克风权限\"",
                                Manifest.permission.RECORD_AUDIO
                            )
                            // Returns so that the creation screen below is not also opened after
                            // the room is entered.
                            return
                        }
                    }
                    // Reached when the response has no data, no room, or a room whose status is
                    // not 1.
                    CreateChatRoomInfoActivity.newInstance(mContext,0,0, 1)
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@KaiheiTabFragment, null, 1)
                    // A failed lookup also leads to the creation screen instead of blocking the
                    // user.
                    CreateChatRoomInfoActivity.newInstance(mContext,0,0, 1)
                }

            })
        }

    }

    override fun initData()   {
        showEmptyLoading()
        requestData()
    }

    /**
     * Tab categories in display order. Index i here matches tab i, mList[i], and the title and
     * image lists built in initViewpager.
     */
    private val mListKind=ArrayList<KindInfoBean>()
    override fun retry() {
        showEmptyLoading()
        requestData()
    }
    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getKaiheiConfigList(), mContext,
            this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@KaiheiTabFragment, null)
                    // Both branches clear the list and put the local "推荐" entry first, e.g. 3
                    // server kinds give 4 tabs, and null data gives exactly one tab.
                    t.data?.let {
                        mListKind.clear()
                        val bean=KindInfoBean()
                        bean.name="推荐"
                        bean.imgResources=R.drawable.sy_kh
                        mListKind.add(bean)
                        mListKind.addAll(it)
                        initViewpager()
                    } ?: let {
                        mListKind.clear()
                        val bean=KindInfoBean()
                        bean.imgResources=R.drawable.sy_kh
                        bean.name="推荐"
                        mListKind.add(bean)
                        initViewpager()
                    }

                }

                override fun error(errorInfo: String?) {
                    // The pager is not built on error; retry shows loading again and repeats the
                    // request.
                    BaseRequestUtil.errorInfoCommon(mContext, this@KaiheiTabFragment, errorInfo, null)
                }

            })
    }
 
    override fun onResume() {
        super.onResume()
        // Skipped until the root layout exists, so only resumes after initialization clear
        // isFirstResume.
        if (!isInitRoot) return
        isFirstResume=false
    }
    private var isFirstResume =true

    private val mList=ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        // Cleared so that a repeated successful load replaces the pages instead of adding to them;
        // a new adapter is created each time.
        mList.clear()
        val mTitle=ArrayList<String>()
        val mImg=ArrayList<String>()
        mListKind.forEach {
            mImg.add(it.icoUrl?:"")
            mTitle.add(it.name?:"")
            // Each page is a chat room list filtered by its category's id.
            mList.add(
                ChatRoomListFragment.newInstance(10,
                    false,false, it.id)
            )
        }
        // Keeps every page alive, so switching tabs does not reload its list.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).offscreenPageLimit=mList.size
        mAdapter= FragmentAdapter(childFragmentManager,mList,mTitle)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab).adapter=mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_main_tab))
        for (i in 0 until mList.size) {
            val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab).getTabAt(i)
            // Stops if the tab layout has fewer tabs than pages.
            if (tab == null) break
            val inflate = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text_kaihei, null)
            tab.customView=inflate
            // Without an icon URL fall back to the local resource, then to the default avatar
            if (mImg[i].isEmpty()) {
                // An imgResources value of 0 means no local drawable was set; only the "推荐" entry
                // sets one here.
                if (mListKind[i].imgResources!=0) {
                    inflate.findViewById<ImageView>(R.id.tab_ico_img).setImageURL(mListKind[i].imgResources, 0)

                }else{
                    inflate.findViewById<ImageView>(R.id.tab_ico_img).setImageURL(R.drawable.morentouxiang, 0)

                }
            }else{
                inflate.findViewById<ImageView>(R.id.tab_ico_img).setImageURL(mImg[i], 0)

            }
            // Minimum width is 14dp per title character plus 4dp, e.g. "推荐" has 2 characters,
            // giving 32dp.
            inflate.findViewById<LinearLayout>(R.id.tab_ico_layout)
                .minimumWidth=AppUtil.dp2px(14f)*mTitle[i].length+AppUtil.dp2px(4f)
            // The initial state assumes tab 0 is selected. Tab 0 shows tab_img2 and tab_text2 and
            // hides tab_text; the other tabs do the reverse, and isSelected is set to match.
            inflate.findViewById<ImageViewApp>(R.id.tab_img).visibility=View.INVISIBLE
            inflate.findViewById<ImageViewApp>(R.id.tab_img2).visibilityBySelected=true
            inflate.findViewById<ImageViewApp>(R.id.tab_img2).visibility=if (i==0) View.VISIBLE else View.INVISIBLE
            inflate.findViewById<TextViewApp>(R.id.tab_text).visibilityBySelected=true
            inflate.findViewById<TextViewApp>(R.id.tab_text).visibility=if (i==0) View.INVISIBLE else View.VISIBLE
            inflate.findViewById<TextViewApp>(R.id.tab_text).boldBySelected=true
            inflate.findViewById<TextViewApp>(R.id.tab_text).text=mTitle[i]
            inflate.findViewById<TextViewApp>(R.id.tab_text2).visibilityBySelected2=true
            inflate.findViewById<TextViewApp>(R.id.tab_text2).visibility=if (i==0) View.VISIBLE else View.INVISIBLE
            inflate.findViewById<TextViewApp>(R.id.tab_text2).boldBySelected=true
            inflate.findViewById<TextViewApp>(R.id.tab_text2).text=mTitle[i]
            inflate.isSelected=i==0
        }
    }

    /**
     * Layout inflated for this fragment; it must contain every view id looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.main_fragment_kaihei_tab
    }
}
