/*
 * Shows one chat-room member's profile card inside a ChatRoomUserInfoDialogFragment parent and
 * lets the viewer act on that member. newInstance packs the member id, room id and the viewer's
 * role flags into arguments, and onCreate reads them back. The root layout is built lazily, once
 * the page is visible; initView hides the content, and initData, retry and the refresh events all
 * go through requestData. requestData fires the relation-list request and the profile request side
 * by side, and the profile response goes to initViewData, which binds every view, wires the
 * buttons and resizes the parent dialog. Moderation buttons open confirmation dialogs whose
 * dismiss-listener classes receive this fragment and carry the action on.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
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
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.custom.ChongzhiTipDialogFragment
import dravadex.hzy.app.mine.UserInfoActivity
import dravadex.hzy.app.util.ModuleUtil
import dravadex.hzy.app.util.RefreshCareInfoEvent

/**
 * A page hosted by a parent dialog; nothing is bound until the root layout is initialised and the
 * profile request returns.
 */
class UserInfoDialogFragment : BaseFragment() {

    /**
     * Set only by the sticky ChatRoomInfoEvent handler below.
     */
    private var chatRoomInfo: DataInfoBean? = null
    /**
     * Sent with the profile request, the mic request and the fan-list dialog; 0 if the argument
     * was missing.
     */
    internal var chatRoomId = 0
    /**
     * Id of the member shown on the card, not the viewer; comparing it with getUserId(mContext)
     * decides whether this is the viewer's own card.
     */
    internal var objectId = 0
    private var ownerId = 0
    /**
     * Copied from each new profile response; internal so other classes in the module can read the
     * current value.
     */
    internal var isShield = 0
    private var isFriend = 0
    /**
     * Cleared by the first onResume that follows root initialisation.
     */
    private var isFirstResume = true
    /**
     * isAdmin, isEmcee and isOwner describe the viewer's own role in the room, taken from
     * arguments; any nonzero value counts as true.
     */
    internal var isAdmin = 0
    internal var isEmcee = 0
    internal var isOwner = 0
    /**
     * Refreshed from subjoinParameter on every bind, so it tracks the last server answer rather
     * than local clicks.
     */
    internal var isCare = 0

    /**
     * Last bound profile; its lastSvga* URLs are carried into the next response so unchanged
     * animations are not restarted.
     */
    internal var chatRoomUserInfo: PersonInfoBean? = null

    private var mAdapterGuanxi: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    /**
     * The same list instance is handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged, never reassigned.
     */
    private val mListGuanxi = ArrayList<PersonInfoBean>()

    /**
     * Relation type codes, held as plain Ints from 1 to 4.
     */
    internal val guanxiTypeGuimi = 1  //闺蜜
    internal val guanxiTypeGemen = 2  //哥们
    internal val guanxiTypeJiaren = 3  //家人
    internal val guanxiTypeCp = 4  //CP


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_user_info_dialog
    }

    /**
     * root_layout is the view handed to the base class as this page's empty-state host.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout) as FrameLayout
    }

    /**
     * Arguments are read before super.onCreate so the fields already hold their values when the
     * base class's onCreate runs; a missing key reads as 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            chatRoomId = it.getInt("chatRoomId")
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isOwner = it.getInt("isOwner")
        }

        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Each value is stored under the exact key onCreate reads, so a key changed in one place
         * must be changed in the other.
         */
        fun newInstance(
            isOwner: Int,
            isAdmin: Int,
            isEmcee: Int,
            objectId: Int,
            chatRoomId: Int,
            ownerId: Int
        ): UserInfoDialogFragment {
            val fragment = UserInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("objectId", objectId)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("chatRoomId", chatRoomId)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * If the page is not visible yet, root initialisation is deferred to setUserVisibleHint.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    /**
     * Ignored until the view exists; isInitRoot makes sure initRootLayout runs at most once from
     * here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView.not()) return
        if (isUserVisible() && isInitRoot.not()) {
            initRootLayout()
        }
    }

    /**
     * Closes the hosting dialog, but only when the parent is a ChatRoomUserInfoDialogFragment;
     * under any other parent this does nothing.
     */
    fun dismiss() {
        var parentFragment = parentFragment
        if (parentFragment is ChatRoomUserInfoDialogFragment) {
            parentFragment.dismiss()
        }
    }

    /**
     * Content, header and the more button start INVISIBLE (still taking space) and only the
     * profile response makes content and header visible again.
     */
    override fun initView(mView: View) {
        val contentLayoutRoot = mView.findViewById<LinearLayout>(R.id.content_layout_root)
        contentLayoutRoot.visibility = View.INVISIBLE

        val headerIconTipLayout = mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout)
        headerIconTipLayout.visibility = View.INVISIBLE

        val moreImg = mView.findViewById<ImageView>(R.id.more_img)
        moreImg.visibility = View.INVISIBLE

        val rootLayoutParent = mView.findViewById<FrameLayout>(R.id.root_layout_parent)
        rootLayoutParent.setOnClickListener(RootLayoutParentClickListener())

        // Same more_img view as above, looked up a second time to attach its listener.
        val moreImgMore = mView.findViewById<ImageView>(R.id.more_img)
        moreImgMore.setOnClickListener(MoreImgClickListener(this))

        val recyclerViewGuanxi = mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi)
        // The adapter keeps a reference to mListGuanxi, which requestGuanxiList refills later.
        mAdapterGuanxi = initMainRecyclerAdapter(recyclerViewGuanxi, mListGuanxi)
    }

    /**
     * Only asks for confirmation; what happens on confirm is up to JiaruheimingdanDismissListener,
     * which receives this fragment.
     */
    fun requestJiaruheimingdan() {

        val fragment = AppTipDialogFragment.newInstance(
            "确定加入黑名单吗？",
            "黑名单",
            R.color.gray_3,
            true,
            true,
            "确定",
            "取消"
        )
        fragment.mOnDismissListener = JiaruheimingdanDismissListener(this)
        val fragmentManager = mContext.supportFragmentManager
        fragment?.show(fragmentManager, AppTipDialogFragment::class.java.name)

    }

    /**
     * Same pattern as the block above, with JiechuheimingdanDismissListener handling the outcome.
     */
    fun requestJiechuheimingdan() {

        val fragment = AppTipDialogFragment.newInstance(
            "确定解除黑名单吗？",
            "黑名单",
            R.color.gray_3,
            true,
            true,
            "确定",
            "取消"
        )
        fragment.mOnDismissListener = JiechuheimingdanDismissListener(this)
        val fragmentManager = mContext.supportFragmentManager
        fragment?.show(fragmentManager, AppTipDialogFragment::class.java.name)

    }

    /**
     * initData and retry both show the loading state and reload both requests.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Returns early until the root is initialised, and the first resume after that only clears
     * isFirstResume.
     */
    override fun onResume() {
        super.onResume()
        if (isInitRoot.not()) return
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

    /**
     * Both refresh events re-run requestData, and both are ignored until the root layout exists,
     * because initViewData needs the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshChatRoomUserInfoEvent) {
        if (isInitRoot.not()) return
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshCareInfoEvent) {
        if (isInitRoot.not()) return
        requestData()
    }

    /**
     * sticky = true lets a ChatRoomInfoEvent posted before this subscriber registered still be
     * delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }


    /**
     * Clears every sticky event on the bus each time the fragment starts, so a sticky
     * ChatRoomInfoEvent is delivered once and not replayed to later subscribers.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }


    /**
     * 获取人际关系列表
     */
    private fun requestGuanxiList() {
        // The response is a list of relation groups, each with its own relationInfoList of people
        // for objectId.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().guanxiListPersonNew(objectId),
            mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(model: BaseResponse<ArrayList<PersonInfoBean>>) {
                    if (activity != null && isAdded) {
                        // The list is replaced only on a non-empty response; a null or empty
                        // response leaves the previous items in place.
                        model.data?.let { listGuanxi ->
                            if (listGuanxi.isNotEmpty()) {
                                mListGuanxi.clear()
                                listGuanxi.forEach {
                                    // Each person is stamped with its group's id and relationName;
                                    // e.g. groups of 2 and 1 people flatten into 3 items, each
                                    // tagged with its own group.
                                    it.relationInfoList?.forEach { person ->
                                        person?.relationId = it.id
                                        person?.relationName = it.relationName
                                    }
                                    // Requires every group's relationInfoList to be non-null.
                                    mListGuanxi.addAll(it.relationInfoList!!)   //多个关系用户合集显示
                                }
                                mAdapterGuanxi?.notifyDataSetChanged()
                            }

                        }
                        // Visibility follows the final list size, so earlier items stay shown when
                        // a later response is empty.
                        if (mListGuanxi.isEmpty()) {
                            mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi).visibility =
                                View.GONE
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).visibility =
                                View.VISIBLE
                        } else {
                            mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi).visibility =
                                View.VISIBLE
                            mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).visibility =
                                View.GONE
                        }
                    }
                }

                // On failure the list is hidden and the no-data tip shown, whatever items the list
                // still holds.
                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded) {
                        mView.findViewById<RecyclerView>(R.id.recycler_view_guanxi).visibility =
                            View.GONE
                        mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).visibility =
                            View.VISIBLE
                    }
                }
            }
        )
    }

    /**
     * The two requests are independent; neither waits for the other, and their results touch
     * different views.
     */
    fun requestData() {
        requestGuanxiList()

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoByChatRoom(
            chatRoomId, objectId
        ), mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                // The activity/isAdded check keeps a late response from touching views after the
                // fragment is detached; more_img stays INVISIBLE even on success.
                override fun next(model: BaseResponse<PersonInfoBean>) {
                    if (activity != null && isAdded) {
                        mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility =
                            View.VISIBLE
                        mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility =
                            View.VISIBLE
                        mView.findViewById<ImageView>(R.id.more_img).visibility = View.INVISIBLE
                        BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoDialogFragment, null)
                        // Binding is skipped when the response carries no data, leaving the
                        // content shown but unfilled.
                        model.data?.let { initViewData(it) }
                    }
                }

                override fun error(errorInfo: String?) {
                    // Unlike next(), this path has no activity/isAdded check before calling the
                    // shared error handler.
                    BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoDialogFragment, errorInfo, null)
                }
            }
        )

    }


    /**
     * Binds one profile response to every view and sets the click handlers from its flags;
     * subjoinParameter and, in most branches, chatRoomUserCurrentRecordsInfo must be non-null.
     */
    private fun initViewData(info: PersonInfoBean) {
        // Carry the URLs played for the previous response over, so the checks below can tell
        // whether each animation changed; on the first bind they are empty.
        info.lastSvgaUrl = chatRoomUserInfo?.lastSvgaUrl ?: ""
        info.lastSvgaUrlMingpai = chatRoomUserInfo?.lastSvgaUrlMingpai ?: ""
        info.lastSvgaUrlGuajian = chatRoomUserInfo?.lastSvgaUrlGuajian ?: ""

        // Replaced only after the copy above, because that copy reads the old value.
        chatRoomUserInfo = info
        val view = mView

        isShield = info.isShield
        isFriend = info.subjoinParameter!!.isFriend
        isCare = info.subjoinParameter!!.isCare

        view.findViewById<CircleImageView>(R.id.header_icon_img)
            .setCircleImageUrl(info.headIcon)

        // The avatar frame is shown only when avatarFrameInfo exists and its gifUrl is non-empty;
        // otherwise the animation is stopped, cleared and hidden.
        if (info.avatarFrameInfo != null && info.avatarFrameInfo!!.gifUrl.isNullOrEmpty().not()) {

            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.VISIBLE

            // Reload when the URL differs from last time or nothing is playing; e.g. same URL and
            // still animating means no reload. Unlike the two animations below, this one is not
            // gated on visibility.
            if (info.lastSvgaUrl != info.avatarFrameInfo!!.gifUrl ||
                view.findViewById<SVGAImageView>(R.id.header_icon_img_txk).isAnimating.not()
            ) {
                ModuleUtil.loadGiftAnimation(
                    mContext as Activity,
                    info.avatarFrameInfo!!.gifUrl,
                    "",
                    view.findViewById(R.id.header_icon_img_txk)
                )
            }
            // Recorded so the next refresh can compare against it.
            info.lastSvgaUrl = info.avatarFrameInfo!!.gifUrl ?: ""
        } else {
            info.lastSvgaUrl = ""
            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk).clear()
            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.INVISIBLE
        }

        // On the viewer's own card the label shows the fan count, but only when the viewer is host
        // in this room; otherwise it is hidden.
        if (getUserId(mContext) == objectId) { //本人
            if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isHost != 0) {  //主持
                view.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).visibility = View.VISIBLE
                view.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).text =
                    "粉丝(${info.vermicelliCount}人)"
                view.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (AppUtil.isFastClick()) return
                            // Opens the fan list for this room; the second argument is passed as
                            // the literal 2.
                            val fragment = FensituanPersonListDialogFragment.newInstance(chatRoomId, 2)
                            val fragmentManager = mContext.supportFragmentManager
                            fragment?.show(fragmentManager, FensituanPersonListDialogFragment::class.java.name)

                        }
                    })
            } else {
                view.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).visibility = View.INVISIBLE
            }


        } else {

            // On someone else's card the label is the follow toggle: isCare nonzero with
            // isFollowMy nonzero gives the mutual label, isCare alone the followed label, and
            // isCare 0 the follow label; isSelected mirrors isCare.
            view.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).isSelected =
                info.subjoinParameter!!.isCare != 0
            view.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).text =
                if (info.subjoinParameter!!.isCare != 0) {
                    if (info.subjoinParameter!!.isFollowMy != 0) {
                        "互相关注"
                    } else {
                        if (info.subjoinParameter!!.isCare != 0) "已关注" else "加关注"
                    }
                } else {
                    if (info.subjoinParameter!!.isCare != 0) "已关注" else "加关注"
                }
            // Clicks go to HeaderCareClickListener, which receives the root view, this fragment
            // and the bound info.
            view.findViewById<TextViewApp>(R.id.guanzhu_tip_text_user).setOnClickListener(
                HeaderCareClickListener(
                    view,
                    this,
                    info
                )
            )
        }

        view.findViewById<TextViewApp>(R.id.name_text).text = info.nickname

        // A nickname colour from useInColorNickName is applied through AppUtil with gray_3 as
        // fallback; without it the text is plain gray_3.
        if (info.useInColorNickName != null) {
            AppUtil.setNichengYanse(
                mContext,
                info.useInColorNickName!!.colorValue,
                view.findViewById<TextViewApp>(R.id.name_text),
                R.color.gray_3
            )
        } else {
            view.findViewById<TextViewApp>(R.id.name_text).setTextColor(view.resources.getColor(R.color.gray_3))
        }

        // These badge flags are Ints; any nonzero value shows the badge, 0 removes it from layout.
        view.findViewById<ImageView>(R.id.qianyuezhubo_tip_img).visibility =
            if (info.isQyZb != 0) View.VISIBLE else View.GONE

        // The guild tag appears only when guildInfo exists, and clicking it opens
        // ViewPagerActivity with the literal 27 and the guild id.
        if (info.guildInfo != null) {
            view.findViewById<LinearLayout>(R.id.gonghui_tip_layout).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.gonghui_name_text).text =
                info.guildInfo!!.guildName.toString()

            view.findViewById<LinearLayout>(R.id.gonghui_tip_layout)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {

                        if (AppUtil.isFastClick()) return

                        ViewPagerActivity.newInstance(
                            this@UserInfoDialogFragment.mContext as Context,
                            27,
                            info.guildInfo!!.guildId
                        )
                    }
                })
        } else {
            view.findViewById<LinearLayout>(R.id.gonghui_tip_layout).visibility = View.GONE
        }

        // The light-board badge needs both the info and a nonzero isUse; the background comes from
        // lightBoardGrade, which must then be non-null.
        if (info.vermicelliLightBoardInfo != null && info.vermicelliLightBoardInfo!!.isUse!=0) {
            view.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).setBackgroundResource(ModuleUtil.getGradeBgRes(info.vermicelliLightBoardInfo!!.lightBoardGrade!!))
            view.findViewById<TextViewApp>(R.id.dengji_tip_text_fst).text = info.vermicelliLightBoardInfo!!.lightBoardGrade.toString()
            view.findViewById<TextViewApp>(R.id.name_tip_text_fst).text = info.vermicelliLightBoardInfo!!.lightBoardName
        } else {
            view.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.GONE
        }

        view.findViewById<ImageView>(R.id.guanfang_tip_img).visibility =
            if (info.isGf != 0) View.VISIBLE else View.GONE

        // The id text shows recodeCode, and clicking it copies that same value.
        view.findViewById<TextViewApp>(R.id.id_text).text = "${info.recodeCode}"
        view.findViewById<ImageView>(R.id.lianghao_tip_img).visibility =
            if (info.isGoodNumber != 0) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.id_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) return
                AppUtil.copy(mContext, info.recodeCode, "ID已复制")
            }
        })
        view.findViewById<TextViewApp>(R.id.sex_age_text).text = "${info.age}"
        // Only sex == 1 selects the badge; every other value leaves it unselected.
        view.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = (info.sex == 1)

        // Each badge shows when its URL is non-empty; the image load runs either way.
        view.findViewById<LinearLayout>(R.id.juewei_tip_layout).visibility =
            if (info.currentIcoUrl.isNullOrEmpty().not()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        view.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(info.currentIcoUrl)

        view.findViewById<LinearLayout>(R.id.juewei_tip_layout_meili).visibility =
            if (info.charmIcoUrl.isNullOrEmpty().not()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        view.findViewById<ImageView>(R.id.juewei_tip_img_meili).setImageURL(info.charmIcoUrl)

        // Host badge when isHost is nonzero; the admin badge only when the member is not host but
        // is admin, so at most one of the two shows.
        view.findViewById<ImageView>(R.id.zhubo_tip_img).visibility =
            if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isHost != 0) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.guanli_tip_img).visibility =
            if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isHost == 0 &&
                info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isAdmin != 0
            ) View.VISIBLE else View.GONE


        // The nameplate plays only while the page is visible, but its URL is recorded regardless;
        // since nothing is animating then, the next visible bind loads it.
        if (info.userNoblemanInfo != null && info.userNoblemanInfo!!.dogtagSvgaUrl.isNullOrEmpty()
                .not()
        ) {
            view.findViewById<SVGAImageView>(R.id.guizu_tip_img).visibility = View.VISIBLE
            if (isUserVisible()) { //页面可见时才播动画
                if (info.lastSvgaUrlMingpai != info.userNoblemanInfo!!.dogtagSvgaUrl ||
                    view.findViewById<SVGAImageView>(R.id.guizu_tip_img).isAnimating.not()
                ) {
                    ModuleUtil.loadGiftAnimation(
                        mContext as Activity,
                        info.userNoblemanInfo!!.dogtagSvgaUrl,
                        "",
                        view.findViewById(R.id.guizu_tip_img)
                    )
                }
            }
            info.lastSvgaUrlMingpai = info.userNoblemanInfo!!.dogtagSvgaUrl ?: ""
        } else {
            view.findViewById<SVGAImageView>(R.id.guizu_tip_img).stopAnimation(true)
            view.findViewById<SVGAImageView>(R.id.guizu_tip_img).clear()
            view.findViewById<SVGAImageView>(R.id.guizu_tip_img).visibility = View.GONE
            info.lastSvgaUrlMingpai = ""
        }

        // Same pattern for the card background: play only when visible, record the URL either way,
        // clear and hide it when there is none.
        if (info.useInCardInfo != null && info.useInCardInfo!!.gifUrl.isNullOrEmpty().not()) {
            view.findViewById<SVGAImageView>(R.id.mingpian_tip_bg).visibility = View.VISIBLE

            if (isUserVisible()) { //页面可见时才播动画
                if (info.lastSvgaUrlGuajian != info.useInCardInfo!!.gifUrl ||
                    view.findViewById<SVGAImageView>(R.id.mingpian_tip_bg).isAnimating.not()
                ) {
                    ModuleUtil.loadGiftAnimation(
                        mContext as Activity,
                        info.useInCardInfo!!.gifUrl,
                        "",
                        view.findViewById(R.id.mingpian_tip_bg)
                    )
                }
            }
            info.lastSvgaUrlGuajian = info.useInCardInfo!!.gifUrl ?: ""
        } else {

            view.findViewById<SVGAImageView>(R.id.mingpian_tip_bg).stopAnimation(true)
            view.findViewById<SVGAImageView>(R.id.mingpian_tip_bg).clear()
            view.findViewById<SVGAImageView>(R.id.mingpian_tip_bg).visibility = View.GONE
            info.lastSvgaUrlGuajian = ""
        }




        // The admin toggle is only for a room owner viewing someone else; both its label and its
        // click branch follow the member's current isAdmin.
        view.findViewById<TextViewApp>(R.id.guanliyuan_set_text).visibility =
            if (isOwner != 0 && getUserId(mContext) != objectId) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.guanliyuan_set_text).text =
            if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isAdmin != 0) "移除管理员" else "设为管理员"
        view.findViewById<TextViewApp>(R.id.guanliyuan_set_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) return
                    if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isAdmin != 0) {
                        //移除管理员
                        requestRemoveGuanliyuan(info)
                    } else {
                        //设置管理员
                        requestAddGuanliyuan(info)
                    }

                }
            })
        // The viewer's own card hides both the management row and the action row.
        if (getUserId(mContext) == objectId) {
            view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.action_tip_layout).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.action_tip_layout).visibility = View.VISIBLE

            // Any of the viewer's three room roles opens the management row, except when the
            // member is host.
            if (isOwner != 0 || isAdmin != 0 || isEmcee != 0) { //房间相关权限
                if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isHost != 0) { //对方为主持时不显示管理
                    view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
                } else {
                    view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility =
                        View.VISIBLE
                }

                // Each label reflects the member's current state, and the matching click handler
                // reads the same flag to pick the opposite action.
                view.findViewById<TextViewApp>(R.id.shangmai_xiamai_text).text =
                    if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing != 0) "抱下麦" else "抱上麦"
                view.findViewById<TextViewApp>(R.id.bimai_kaimai_text).text =
                    if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBlanking != 0) "开麦" else "闭麦"
                view.findViewById<TextViewApp>(R.id.jinyan_text).text =
                    if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBannedToPost != 0) "解禁" else "禁言"
                view.findViewById<LinearLayout>(R.id.tichu_fangjian_layout)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (AppUtil.isFastClick()) return
                            requestTichuFangjian(info)
                        }
                    })
                // Seat locking and the mic toggle only make sense for a member who is on a seat,
                // so both hide otherwise.
                view.findViewById<LinearLayout>(R.id.suomai_layout).visibility =
                    if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing != 0) View.VISIBLE else View.GONE
                view.findViewById<LinearLayout>(R.id.suomai_layout)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (AppUtil.isFastClick()) return
                            requestSuomai(info)
                        }
                    })
                view.findViewById<LinearLayout>(R.id.shangmai_xiamai_layout)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (AppUtil.isFastClick()) return
                            if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing != 0) {
                                requestXiamai(info)
                            } else {
                                requestYaoqingShangmai(info)
                            }
                        }
                    })
                view.findViewById<LinearLayout>(R.id.bimai_kaimai_layout).visibility =
                    if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing != 0) View.VISIBLE else View.GONE
                view.findViewById<LinearLayout>(R.id.bimai_kaimai_layout)
                    .setOnClickListener(BimaikaimaiClickListener(this, info))
                view.findViewById<LinearLayout>(R.id.jinyan_layout)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (AppUtil.isFastClick()) return
                            if (info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBannedToPost != 0) {
                                requestJiechujinyan(info)
                            } else {
                                requestJinyan(info)
                            }
                        }
                    })
            } else {
                view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE

            }
        }

        // Runs after the role checks and also hides the management row when isJoin is 0, whatever
        // those checks decided.
        if (view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility == View.VISIBLE &&
            info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isJoin == 0
        ) {
            view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
        }

        // Dialog height depends on which rows are visible; e.g. both rows shown: 40+360+188−96+96
        // = 588dp, action row only: 540dp, own card: 40+312+188−96 = 444dp, each converted to px.
        val parentFragment = parentFragment
        if (parentFragment is ChatRoomUserInfoDialogFragment) {
            var addHeight =
                if (view.findViewById<LinearLayout>(R.id.action_tip_layout).visibility == View.VISIBLE)
                    AppUtil.dp2px(96f) else 0  //功能列表

            var addHeightUserInfo = AppUtil.dp2px(40f)
            if (view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility == View.VISIBLE) {
                parentFragment.setDialogHeightCustom(addHeightUserInfo + AppUtil.dp2px(360f) + AppUtil.dp2px(188f) - AppUtil.dp2px(96f) + addHeight)

            } else {
                parentFragment.setDialogHeightCustom(addHeightUserInfo + AppUtil.dp2px(312f) + AppUtil.dp2px(188f) - AppUtil.dp2px(96f) + addHeight)

            }
        }

        // Posts the selected member on LoadGiftAnimEvent with giftInfo left null, then closes the
        // parent dialog.
        view.findViewById<TextViewApp>(R.id.songliwu_layout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) return
                    EventBusUtil.post(LoadGiftAnimEvent().apply {
                        selectPersonInfo = info
                    })
                    dismiss()
                }
            })


        view.findViewById<TextViewApp>(R.id.zhuanzeng_tip_text).visibility = View.GONE
        // These listeners all receive the parent fragment, which may be null or of another type,
        // plus this fragment and the bound info.
        view.findViewById<TextViewApp>(R.id.zhuanzeng_tip_text)
            .setOnClickListener(ZhuanzengClickListener(parentFragment, this, info))
        view.findViewById<FrameLayout>(R.id.header_icon_tip_layout)
            .setOnClickListener(HeaderIconTipClickListener(parentFragment, this, info))
        view.findViewById<TextViewApp>(R.id.zhuye_text)
            .setOnClickListener(ZhuyeClickListener(parentFragment, this, info))
        view.findViewById<TextViewApp>(R.id.jubao_text).visibility = View.VISIBLE
        view.findViewById<TextViewApp>(R.id.jubao_text)
            .setOnClickListener(JubaoClickListener(parentFragment, this, info))
        view.findViewById<TextViewApp>(R.id.fasixin_layout)
            .setOnClickListener(FasixinClickListener(parentFragment, this, info))
        view.findViewById<TextViewApp>(R.id.ate_layout)
            .setOnClickListener(AteClickListener(parentFragment, this, info))


    }


    /**
     * A dialog already showing blocks a second one; onDestroy clears the reference so the next
     * call builds a fresh dialog.
     */
    private fun openChongzhiJinbiDialog() {
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // On confirm, opens ViewPagerListActivity with the literal 17 and a title.
                ViewPagerListActivity.newInstance(
                    mContext,
                    17,
                    "我的钻石"
                )
            }

            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }

        }
        val fragmentManager = mContext.supportFragmentManager
        mFragmentChongzhiTip?.show(fragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }


    /**
     * 开麦闭麦
     */
    fun requestBimaikaimai(contentStr: String?, titleStr: String?, info: PersonInfoBean?) {

        // Ids go into the body as Strings; the request toggles the mic for objectId in chatRoomId
        // using the fragment's own fields rather than the parameters.
        val map = BaseRequestBody.ChatRoomInfo()
        map.chatRoomId = "" + chatRoomId
        map.toUserId = "" + objectId

        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().kaimaibimai(map),
            mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(model: BaseResponse<String>) {

                    if (activity != null && isAdded) {
                        // On success the server message is shown as a toast and the parent dialog
                        // closes; both paths pass showType = 1 to the shared handlers.
                        BaseRequestUtil.nextInfoCommon(
                            mContext,
                            this@UserInfoDialogFragment,
                            null,
                            showType = 1
                        )

                        (mContext as Activity).showToastCenterText(model.msg)
                        dismiss()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@UserInfoDialogFragment,
                        errorInfo,
                        null,
                        showType = 1
                    )
                }
            }
        )
    }

    /**
     * 邀请上麦
     */
    private fun requestYaoqingShangmai(info: PersonInfoBean) {
        // A null nickname is passed as an empty string; the outcome is handled by
        // YaoqingShangmaiDismissListener.
        val fragment: YaoqingShangmMoreDialogFragment =
            YaoqingShangmMoreDialogFragment.newInstance(info.nickname ?: "")

        fragment.setMOnDismissListener(YaoqingShangmaiDismissListener(this))
        val fragmentManager = mContext.supportFragmentManager
        fragment?.show(fragmentManager, YaoqingShangmMoreDialogFragment::class.java.name)
    }

    /**
     * 下麦
     */
    private fun requestXiamai(info: PersonInfoBean) {
        // Confirmation only; XiamaiDismissListener, given this fragment, handles the result.
        val fragment = AppTipDialogFragment.newInstance(
            "确定抱“${info.nickname}”下麦吗？",
            "抱下麦",
            R.color.gray_3,
            true,
            true,
            "确定",
            "取消"
        )
        fragment.mOnDismissListener = XiamaiDismissListener(this)
        val fragmentManager = mContext.supportFragmentManager
        fragment?.show(fragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 锁麦
     */
    private fun requestSuomai(info: PersonInfoBean) {
        // The seat number shown is wheatBit − 1, e.g. wheatBit 3 displays 2; SuomiDismissListener
        // also receives info.
        val fragment = AppTipDialogFragment.newInstance(
            "确定锁定${info.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.wheatBit - 1}麦吗？",
            "锁麦",
            R.color.gray_3,
            true,
            true,
            "确定",
            "取消"
        )
        fragment.mOnDismissListener = SuomiDismissListener(this, info)
        val fragmentManager = mContext.supportFragmentManager
        fragment?.show(fragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 禁言
     */
    private fun requestJinyan(info: PersonInfoBean) {
        // Mute and unmute confirmations differ only in text and in which dismiss listener handles
        // the result.
        val fragment = AppTipDialogFragment.newInstance(
            "确定把“${info.nickname}”禁言吗？",
            "禁言",
            R.color.gray_3,
            true,
            true,
            "确定",
            "取消"
        )
        fragment.mOnDismissListener = JinyanDismissListener(this)
        val fragmentManager = mContext.supportFragmentManager
        fragment?.show(fragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 解除禁言
     */
    private fun requestJiechujinyan(info: PersonInfoBean) {
        val fragment = AppTipDialogFragment.newInstance(
            "确定把“${info.nickname}”解除禁言吗？",
            "解禁",
            R.color.gray_3,
            true,
            true,
            "确定",
            "取消"
        )
        fragment.mOnDismissListener = JiechujinyanDismissListener(this)
        val fragmentManager = mContext.supportFragmentManager
        fragment?.show(fragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 添加管理员
     */
    private fun requestAddGuanliyuan(info: PersonInfoBean) {
        // Add and remove admin listeners also receive info, unlike the mute listeners.
        val fragment = AppTipDialogFragment.newInstance(
            "确定把“${info.nickname}”设置为管理员吗？",
            "管理员设置",
            R.color.gray_3,
            true,
            true,
            "确定",
            "取消"
        )
        fragment.mOnDismissListener = AddGuanliyuanDismissListener(this, info)
        val fragmentManager = mContext.supportFragmentManager
        fragment?.show(fragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 移除管理员
     */
    private fun requestRemoveGuanliyuan(info: PersonInfoBean) {
        val fragment = AppTipDialogFragment.newInstance(
            "确定把“${info.nickname}”移除管理员吗？",
            "管理员设置",
            R.color.gray_3,
            true,
            true,
            "确定",
            "取消"
        )
        fragment.mOnDismissListener = RemoveGuanliyuanDismissListener(this, info)
        val fragmentManager = mContext.supportFragmentManager
        fragment?.show(fragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 请求踢出房间
     */
    private fun requestTichuFangjian(info: PersonInfoBean) {
        // Confirmation before removing the member from the room; TichuFangjianDismissListener
        // handles the result.
        val fragment = AppTipDialogFragment.newInstance(
            "确定把“${info.nickname}”踢出房间吗？",
            "踢出房间",
            R.color.gray_3,
            true,
            true,
            "确定",
            "取消"
        )
        fragment.mOnDismissListener = TichuFangjianDismissListener(this)
        val fragmentManager = mContext.supportFragmentManager
        fragment?.show(fragmentManager, AppTipDialogFragment::class.java.name)
    }


    /**
     * Horizontal relation strip: nested scrolling off, 10dp side padding with clipToPadding false
     * so items scroll under the padding.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false

        val padding = AppUtil.dp2px(10f)
        recyclerView.setPadding(padding, 0, padding, 0)

        val adapter = GuanxiRecyclerAdapter(
            this, list, R.layout.chatroom_item_user_guanxi_list_new, list
        )
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                // Opens whoever is on the other side of the relation: if the item's userId is the
                // shown member, toUserId is opened; otherwise userId.
                if (bean.userId == objectId)
                    UserInfoActivity.newInstance(mContext as Context, bean.toUserId)
                else
                    UserInfoActivity.newInstance(mContext as Context, bean.userId)
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext as Context)

        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        // A zero change duration removes the crossfade when the list is refreshed with
        // notifyDataSetChanged.
        recyclerView.itemAnimator?.changeDuration = 0L

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * Posted by the gift button with only selectPersonInfo set.
     */
    class LoadGiftAnimEvent {
        var selectPersonInfo: PersonInfoBean? = null
        var giftInfo: GiftListInfoBean.GiftListBean? = null
    }

    /**
     * Delivered as a sticky event and stored in chatRoomInfo.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }

    /**
     * Carries no data; receiving it only triggers requestData.
     */
    class RefreshChatRoomUserInfoEvent

    /**
     * Holds a user profile in userInfo.
     */
    class AteUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }
}
