/*
 * Shows the relationship categories of the user passed in the arguments as a vertical list, where
 * each row holds a horizontal list of that category's bound relations. requestData sends two
 * requests at the same time: the category list, which replaces mListGuimi, and the viewed user's
 * profile, which is stored in userInfo. When the signed-in user is viewing their own page, a third
 * request puts pending invitation ids onto the matching categories. The rows then switch between
 * owner mode, with invitation counts and detail dialogs, and visitor mode, with a bind button and
 * links to profiles. EventBus events and pull-to-refresh reload everything once the root layout
 * has been set up.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.custom.ChatActivityCustom
import dravadex.hzy.app.custom.ChongzhiTipDialogFragment
import dravadex.hzy.app.util.RefreshCareInfoEvent
import dravadex.hzy.app.util.isNoLoginToLogin

/**
 * 我的 守护分类
 */
class GuanxiListNewFragment2 : BaseFragment() {
    /**
     * Id of the user whose relations are shown. Each adapter compares it with mContext.getUserId()
     * to choose owner mode or visitor mode, and it is passed to every request that takes a user.
     */
    var userId = 0
    /**
     * Read from the "entryType" argument, which newInstance sets to 0 when the caller leaves it
     * out.
     */
    private var entryType = 0
    /**
     * Adapter for the outer category list. It stays null until initView runs, which is why
     * responses notify it through a safe call.
     */
    private var mAdapterGuimi: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Kept in a field so openChongzhiJinbiDialog can see whether a recharge tip is already
     * showing. The dialog's onDestroy callback sets it back to null.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null//钻石不足提示充值
    /**
     * Profile of userId, filled by requestData. While it is still null, the visitor bind button
     * opens the bind dialog without checking mutual follow.
     */
    var userInfo: PersonInfoBean? = null
    /**
     * Returns the srl refresh layout. mView must already be inflated, or the !! throws.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int
        = R.layout.main_fragment_user_guanxi_list_new2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, userId and entryType both stay 0. getInt also returns 0 for a missing
        // key.
        if (arguments != null) {
            userId = requireArguments().getInt("userId")
            entryType = requireArguments().getInt("entryType")
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Apart from the base call, nothing happens here before or after the isInitRoot check.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
    }

    /**
     * Lazy setup path: when the fragment becomes visible after its view exists and the root is not
     * set up yet, initRootLayout runs here. onCreateView covers the case where it is already
     * visible when the view is created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Set up at once if the fragment is already visible. Otherwise setup waits for
        // setUserVisibleHint(true).
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    override fun initView(mView: View) {
        // The same srl and recycler_view ids are looked up again below. Both refresh callbacks go
        // into requestData.
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), false)
        mAdapterGuimi = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mListGuimi)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Load-more passes false, so pageNum is not reset. guanxiListPersonNew takes only
                // userId, though, so the response still replaces the whole list.
                requestData(false)
            }
        })
    }

    override fun initData() {
        // Shows the empty-loading state before the first request, so the shared response helpers
        // have a state to replace.
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Switched to false by the first onResume that happens after the root is set up.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true. Otherwise retry does nothing
        // here.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Runs on the main thread because it touches adapters. It is ignored until the root is set up,
     * since the views and adapter may not exist yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshGuanxiInfoEvent) {
        if (!isInitRoot) {
            return
        }
        requestData(true)
    }

    /**
     * requestData() uses isFirst = true, so this does the same as the handler above. It also
     * fetches userInfo again, whose follow flags the bind button checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshCareInfoEvent) {
        if (!isInitRoot) {
            return
        }
        requestData()
    }

    /**
     * The outer adapter holds this same list object, so it is refilled in place rather than
     * replaced.
     */
    private val mListGuimi = ArrayList<PersonInfoBean>()

    //关系id
    val guanxiTypeGuimi = 1//闺蜜id
    /**
     * These category ids are matched against outInfo.id in the inner adapter to choose the level
     * badge background. Any other id gets the "other" background.
     */
    val guanxiTypeGemen = 2//哥们id
    val guanxiTypeJiaren = 3//家人id
    val guanxiTypeCp = 4//CP id
    fun requestData(isFirst: Boolean = true) {
        // pageNum is reset here but is not sent with either request below.
        if (isFirst) {
            pageNum = 1
        }
        // Category list for userId. Each item is a category carrying relationName,
        // residuePositionSize and its relationInfoList.
        val bean = BaseRequestUtil.getHttpApi().guanxiListPersonNew(userId)
        BaseRequestUtil.requestApiList(bean, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Shared success handling from BaseRequestUtil, given the srl layout. The profile
                // request below passes an extra 1 to the same helper.
                BaseRequestUtil.nextInfoCommon(mContext, this@GuanxiListNewFragment2, mView!!.findViewById(R.id.srl))
                // A null data field leaves the current list as it was. A non-null list replaces it
                // completely.
                t.data?.let { list ->
                    mListGuimi.clear()
                    mListGuimi.addAll(list)
                    mAdapterGuimi?.notifyDataSetChanged()//龟蜜
                    // Pending invitations are fetched only on one's own page, and only after the
                    // list is filled, so the matching step has categories to attach the ids to.
                    if (mContext.getUserId() == userId) {
                        requestDaichuliList()
                    }
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GuanxiListNewFragment2, errorInfo, mView!!.findViewById(R.id.srl))
            }
        })
        // Sent in parallel with the list request, not after it. Rows can therefore be bound before
        // userInfo arrives, and the list is not redrawn when it does.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(userId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GuanxiListNewFragment2, mView!!.findViewById(R.id.srl), 1)
                t.data?.let {
                    userInfo = it
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GuanxiListNewFragment2, errorInfo, mView!!.findViewById(R.id.srl), 1)
            }
        })
    }

    /**
     * 获取待处理的邀请，记到对应的关系上
     */
    private fun requestDaichuliList() {
        // Takes no user argument, unlike the list request.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().guanxiDaichuliList(), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                if (t.data != null) {
                    // For each pending item, every category whose id equals item.configId receives
                    // item.ids. For example, an item with configId 2 and ids [7, 9] gives category
                    // 2 the label "2条邀请信息", and tapping it opens invitation 7. A later item with
                    // the same configId overwrites the earlier ids.
                    for (item in t.data!!) {
                        //关系id
                        for (info in mListGuimi) {
                            if (item.configId == info.id) {
                                info.ids = item.ids
                            }
                        }
                    }
                    mAdapterGuimi?.notifyDataSetChanged()//龟蜜
                }
            }

            // Failures are ignored, and categories keep whatever ids they had.
            override fun error(errorInfo: String) {}
        })
    }

    /**
     * Shows the activity's loading dialog and passes mContext, not this fragment, as the request's
     * owner. On success it opens GuanxiYaoqingInfoDialogFragment with gxId and the fetched
     * details.
     */
    fun requestGuanxiInfo(gxId: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getGuanxiInfo(gxId), mContext, mContext, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                t.data?.let {
                    val mFragment = GuanxiYaoqingInfoDialogFragment.newInstance(gxId, it)
                    mFragment.show(mContext.supportFragmentManager, GuanxiYaoqingInfoDialogFragment::class.java.getName())
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, mContext, errorInfo, null, 1)
            }
        })
    }


    /**
     * 设置守护的适配器
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // A 12dp bottom padding with clipToPadding off lets the last row scroll above the padding
        // area.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, AppUtil.dp2px(12f))
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_user_guanxi_list_new_parent, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    itemView.findViewById<TextViewApp>(R.id.name_text_guimi).text = bean.relationName
                    itemView.findViewById<TextViewApp>(R.id.num_text_guimi).visibility = View.VISIBLE

                    // With 3 seats left and a relationName of "X", the text is "X位剩余3席". The count
                    // string is passed to putStrSearch together with color_f4329_pk. A count of 0
                    // or less shows "X位已满".
                    if (bean.residuePositionSize > 0) {
                        itemView.findViewById<TextViewApp>(R.id.num_text_guimi).text = AppUtil.putStrSearch(mContext, bean.residuePositionSize.toString(), bean.relationName + "位剩余" + bean.residuePositionSize + "席", R.color.color_f4329_pk)
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.num_text_guimi).text = bean.relationName + "位已满"
                    }
                    // Owner mode: the bind button is hidden and pending invitations are shown
                    // instead.
                    if (mContext.getUserId() == userId) {
                        itemView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).visibility = View.GONE//绑定关系按钮
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).visibility = if (bean.ids.isNullOrEmpty()) View.GONE else View.VISIBLE//邀请的数量
                        // The count text is set even when the view is hidden. The click below can
                        // only happen when ids is non-empty, because otherwise the view is GONE.
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).text = AppUtil.putStrSearch(mContext, bean.ids.size.toString(), bean.ids.size.toString() + "条邀请信息", R.color.color_f4329_pk)
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            // Only the first pending invitation of this category is opened.
                            requestGuanxiInfo(bean.ids[0])
                        }
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).visibility = View.GONE//邀请的数量
                        // True means the signed-in user may bind in this category. It turns false
                        // if that user is on either side of any existing relation in the category.
                        var isBandingGuanxi = true
                        for (info in bean.relationInfoList) {//已经绑定了这个关系
                            if (info.userId == mContext.getUserId() || info.toUserId == mContext.getUserId()) {
                                isBandingGuanxi = false//不可以绑定
                            }
                        }
                        // The button shows only when the user may still bind and at least one seat
                        // is left.
                        itemView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).visibility = if (!isBandingGuanxi || bean.residuePositionSize <= 0) View.GONE else View.VISIBLE//绑定关系按钮
                        itemView.findViewById<TextViewApp>(R.id.bangding_guanxi_tip_guimi).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            if (userInfo != null) {
                                // Mutual follow means both isCare and isFollowMy are non-zero. If
                                // either is 0, a toast is shown instead of the dialog.
                                if (userInfo!!.subjoinParameter.isCare != 0 && userInfo!!.subjoinParameter.isFollowMy != 0) {

                                    val mFragment = BangdingGuanxiDialogFragment.newInstance(userId, bean.id)
                                    mFragment.show(mContext.supportFragmentManager, BangdingGuanxiDialogFragment::class.java.getName())
                                } else {
                                    mContext.showToastCenterText("互相关注后才可绑定关系")
                                }
                            } else {
                                // Reached when the profile request has not returned yet or
                                // returned no data.
                                val mFragment = BangdingGuanxiDialogFragment.newInstance(userId, bean.id)
                                mFragment.show(mContext.supportFragmentManager, BangdingGuanxiDialogFragment::class.java.getName())
                            }

                        }
                    }

                    // A new inner adapter and layout manager are built each time this row is
                    // bound.
                    initMainItemRecyclerAdapter(itemView.findViewById(R.id.recycler_view_guimi), bean.relationInfoList, bean)
                    itemView.findViewById<TextViewApp>(R.id.no_data_tip_text_guimi).text = "暂无" + bean.relationName + "关系"
                    // When there are no relations, the "暂无…关系" tip takes the place of the
                    // horizontal list.
                    if (bean.relationInfoList.isEmpty()) {
                        itemView.findViewById<TextViewApp>(R.id.no_data_tip_text_guimi).visibility = View.VISIBLE
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_guimi).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.no_data_tip_text_guimi).visibility = View.GONE
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_guimi).visibility = View.VISIBLE
                    }

                }
            }
        }
        // Tapping a category row does nothing. Only the inner items and the buttons react.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 turns off the change animation on notifyDataSetChanged.
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Horizontal list of one category's relations. outInfo is that category, used for badge
     * colours and for the owner's detail dialog.
     */
    private fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>, outInfo: PersonInfoBean): BaseRecyclerAdapter<PersonInfoBean> {
        // With nested scrolling turned off, this inner list does not take part in the outer list's
        // nested scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(10f)
        recyclerView.setPadding(padding, 0, padding, 0)
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_user_guanxi_list_new, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Shows the other party of the relation: toUserInfo when the viewed user is
                    // the sender, otherwise userInfo. A null profile gives an empty avatar url and
                    // an empty name.
                    val mInfoUser = if (bean.userId == userId) bean.toUserInfo else bean.userInfo
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_guanxi).setCircleImageUrl(mInfoUser?.headIcon ?: "")
                    itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).text = "Lv." + bean.grade
                    itemView.findViewById<TextViewApp>(R.id.guanxi_zidingyi_content).text = bean.relationName
                    itemView.findViewById<TextViewApp>(R.id.guanxi_zidingyi_content).visibility = View.GONE
                    //纪念框，先重置缩放
                    itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1f
                    // The scale is reset because recycled views keep the previous bind's value.
                    // Without it, a 1.25 scale could remain on a type 3 frame.
                    itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1f
                    // bgType chooses the frame GIF and its scale. Any value outside 1–5 gets the
                    // same frame and 1.25 scale as 1. Every branch clears the layout background.
                    when (bean.bgType.toInt()) {
                        1 -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_1_gif, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.25f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.25f
                        }

                        2 -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_2_gif, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.1f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.1f

                        }

                        3 -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_3_gif, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1f

                        }

                        4 -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_4_gif, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.12f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.12f

                        }

                        5 -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_5_gif, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.09f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.09f

                        }

                        else -> {
                            itemView.findViewById<FrameLayout>(R.id.guanxi_content_layout).setBackgroundResource(0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).setImageURLGifLoopCount(R.drawable.guanxikuang_1_gif, 0)
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleX = 1.25f
                            itemView.findViewById<ImageView>(R.id.guanxi_content_img).scaleY = 1.25f

                        }
                    }
                    // The badge background depends on the category id, not on the individual
                    // relation.
                    when (outInfo.id) {
                        guanxiTypeGuimi -> itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_guimi)
                        guanxiTypeGemen -> itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_gemen)
                        guanxiTypeJiaren -> itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_jiaren)
                        guanxiTypeCp -> itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_cp)
                        else -> {
                            itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(R.drawable.corner_big_bg_guanxi_other)
                        }
                    }
                    itemView.findViewById<TextViewApp>(R.id.name_text_guanxi).text = mInfoUser?.nickname ?: ""
                    // The elapsed time from createTime (parsed by timToLong) to now is converted
                    // with getDaysByMs and shown as "一起N天".
                    val content = "一起" + FormatTimeUtil.getDaysByMs(System.currentTimeMillis() - (bean.createTime.timToLong())) + "天"
                    itemView.findViewById<TextViewApp>(R.id.content_tip_text).text = content
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // isFastClick drops repeated taps. The same guard protects the outer buttons.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                // Owner mode opens the detail dialog. Visitor mode opens the other party's
                // profile.
                if (mContext.getUserId() == userId) {
                    // The category id and name are written onto the shared list item before the
                    // dialog receives it.
                    bean.relationId = outInfo.id
                    bean.relationName = outInfo.relationName
                    val mFragment = GuanxiInfoDialogFragment.newInstance(userId, bean)
                    mFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(info: BaseDataBean) {
                            // When a gift was sent from the dialog, a SendGiftInfoEvent is posted
                            // with the gift's userId as conversation id, and the page then
                            // reloads.
                            if (info is GiftListInfoBean.GiftListBean) {
                                val mEvent: ChatActivityCustom.SendGiftInfoEvent = ChatActivityCustom.SendGiftInfoEvent()
                                mEvent.setConversationId(info.userId.toString())
                                mEvent.setGiftInfo(info)
                                EventBusUtil.post(mEvent)
                                requestData(true)//刷新界面
                            }
                        }

                        override fun onConfirmClick() {//充值
                            // setClearAlpha(false) is called on the detail dialog before the
                            // recharge tip is opened on top of it.
                            mFragment.setClearAlpha(false)
                            openChongzhiJinbiDialog()
                        }
                    }
                    mFragment.show(mContext.supportFragmentManager, GuanxiInfoDialogFragment::class.java.getName())
                } else {
                    // If the viewed user is the sender, the receiver's profile opens. Otherwise
                    // the sender's profile opens.
                    if (bean.userId == userId) {
                        UserInfoActivity.newInstance(mContext, bean.toUserId)//进入关系对方的主页
                    } else {
                        UserInfoActivity.newInstance(mContext, bean.userId)//进入陌生用户的主页
                    }
                }
            }
        })

        val manager = LinearLayoutManager(mContext)
        // Horizontal orientation, unlike the vertical outer list.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Carries no data. Posting it through EventBus makes a set-up fragment reload.
     */
    class RefreshGuanxiInfoEvent

    companion object {
        /**
         * Both values go into arguments, and onCreate reads them back under the same keys.
         */
        fun newInstance(userId: Int, entryType: Int = 0): GuanxiListNewFragment2 {
            val fragment = GuanxiListNewFragment2()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 打开充值金币弹窗
     */
    fun openChongzhiJinbiDialog() {
        // Returns early while a previous tip's dialog is still showing. If the dialog is gone or
        // was never created, a new tip is built.
        if (mFragmentChongzhiTip != null) {
            if (mFragmentChongzhiTip!!.dialog != null) {
                if (mFragmentChongzhiTip!!.dialog!!.isShowing) {
                    return
                }
            }
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        // A new instance replaces the field each time the method gets past the check above.
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        if (mFragmentChongzhiTip != null) {
            mFragmentChongzhiTip!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // Confirming opens ViewPagerListActivity with 17 and the title "我的钻石".
                    ViewPagerListActivity.newInstance(mContext, 17, "我的钻石")
                }

                override fun onDestroy() {
                    // Clearing the field on destroy means the next call builds a new tip instead
                    // of checking a destroyed one.
                    mFragmentChongzhiTip = null
                }
            })
        }
        if (mFragmentChongzhiTip != null) {//展示充值提示dialog
            mFragmentChongzhiTip!!.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.getName())
        }
    }
}
