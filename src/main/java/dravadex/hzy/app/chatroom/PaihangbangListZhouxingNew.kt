/*
 * Shows a ranking as a fragment: a main list of people with avatar, name and formatted score, plus
 * a header that shows the first entry of a second list. newInstance packs the arguments and
 * onCreate reads them back. entryType decides, through isFromTuhao, which request types and header
 * label are used. objectId decides whether a room id is sent and how the top area is laid out. The
 * root layout is built lazily once the page is visible, initView wires the tabs, the rules panel
 * and retry, and requestData starts both list requests, which feed initViewData and the header
 * views.
 */
package dravadex.hzy.app.chatroom

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.mine.UserInfoActivity
import dravadex.hzy.app.util.isNoLoginToLogin

class PaihangbangListZhouxingNew   : BaseFragment() {
    private var objectId: Int = 0 //房间ID
    private var ownerId: Int = 0 //房间的房主ID
    private var isOwner: Int = 0 //是否拥有者
    private var isAdmin: Int = 0 //是否是管理员
    private var isEmcee: Int = 0 //是否是主持
    private var entryType: Int = 0 //入口的类型，0魅力榜  1贡献榜
    /**
     * True only when entryType equals ENTRY_TYPE_GONGXIAN; every other value, including unexpected
     * ones, is handled like ENTRY_TYPE_MEILI.
     */
    private fun isFromTuhao(): Boolean {
        return entryType == ENTRY_TYPE_GONGXIAN
    }
    companion object {
        const val ENTRY_TYPE_MEILI = 0
        const val ENTRY_TYPE_GONGXIAN = 1
        /**
         * Every parameter has a default, so callers pass only what they need. The keys written
         * here must match the ones read in onCreate; a key that is missing reads back as 0.
         */
        fun newInstance(objectId: Int = 0, entryType: Int = ENTRY_TYPE_MEILI,isOwner: Int = 0,isAdmin: Int = 0,isEmcee: Int = 0,ownerId: Int = 0): PaihangbangListZhouxingNew {
            val zhouxingNew = PaihangbangListZhouxingNew()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            // Stored already converted to pixels, taken from 160dp at the moment the fragment is
            // created.
            bundle.putInt("marginTop", AppUtil.dp2px(160f))

            zhouxingNew.arguments = bundle
            return zhouxingNew
        }
    }
    fun setAppbarHeight(isSetToolBarHeight: Boolean) {
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_list_zhouxing_new
    }

    /**
     * Gives the base class the root_layout_zxlist view. mView must already be inflated, otherwise
     * the !! throws.
     */
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout_zxlist)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields change only when arguments exist. A fragment built without newInstance keeps
        // every ID at 0, and that later counts as no room because objectId <= 0.
        if (arguments != null) {
            objectId = arguments!!.getInt("objectId")
            ownerId = arguments!!.getInt("ownerId")
            isOwner = arguments!!.getInt("isOwner")
            isAdmin = arguments!!.getInt("isAdmin")
            isEmcee = arguments!!.getInt("isEmcee")
            entryType = arguments!!.getInt("entryType")
        }
    }

    /**
     * mList is the one list shared with the adapter. initViewData changes it in place and then
     * notifies the adapter, so it must never be swapped for a new instance.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mList = ArrayList<PersonInfoBean>()
    /**
     * Runs the base behaviour and then returns early when the root is not ready; in both cases
     * nothing more happens here.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
    }

    /**
     * Lazy setup: the root layout is built the first time the page becomes visible, but only once
     * the view exists. onCreateView covers the case where the page is already visible when it is
     * created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * The base call provides mView. The background is set before any lazy root build, so it
     * already shows while the content loads.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        if (isFromTuhao()) {
            setRootLayoutBgResource(R.drawable.zhouxingbang_bg)
        }else
        {
            setRootLayoutBgResource(R.drawable.zhouxingbang_bg)
        }

        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    private var chatRoomInfo: DataInfoBean? = null
    /**
     * Receives the sticky room-info event on the main thread and keeps its payload in
     * chatRoomInfo.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }
    /**
     * Sets up the views that do not depend on data. The layout depends on objectId, the tab row
     * starts with ribang_text selected, the medal layouts are hidden and the click handlers are
     * attached. No request is made here.
     */
    override fun initView(mView: View) {
        mView?.findViewById<FrameLayout>(R.id.jieti_tip_layout)?.apply {
            setBackgroundResource(if (isFromTuhao()) {
                R.drawable.zhouxingbang_jiangtai
            } else {
                R.drawable.zhouxingbang_jiangtai
            })
        }

        // No room: the round bangdan image is hidden, the whole parent carries the background, and
        // the content is pushed below the status bar.
        if (objectId <= 0) {
            mView?.findViewById<CircleImageView>(R.id.bg_tip_img_bangdan_zxlist)?.visibility = View.GONE
            mView?.findViewById<FrameLayout>(R.id.root_layout_parent_zxlist)?.apply {
                setBackgroundResource(if (isFromTuhao()) {
                    R.drawable.zhouxingbang_bg
                } else {
                    R.drawable.zhouxingbang_bg
                })
            }

            mView?.findViewById<View>(R.id.view_temp_paihangbang_all_zxlist)?.apply {
                // The top margin equals the status bar height, so this view starts just under the
                // status bar.
                viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
            }

            mView?.findViewById<LinearLayout>(R.id.jiangli_guize_tip_layout)?.apply {
                // Example: with a 72px status bar and 102dp = 306px at 3x density, the rules panel
                // gets a top margin of 378px.
                viewSetLayoutParamsMarginFrame(0, AppUtil.getStatusHeight(mContext) + AppUtil.dp2px(102f), 0, 0)
            }
        } else {
            // With a room, the parent loses its background and the image view carries it instead.
            // The rules panel then sits 102dp down, with no status bar offset.
            mView?.findViewById<FrameLayout>(R.id.root_layout_parent_zxlist)?.setBackgroundResource(0)

            mView?.findViewById<CircleImageView>(R.id.bg_tip_img_bangdan_zxlist)?.apply {
                visibility = View.VISIBLE

                setImageResource(if (isFromTuhao()) {
                    R.drawable.zhouxingbang_bg
                } else {
                    R.drawable.zhouxingbang_bg

                })
            }

            mView?.findViewById<LinearLayout>(R.id.jiangli_guize_tip_layout)?.apply {
                viewSetLayoutParamsMarginFrame(0, AppUtil.dp2px(102f), 0, 0)
            }
        }

        mView?.findViewById<FrameLayout>(R.id.jieti_tip_layout)?.apply {
            // A negative top margin pulls this layout up by 106dp plus the status bar. Example:
            // 318px + 72px at 3x density gives -390px.
            viewSetLayoutParamsMarginLinear(0, -(AppUtil.dp2px(106f) + AppUtil.getStatusHeight(mContext)), 0, 0)
        }


        // Offsets the loading content 160dp from the top, the same amount newInstance stores as
        // marginTop.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(160f))

        // The adapter is bound to mList, so any change to mList must be followed by an adapter
        // notification.
        mAdapter = initMainRecyclerAdapter(mView!!.findViewById(R.id.recycler_view), mList)


        // This header label depends only on entryType. The shouzhou avatar, name and no-data views
        // stay hidden until the second request in requestData answers.
        mView!!.findViewById<TextViewApp>(R.id.bangdan_tip_text_shangzhou).text =  if (isFromTuhao()) {
            "上周贡献榜第一"
        }else {
            "上周魅力榜第一"
        }

        mView!!.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou)?.apply {
            visibility = View.GONE
        }
        mView!!.findViewById<TextViewApp>(R.id.name_text_shangzhou)?.apply {
            visibility = View.GONE
        }

        mView!!.findViewById<TextViewApp>(R.id.no_data_text_shangzhou)?.apply {
            visibility = View.GONE
        }

        // Both images load the same config text; the second flag only picks which title and text
        // pair receives it. isFastClick drops quick repeat taps.
        mView?.findViewById<ImageView>(R.id.zhouxingbang_guize_img)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestGuize(true, false)
            }
        })

        mView?.findViewById<ImageView>(R.id.zhouxingbang_jiangli_img)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestGuize(true, true)
            }
        })

        // Starting state: ribang_text is the selected tab, with the white rounded background and
        // darker text; the other three are plain with lighter text. The tab handlers below read
        // isSelected to skip a reload.
        mView!!.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
        mView?.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
                setBackgroundResource(R.drawable.corner_big_white_alpha50)
        }
        mView?.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
            setTextColor(resources.getColor(R.color.gray_3))
        }

        mView!!.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
        mView?.findViewById<TextViewApp>(R.id.zhoubang_text)?.apply {
            setBackgroundResource(0)
        }
        mView?.findViewById<TextViewApp>(R.id.zhoubang_text)?.apply {
            setTextColor(resources.getColor(R.color.gray_6))
        }

        mView!!.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
        mView?.findViewById<TextViewApp>(R.id.yuebang_text)?.apply {
            setBackgroundResource(0)
        }
        mView?.findViewById<TextViewApp>(R.id.yuebang_text)?.apply {
            setTextColor(resources.getColor(R.color.gray_6))
        }

        mView!!.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = false
        mView?.findViewById<TextViewApp>(R.id.zongbang_text)?.apply {
            setBackgroundResource(0)
        }
        mView?.findViewById<TextViewApp>(R.id.zongbang_text)?.apply {
            setTextColor(resources.getColor(R.color.gray_6))
        }


        // Each tab handler follows the same order. It ignores a tap on the tab that is already
        // selected, resets to page 1, starts initData, then moves the selection and styling to the
        // tapped tab. requestData reads no tab state, so every tab sends the same request; only
        // getDateTipStr reads the selection.
        mView!!.findViewById<TextViewApp>(R.id.ribang_text).setOnClickListener({ view ->
            view as TextViewApp
            if (view.isSelected()) {
                return@setOnClickListener
            }

            setPageNum(1)
            initData()
            mView!!.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
            mView?.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
                background = if (isFromTuhao()) {
                    resources.getDrawable(R.drawable.corner_big_white_alpha50)
                }else {
                    resources.getDrawable(R.drawable.corner_big_white_alpha50)
                }
            }
            mView?.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_3))
            }

            mView!!.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.zhoubang_text)?.apply {
                background = null
            }
            mView?.findViewById<TextViewApp>(R.id.zhoubang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }

            mView!!.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.yuebang_text)?.apply {
                background =null
            }
            mView?.findViewById<TextViewApp>(R.id.yuebang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }
            mView!!.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.zongbang_text)?.apply {
                  background = null
            }
            mView?.findViewById<TextViewApp>(R.id.zongbang_text)?.apply {
               setTextColor(resources.getColor(R.color.gray_6))
            }
        })
        // Same flow as ribang_text, with zhoubang_text becoming the selected tab.
        mView!!.findViewById<TextViewApp>(R.id.zhoubang_text).setOnClickListener({ view ->
            view as TextViewApp
            if (view.isSelected) {
                return@setOnClickListener
            }
            setPageNum(1)
            initData()
            view.isSelected = true
            view.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            view.setTextColor(view.resources.getColor(R.color.gray_3))
            mView!!.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
                background = null
            }
            mView?.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }

            mView!!.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.yuebang_text)?.apply {
                background = null
            }
            mView?.findViewById<TextViewApp>(R.id.yuebang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }
            mView!!.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.zongbang_text)?.apply {
               background = null
            }
            mView?.findViewById<TextViewApp>(R.id.zongbang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }
        })
        // Same flow again, with yuebang_text becoming the selected tab.
        mView!!.findViewById<TextViewApp>(R.id.yuebang_text).setOnClickListener({ view ->
            view as TextViewApp
            if (view.isSelected) {
                return@setOnClickListener
            }
            setPageNum(1)
            initData()
            view.isSelected = true
            view.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            view.setTextColor(view.resources.getColor(R.color.gray_3))
            mView!!.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView!!.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView!!.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = true
            mView!!.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
                background = null
            }
            mView?.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }

            mView!!.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.zhoubang_text)?.apply {
                background = null
            }
            mView?.findViewById<TextViewApp>(R.id.zhoubang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }
            mView!!.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.zongbang_text)?.apply {
                background = null
            }
            mView?.findViewById<TextViewApp>(R.id.zongbang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }
        })
        // Same flow again, with zongbang_text becoming the selected tab.
        mView!!.findViewById<TextViewApp>(R.id.zongbang_text).setOnClickListener({ view ->
            view as TextViewApp
            if (view.isSelected) {
                return@setOnClickListener
            }
            setPageNum(1)
            initData()
            view.isSelected = true
            view.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            view.setTextColor(view.resources.getColor(R.color.gray_3))
            mView!!.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView!!.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView!!.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView!!.findViewById<TextViewApp>(R.id.zongbang_text).isSelected = true
            mView?.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
                background = null
            }
            mView?.findViewById<TextViewApp>(R.id.ribang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }
            mView!!.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.zhoubang_text)?.apply {
                background = null
            }
            mView?.findViewById<TextViewApp>(R.id.zhoubang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }
            mView!!.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView?.findViewById<TextViewApp>(R.id.yuebang_text)?.apply {
                background = null
            }
            mView?.findViewById<TextViewApp>(R.id.yuebang_text)?.apply {
                setTextColor(resources.getColor(R.color.gray_6))
            }

        })

        // The gold, silver and bronze layouts are hidden here, and no code in this class makes
        // them visible again.
        mView?.findViewById<FrameLayout>(R.id.jinpai_tip_layout)?.apply {
            visibility = View.GONE
        }
        mView?.findViewById<FrameLayout>(R.id.yinpai_tip_layout)?.apply {
            visibility = View.GONE
        }
        mView?.findViewById<FrameLayout>(R.id.tongpai_tip_layout)?.apply {
            visibility = View.GONE
        }

        // Tapping the no-data text reloads the first page with a dialog spinner, instead of the
        // empty-layout loader that initData uses.
        mView?.findViewById<TextViewApp>(R.id.no_data_text_bangdan)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                showDialogLoading(true)
                requestData(true)
            }
        })
    }

    /**
     * Holds the last non-empty rule text received. requestGuize sets it, and an empty response
     * leaves it unchanged.
     */
    internal var guizeStr = ""
    /**
     * Loads the config text and shows it in the rules panel. isFromClick controls the dialog
     * spinner both ways, so showLoading is empty and hideLoading hides only a spinner that was
     * shown. isFromJiangLi shows the jiangli title and text views and hides the plain pair; when
     * false, the reverse happens.
     */
    private fun requestGuize(isFromClick: Boolean, isFromJiangLi: Boolean) {

        if (isFromClick) {
            showDialogLoading(true)
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getZhouxingConfigInfo()
            , mContext, this, object : HttpObserver<BaseResponse<*>>(mContext) {
            override fun hideLoading() {
                if (isFromClick) {
                    hideDialogLoading()
                }
            }

            override fun showLoading() {

            }
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(data: BaseResponse<*>?) {
                // The response is cast to BaseResponse<String>. A null or empty payload returns
                // before the panel is made visible, so the panel keeps whatever state it had.
                data as BaseResponse<String>
                val guize = data.getData()
                if (guize.isNullOrEmpty()) {
                    return
                }
                guizeStr = guize
                mView!!.findViewById<LinearLayout>(R.id.jiangli_guize_tip_layout)?.apply {
                    visibility = View.VISIBLE
                }

                if (isFromJiangLi) {
                    mView!!.findViewById<TextViewApp>(R.id.guizi_text_title_jiangli)?.apply {
                        visibility = View.VISIBLE
                    }
                    mView!!.findViewById<TextViewApp>(R.id.guizi_text_title)?.apply {
                        visibility = View.GONE
                    }
                    mView!!.findViewById<TextViewApp>(R.id.guizi_text_jiangli)?.apply {
                        visibility = View.VISIBLE
                    }
                    mView!!.findViewById<TextViewApp>(R.id.guizi_text)?.apply {
                        visibility = View.GONE
                    }
                    mView!!.findViewById<TextViewApp>(R.id.guizi_text_jiangli)?.text = "" + guize
                }else {
                    mView!!.findViewById<TextViewApp>(R.id.guizi_text_title_jiangli)?.apply {
                        visibility = View.GONE
                    }
                    mView!!.findViewById<TextViewApp>(R.id.guizi_text_title)?.apply {
                        visibility = View.VISIBLE
                    }
                    mView!!.findViewById<TextViewApp>(R.id.guizi_text_jiangli)?.apply {
                        visibility = View.GONE
                    }
                    mView!!.findViewById<TextViewApp>(R.id.guizi_text)?.apply {
                        visibility = View.VISIBLE
                    }
                    mView!!.findViewById<TextViewApp>(R.id.guizi_text)?.text = "" + guize
                }
            }
        })
    }


    /**
     * Type argument for the main list request: 4 for ENTRY_TYPE_GONGXIAN, otherwise 2. It depends
     * only on entryType, not on the selected tab.
     */
    private fun getDateRequestType(): Int {
        return if (isFromTuhao()) {
            4
        } else {
        2
        }
    }

    /**
     * Type argument for the second request, which fills the header: 5 for ENTRY_TYPE_GONGXIAN,
     * otherwise 3.
     */
    private fun getDateRequestTypeLast(): Int {
        return if (isFromTuhao()) {
            5
        } else {
            3
        }
    }

    /**
     * Picks a label from the tab selection, checking ribang_text first and then zhoubang_text. If
     * neither is selected, for example when yuebang_text or zongbang_text is, the third label is
     * returned. mView must exist.
     */
    private fun getDateTipStr(): String {
        if (mView!!.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
            return "本日榜首"
        }else if (mView!!.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
            return "本周榜首"
        }
        return "本月榜首"
   }

    /**
     * Shows the empty-layout loader and loads the first page; each tab handler calls this right
     * after resetting the page to 1.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }


    /**
     * Starts as true and turns false on the first resume after the root is initialised; any resume
     * before that leaves it true.
     */
    private var isFirstResume = true
        //是否是首次初始化
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
            isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true for the current context; otherwise no
        // request is made.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Starts two independent requests: the main list with getDateRequestType and the header list
     * with getDateRequestTypeLast. Each callback updates different views, so their responses may
     * arrive in either order. isFirst resets the page to 1 and decides whether a failure empties
     * the screen or only shows a toast.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }

        // Hides any earlier error text before the request, so it reappears only if this response
        // fails.
        mView!!.findViewById<TextViewApp>(R.id.no_data_text_bangdan)?.visibility = View.GONE
        val httpApi = BaseRequestUtil
                .getHttpApi()
        val mObservable = httpApi
                .bangdanList(if (objectId <= 0) null else objectId,null,getDateRequestType())

        BaseRequestUtil.requestApiList(mObservable, mContext, this,
                object : HttpObserver<BaseResponse<ArrayList<PersonInfoBean>>>(mContext) {
                    override fun onSuccess(data: BaseResponse<ArrayList<PersonInfoBean>>?) {
                        // Failure path: on a first load with nothing on screen, the base error
                        // view and the no-data text show the tip from the response. When data is
                        // already on screen, only a toast appears and the list stays visible.
                        if (data == null || data.getData() == null) {
                            if (isFirst && mList.isEmpty()) {
                                isDefaultShowErrorView(data)

                                mView?.findViewById<TextViewApp>(R.id.no_data_text_bangdan)?.apply {
                                    text = "" + BaseRequestUtil.getTip(data)
                                    visibility = View.VISIBLE
                                }
                            } else {
                                AppUtil.showToast(BaseRequestUtil.getTip(data))
                            }

                            if (!isFirst) { //除第一页以外的上啦得到的错误，还原页数
                                // The page never drops below 1. For example, a failed load at page
                                // 3 goes back to 2, while a failed load at page 1 stays at 1.
                                if (getPageNum() > 1) {
                                    setPageNum(getPageNum() - 1)
                                }
                            }
                            return
                        }

                        if (!isFirst) {
                            // An empty later page only shows a toast; initViewData still runs
                            // afterwards and advances the page.
                            if (data.getData().isEmpty()) {
                                AppUtil.showToast("暂无更多数据")
                            }
                        }

                        // The size of this batch is passed as total.
                        initViewData(isFirst, data.getData().size,data.getData())
                    }
                })

        BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi()
                        .bangdanList(if (objectId <= 0) null else objectId,null,getDateRequestTypeLast())

        , mContext, this,
                object : HttpObserver<BaseResponse<ArrayList<PersonInfoBean>>>(mContext) {
                    override fun onSuccess(data: BaseResponse<ArrayList<PersonInfoBean>>?) {
                        // A null response or payload leaves the header in whatever state it had.
                        if (data == null || data.getData() == null) {
                            return
                        }
                        val popTipText = mView?.findViewById<TextViewApp>(R.id.bangdan_tip_text_shangzhou)
                        // Empty list: the tip label and the no-data text show, with the response
                        // tip as the text, and the avatar and name stay hidden.
                        if (data.getData().isEmpty()) {

                            popTipText?.apply {
                                visibility = View.VISIBLE
                            }
                            mView!!.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou)?.apply {
                                visibility = View.GONE
                            }
                            mView!!.findViewById<TextViewApp>(R.id.name_text_shangzhou)?.apply {
                                visibility = View.GONE
                            }
                            mView!!.findViewById<TextViewApp>(R.id.no_data_text_shangzhou)?.apply {
                                visibility = View.VISIBLE
                            }
                            mView!!.findViewById<TextViewApp>(R.id.no_data_text_shangzhou)?.text = "" + BaseRequestUtil.getTip(
                                    data)
                            return
                        }
                        popTipText?.visibility = View.GONE
                        // Only the first entry of this list is used for the header.
                        val tipBean = data.getData().get(0)
                        mView!!.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou)?.apply {
                            visibility = View.VISIBLE
                        }
                        mView!!.findViewById<TextViewApp>(R.id.name_text_shangzhou)?.apply {
                            visibility = View.VISIBLE
                        }
                        mView!!.findViewById<TextViewApp>(R.id.no_data_text_shangzhou)?.apply {
                            visibility = View.GONE
                        }
                        // The avatar URL is API.BASE_URL_PHOTO_NORMAL followed by the avatar path.
                        // Glide is tied to the same view it loads into.
                        Glide.with(mView?.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou)!!)
                                .load(API.BASE_URL_PHOTO_NORMAL + tipBean.avatar)
                                .into(mView?.findViewById<CircleImageView>(R.id.header_icon_img_shouzhou)!!)

                        mView!!.findViewById<TextViewApp>(R.id.name_text_shangzhou)?.text = "" + tipBean.nickname
                    }
                })
    }

    /**
     * Applies a successful batch. It advances the page, then replaces mList (when isFirst) or
     * appends to it, notifies the adapter with the matching call, and shows or hides the list.
     * Call it only with the current response, because the page counter moves on every call.
     */
    fun initViewData(isFirst: Boolean, total: Int, tempList: ArrayList<PersonInfoBean>) {
        // The next request asks for the new page. For example, after page 1 loads, getPageNum
        // returns 2.
        setPageNum(getPageNum() + 1)

        if (isFirst) {
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(tempList)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // An append notifies only the new range. For example, 10 rows held plus 5 new ones
            // gives notifyItemRangeInserted(10, 5).
            mAdapter?.notifyItemRangeInserted(oldSize, tempList.size)
        }

        if (mList.isEmpty()) {
            // INVISIBLE hides the list but keeps its space in the layout.
            mView!!.findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.INVISIBLE
        }else {
            mView!!.findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.VISIBLE
        }
        setLastPage(!((mList.isNotEmpty() && mList.size < total) && !tempList.isEmpty()))
    }

    /**
     * Builds the adapter over the shared list and installs it with a vertical LinearLayoutManager.
     * The caller keeps the returned adapter for later notifications.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Turning off clipToPadding, together with 8dp of vertical padding, lets rows scroll
        // through the padding instead of being cut off at it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f))
        // Nested scrolling is turned off, so this list does not start nested scrolls with an
        // enclosing scrolling parent.
        recyclerView.isNestedScrollingEnabled = false

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chat_room_item_paihangbang_list_all_new, list) {
            override fun bindData(holder: ViewHolder, mContext: Context, list: ArrayList<PersonInfoBean>, resId: Int, position: Int) {
                val bean = list[position]

                Glide.with(mContext)
                        .load(API.BASE_URL_PHOTO_NORMAL + bean.avatar)
                        .into(holder.getView(R.id.header_icon_img_paihangbang_all_new))
                holder.getView<TextViewApp>(R.id.count_text_paihangbang_all_new).apply {
                    // The score is formatted by AppUtil.toTenThousand with the true flag.
                    text = AppUtil.toTenThousand(bean.score, true)
                }

                holder.getView<TextViewApp>(R.id.name_text_paihangbang_all_new).apply {
                    text = bean.nickname
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Reads from the list passed to this method, which is the same mList the adapter
                // shows, so the position matches the tapped row.
                val data = list[position]
                UserInfoActivity.newInstance(mContext, data.userId)
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 makes item changes apply at once, without the change animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter

    }
}
