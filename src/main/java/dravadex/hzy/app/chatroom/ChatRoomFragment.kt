/*
 * Runs one voice room screen: host seat, mic seats, PK opponent seats, the public comment list,
 * gift banners and animations, entry effects, danmu, lucky bags and red-packet rain. onCreate
 * takes the room id from arguments and registers on EventBus, and initView builds every adapter
 * and click handler. initData fetches room info through RequestDataObserver, and initViewData
 * applies it and, only the first time, joins voice and opens the room WebSocket. After that,
 * WebSocketChatRoomEvent pushes drive the screen by pushType. onDestroyAct stops timers and either
 * leaves the room or hands it to FloatUtil.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.getPingbiRoomShengyinTip
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.subscriptions.CompositeSubscription
import kotlin.jvm.internal.Ref
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.custom.ChongzhiTipDialogFragment
import dravadex.hzy.app.custom.SendGiftDialogFragment
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.util.ModuleUtil
import dravadex.hzy.app.websocket.WebSocketChatRoomEvent
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil

/**
 * 语音房间：房主位、麦位、公屏、礼物、房间推送；房主和管理员的房间操作在“更多”里
 */
class ChatRoomFragment : ChatRoomBaseFragment() {

    private var entryType = 0
    /**
     * Starts from the arguments but is overwritten by the server's chatRoomType on every
     * initViewData.
     */
    private var chatRoomType = 0
    /**
     * Becomes true on the first initViewData, after which enterRoom has joined voice and the
     * socket. Pushes, profile-card events and onDestroyAct's leave or hand-over logic are skipped
     * while it is false, and leaveByServer sets it back to false.
     */
    private var isEnterRoom = false

    //更多操作
    val actionTypeShouqifjHost = 1
    /**
     * Codes stored in KindInfoBean.type by initActionList. Every Host-suffixed code is added only
     * for host, admin or official users; 15 to 18 are added only for the rest. Code 10 (gift
     * effects) is added for everyone.
     */
    val actionTypeGuanbizbHost = 2
    val actionTypeFangjggHost = 3
    val actionTypeShangmmsHost = 4
    val actionTypeFangjyyHost = 5
    val actionTypeUploadMusicHost = 6
    val actionTypeGuanbigpHost = 7
    val actionTypeKaiqilwzHost = 8
    val actionTypeLiwuzqlHost = 9
    val actionTypeLiwuTexiao = 10
    val actionTypeFangjglHost = 11
    val actionTypeGuanliyuanHost = 12
    val actionTypeFangjssuoHost = 13
    val actionTypeFenxiangfjHost = 14
    val actionTypeShouqifj = 15
    val actionTypeQingping = 16
    val actionTypeFenxiangfj = 17
    val actionTypeTuichufj = 18
    val actionTypePkHost = 19
    val actionTypeShangmaiShenqingHost = 20

    /**
     * Created in initView; the later !! uses and the view ids passed on each call assume initView
     * has already run.
     */
    var commentUtil: CommentUtilInstance? = null
    var requestNum = 0
    /**
     * While true, requestData returns at once, so only one room-info request is in flight.
     */
    var isRequesting = false
    var isSkipClear = false
    /**
     * Holds the room-info observers, while subscription2 holds the combo-gift and red-packet
     * observers; onDestroyAct clears both, which unsubscribes whatever is still pending.
     */
    val subscription = CompositeSubscription()
    val subscription2 = CompositeSubscription()

    //麦位、PK 时对方麦位、对方房主（老板位）
    val mListRoomTemp = ArrayList<PersonInfoBean>()
    /**
     * The opponent room's seats during a PK, filled from pkInfo.toChatRoomInfo and shown in the
     * second grid; it is emptied on every room refresh.
     */
    val mListRoomTempPkRightOut = ArrayList<PersonInfoBean>()
    /**
     * The opponent room's host shown in the boss slot as seat 1; it is null whenever no PK is
     * running, which also makes the boss-slot tap do nothing.
     */
    var laobanUserInfo: PersonInfoBean? = null
    /**
     * Seat adapter over mListRoomTemp; initMaiwei refills that list in place and notifies this
     * adapter.
     */
    var mAdapter: MainRecyclerAdapter? = null
    private var mAdapterPk: MainRecyclerAdapter? = null
    //PK 时屏蔽对方声音
    var isPingbiduifang = false

    //麦上礼物值是否关闭
    var isCloseMaishangJinbi = false

    //跨房PK：进行中的 PK、剩余秒数
    private var pkId = 0
    /**
     * Seconds left in the current PK, decreased once per timeUtilPk tick; showPkTime clamps it at
     * 0.
     */
    private var pkDjs = 0
    /**
     * Created on the first PK and reused; initPkData cancels it when the PK ends.
     */
    private var timeUtilPk: TimerUtil? = null

    //送礼：排队的送礼消息、正在显示的（最多两条）
    val mListGiftData = ArrayList<JPushBean>()
    /**
     * Banners currently on screen, backing GiftSongchuAdapter. mListGiftData is the queue of gift
     * pushes that did not merge into a shown banner; timeUtilGiftData runs GiftTimerListener every
     * 300 ms while started.
     */
    val mListGiftSongchu = ArrayList<JPushBean>()
    var mGiftPosition = 0
    var mAdapterGiftSongchu: GiftSongchuAdapter? = null
    private var timeUtilGiftData: TimerUtil? = null

    //连击送礼
    var lianjiGiftNum = 0
    /**
     * Set by requestSendGiftLianji so a second combo tap during a send is ignored.
     */
    var isRequestingSendGift = false
    /**
     * The gift last sent from the gift panel; combo taps resend it, and null means combo taps do
     * nothing.
     */
    private var lianjiGiftInfo: GiftListInfoBean.GiftListBean? = null
    private var timeUtilLianji: TimerUtil? = null
    /**
     * Combo countdown in seconds, set back to 5 by every startTimeUtilLianji call.
     */
    private var lianjiDaojishi = 0

    //进场
    var mAnimatorTuichu: ViewAnimator? = null
    /**
     * Entry-effect queue: the head item is the one on screen, and it is removed 2.9 s after it
     * starts playing.
     */
    private val mListJinchang = ArrayList<JPushBean>()
    /**
     * Replaced for each entry effect and destroyed in onDestroyAct, dropping the pending delays of
     * the effect on screen.
     */
    private var jinchangInstance: ExecutorObjInstance? = null

    //弹幕（入房）
    val mListDanmu = ArrayList<Any>()

    //红包雨、福袋
    var hongbaoNum = 0
    var hongbaoNumTemp = 0
    var hongbaoPrice = 0.0
    var hongbaoPriceTemp = 0.0
    /**
     * With hongbaoId, stops startHongbaoyu from launching the rain for the same id twice.
     */
    var isRequestHongbaoyu = false
    /**
     * Guards requestFudaiInfo so only one lucky-bag lookup runs at a time.
     */
    var isRequestFudaiInfo = false
    var mRedPacketViewHelper: RedPacketViewHelper? = null
    var hongbaoLingquDialog: HongbaoOpenTipDialogFragment? = null
    private var hongbaoId = 0
    /**
     * Declared as Any, but this class only adds DataInfoBean and casts on every read.
     */
    private val mListFudai = ArrayList<Any>()

    var mShouchongDialogFragment: BaseDialogFragment? = null
    var mLianaiCbDialogFragment: BaozangDialogFragment? = null
    var mChuanyueDialogFragment: XingjiChuanyueDialogFragment? = null

    //公屏输入
    var pinglunContent = ""
    /**
     * Extra id sent with the next comment, copied from initPinglunDialog's fdId and read when the
     * user confirms.
     */
    private var fdIdPinglun = 0

    private val mListAction = ArrayList<KindInfoBean>()
    /**
     * The adapter sits in a Ref.ObjectRef so ChatRoomActionClickListener is given the holder
     * itself rather than a copy of the adapter.
     */
    private val mAdapterAction = Ref.ObjectRef<MainActionAdapter>()

    override fun getLayoutId() = R.layout.chatroom_fragment_chat_room

    /**
     * Loading and empty states cover only the content layout, not the whole room view.
     */
    override fun getEmptyLayout(): View = mView.findViewById(R.id.content_layout_room)

    /**
     * objectId must be set here, before any request body or push filter reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            chatRoomType = it.getInt("chatRoomType")
        }
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun isDestroyActOnPause() = false

    /**
     * Wires all static parts of the room before any data arrives; per-room values are applied
     * later in initViewData.
     */
    override fun initView(mView: View) {
        // The cast requires the layout's root view to be a FrameLayout.
        val layout = mView as FrameLayout
        mView.findViewById<LinearLayout>(R.id.user_info_layout_top_temp).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.more_img).visibility = View.INVISIBLE
        //麦位
        mAdapter = MainRecyclerAdapter(this, mListRoomTemp, false, R.layout.chatroom_item_maiwei, mListRoomTemp)
        mView.findViewById<RecyclerView>(R.id.recycler_view_maiwei).apply {
            layoutManager = GridLayoutManager(mContext, 4)
            // No item animator, so the full notifyDataSetChanged that follows each push redraws
            // seats without change animations.
            itemAnimator = null
            adapter = mAdapter
        }
        // The opponent grid uses the same seat layout; true marks its items as opponent seats for
        // initRoomListData.
        mAdapterPk = MainRecyclerAdapter(this, mListRoomTempPkRightOut, true, R.layout.chatroom_item_maiwei, mListRoomTempPkRightOut)
        mView.findViewById<RecyclerView>(R.id.recycler_view_maiwei_pk).apply {
            layoutManager = GridLayoutManager(mContext, 4)
            itemAnimator = null
            adapter = mAdapterPk
        }
        //公屏
        commentUtil = CommentUtilInstance(mContext, this)
        commentUtil!!.initCommentRecycler(mView.findViewById(R.id.recycler_view_comment), mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.xinxiao_num_tip_text), mView.findViewById(R.id.recycler_temp_view))
        //送礼
        mAdapterGiftSongchu = GiftSongchuAdapter(this, mListGiftSongchu, R.layout.chatroom_item_gift_songchu, mListGiftSongchu)
        mAdapterGiftSongchu!!.setOnItemClickListener(GiftSongchuItemClickListener())
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift_songchu).apply {
            layoutManager = LinearLayoutManager(mContext)
            itemAnimator = null
            adapter = mAdapterGiftSongchu
        }
        timeUtilGiftData = TimerUtil(GiftTimerListener(this))
        //入房弹幕
        val danmuAdapter = Ref.ObjectRef<DanmuAdapter?>()
        @Suppress("UNCHECKED_CAST")
        danmuAdapter.element = DanmuAdapter(this, mListDanmu, danmuAdapter, R.layout.chatroom_item_danmu, mListDanmu as MutableList<JPushBean>)
        danmuAdapter.element!!.setOnItemClickListener(DanmuClickListener())
        mView.findViewById<RecyclerView>(R.id.recycler_view_danmu).apply {
            layoutManager = LinearLayoutManager(mContext)
            itemAnimator = null
            adapter = danmuAdapter.element
        }
        //福袋
        @Suppress("UNCHECKED_CAST")
        val fudaiAdapter = FudaiAdapter(mListFudai, R.layout.chatroom_item_fudai, mListFudai as MutableList<DataInfoBean>)
        fudaiAdapter.setOnItemClickListener(FudaiClickListener(this, mListFudai))
        mView.findViewById<RecyclerView>(R.id.recycler_view_fudai).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = fudaiAdapter
        }
        // Rain is drawn inside view_temp_hongbaoyu, which startHongbaoyu makes visible.
        mRedPacketViewHelper = RedPacketViewHelper(mView.findViewById(R.id.view_temp_hongbaoyu))
        //更多
        mAdapterAction.element = MainActionAdapter(mListAction, R.layout.chatroom_item_action, mListAction)
        // The adapter is stored into the Ref before the listener is created, so the listener's
        // holder is already filled.
        mAdapterAction.element.setOnItemClickListener(ChatRoomActionClickListener(this, mListAction, mAdapterAction))
        mView.findViewById<RecyclerView>(R.id.recycler_view_action).apply {
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = mAdapterAction.element
        }
        // The action grid is rebuilt on every open, so role or room-status changes since the last
        // open are shown.
        mView.findViewById<ImageView>(R.id.more_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initActionList()
            hideOrShowMoreInfoLayout(View.VISIBLE)
        }
        mView.findViewById<FrameLayout>(R.id.more_info_layout).setOnClickListener { hideOrShowMoreInfoLayout(View.INVISIBLE) }
        // Both toggles start from locally saved choices: gift effects from getPingbiLiwuTip and
        // room-sound mute from getPingbiRoomShengyinTip.
        mView.findViewById<ImageView>(R.id.pingbi_liwu_tip_img).isSelected = mContext.getPingbiLiwuTip()
        mView.findViewById<ImageView>(R.id.pingbi_liwu_tip_img).setOnClickListener(PingbiLiwuTipClickListener(mView, this))
        mView.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected = getPingbiRoomShengyinTip(mContext)
        mView.findViewById<TextViewApp>(R.id.pinglun_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // isShowComment is true when the public screen is closed, so here the tap only shows a
            // toast.
            if (isShowComment()) {
                mContext.showToastCenterText("公屏已关闭")
                return@setOnClickListener
            }
            // Opens input with type 0, no @ user, commenting allowed, the previous draft kept and
            // fdId 0.
            initPinglunDialog(0, getString(R.string.canyu_pinglun_str), null, true, false, 0)
        }
        mView.findViewById<ImageView>(R.id.laba_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            LabaInputDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager, LabaInputDialogFragment::class.java.name)
        }
        mView.findViewById<ImageView>(R.id.liwu_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            openGiftDialog(null)
        }
        mView.findViewById<TextViewApp>(R.id.shangmai_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // One button toggles: a seated user asks to drop their own seat, anyone else asks for
            // any free seat (wheatBit 0).
            if (isHasShangmai()) requestXiamai(mContext.getUserId()) else requestShangmai(0)
        }
        mView.findViewById<LinearLayout>(R.id.lianji_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestSendGiftLianji()
        }
        mView.findViewById<LinearLayout>(R.id.fangzhu_layout).setOnClickListener {
            val info = houseUserInfo ?: return@setOnClickListener
            // Tapping the host seat opens a profile only when a nonzero host user id is known.
            if (info.userInfo != null && info.userInfo.userId != 0) showHoverMenu(info.userInfo.userId)
        }
        mView.findViewById<TextViewApp>(R.id.zaixian_num_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Person list in mode 0; an empty seat tapped by host or admin opens the same dialog
            // in mode 1 with that seat's wheatBit.
            ChatRoomPersonListDialogFragment.newInstance(objectId, 0, isHost(), isAdmin(), isEmcee(), hostUserId, chatRoomInfo, chatRoomInfo?.chatRoomDetails?.onlineNum ?: 0)
                .show(mContext.supportFragmentManager, ChatRoomPersonListDialogFragment::class.java.name)
        }
        mView.findViewById<LinearLayout>(R.id.laoban_layout).setOnClickListener {
            // Does nothing outside a PK, since laobanUserInfo is null then.
            laobanUserInfo?.let { LaobanClickListener(this, it).onClick(null) }
        }
        layout.findViewById<FrameLayout>(R.id.jinchang_gif_img_layout).visibility = View.GONE
        // An empty JPushBean has no content, so the headline starts with the placeholder string.
        showToutiao(JPushBean())
    }

    //头条：显示最新一条，点击上头条
    private fun showToutiao(info: JPushBean) {
        // A null content shows toutiao_zhanwei_str; the listener gets this same bean, so a tap
        // acts on the headline currently shown.
        val text = mView.findViewById<TextViewApp>(R.id.toutiao_text_room)
        text.text = info.content ?: getString(R.string.toutiao_zhanwei_str)
        text.setOnClickListener(ToutiaoClickListener(this, info))
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * pushType records what caused the refresh (0 for first load or retry) and is handed to
     * RequestDataObserver with the response.
     */
    @JvmOverloads
    fun requestData(pushType: Int = 0) {
        if (isRequesting) return
        isRequesting = true
        val observer = RequestDataObserver(this, pushType, mContext)
        // Added to subscription so onDestroyAct can unsubscribe a response that is still pending.
        subscription.add(observer)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfo(objectId), mContext, this, observer)
    }

    /**
     * 房间信息：进房时连上房间长连接和语音；之后的推送只刷新显示
     */
    fun initViewData(info: DataInfoBean, pushType: Int) {
        // Order matters: chatRoomInfo, hostUserId and isCloseMaishangJinbi are set before
        // initFangzhuData, initMaiwei, initPkData and initBottomData read them.
        chatRoomInfo = info
        val details = info.chatRoomDetails
        hostUserId = details.hostUserId
        chatRoomType = details.chatRoomType
        // Any nonzero server value hides gift values on the host seat and every mic seat.
        isCloseMaishangJinbi = details.isCloseMaishangJinbi != 0
        mView.findViewById<CircleImageView>(R.id.header_icon_img_room).setCircleImageUrl(details.avatarUrl)
        mView.findViewById<TextViewApp>(R.id.name_text_room).text = details.name
        mView.findViewById<TextViewApp>(R.id.id_text_room).text = getString(R.string.fangjian_id_str, details.chatRoomId)
        mView.findViewById<TextViewApp>(R.id.zaixian_num_text_room).text = getString(R.string.zaixian_renshu_str, details.onlineNum)
        mView.findViewById<TextViewApp>(R.id.gonggao_text_room).setOnClickListener {
            // Reads the notice at tap time, so a later refresh changes what opens; a missing
            // notice shows an empty text.
            GonggaoTipDialogFragment.newInstance(chatRoomInfo?.chatRoomDetails?.noticeText ?: "").show(mContext.supportFragmentManager, GonggaoTipDialogFragment::class.java.name)
        }
        mView.findViewById<ImageView>(R.id.bg_img_room).setImageURL(details.backgroundUrl)
        val fensituan = mView.findViewById<TextViewApp>(R.id.fensituan_text_room)
        fensituan.text = details.vermicelliName ?: getString(R.string.fensituan_str)
        fensituan.setOnClickListener(FensituanClickListener(this, info))
        //房主位
        val house = PersonInfoBean()
        house.userInfo = details.hostUserInfo ?: PersonInfoBean()
        house.userId = hostUserId
        house.wheatBit = 1
        house.mwStatus = if (isHostInRoom()) 1 else 0
        houseUserInfo = house
        initFangzhuData()
        initMaiwei(details.currentMaiweiPersonList)
        initPkData(details)
        initBottomData()
        // Only the first load joins voice and the socket; later refreshes from pushes, the PK
        // result or joining the fan club only redraw.
        if (!isEnterRoom) {
            isEnterRoom = true
            enterRoom(details)
        }
    }

    private fun isHostInRoom() = chatRoomInfo?.chatRoomDetails?.hostUserInfo != null

    private fun enterRoom(details: DataInfoBean) {
        val floatInfo = FloatUtil.chatRoomInfo
        // A FloatUtil room with this id means a return from the floating window to the same room:
        // comments gathered there are appended and the greeting is skipped. Otherwise a nonblank
        // greeting is posted as a local comment of pushType -1.
        if (floatInfo != null && floatInfo.chatRoomDetails.chatRoomId == objectId) {
            //从悬浮窗回来：补上悬浮期间的公屏消息
            commentUtil?.getMListComment()?.addAll(FloatUtil.commentList)
            notifyComment()
        } else if (!details.greetingText.isNullOrEmpty()) {
            val bean = JPushBean()
            bean.pushType = -1
            bean.content = details.greetingText
            addComment(bean)
        }
        // Whichever branch ran, the floating state is cleared and its view stopped before joining.
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()
        // Voice is joined with this user's id, then the socket opens keyed by the room id as a
        // string; eventInfo filters pushes against that same string form.
        ChatRoomInstance.enterRoom(mContext, objectId, mContext.getUserId())
        WebSocketChatRoomUtil.getInstance(mContext).startConnect(objectId.toString())
        // A user already holding a seat switches to role 20, the same role push 4 sets when
        // someone is seated; push 5 sets role 21.
        if (isHasShangmai()) ChatRoomInstance.switchRole(mContext, 20)
        // The official flag comes from the user's own profile; a missing body counts as 0.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), mContext, null, object : HttpObserver<PersonInfoBean>(mContext, false) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                guanfang = t.data?.isGf ?: 0
            }
        })
        // false fetches first-charge info without opening its dialog.
        requestGetShouchongInfo(false)
        requestXingzuoInfo()
        requestZhouxingbangInfo()
        requestChuanyueInfo()
        requestLianaiChengbaoInfo()
    }

    private fun initFangzhuData() {
        // Returns while houseUserInfo is unset; a null nickname shows as empty text.
        val info = houseUserInfo ?: return
        val user = info.userInfo
        mView.findViewById<CircleImageView>(R.id.header_icon_img_fangzhu).setCircleImageUrl(user.headIcon)
        mView.findViewById<TextViewApp>(R.id.name_text_fangzhu).text = user.nickname ?: ""
        mView.findViewById<TextViewApp>(R.id.liwuzhi_text_fangzhu).visibility = if (isCloseMaishangJinbi) View.GONE else View.VISIBLE
        // The value is shown even when hidden, so turning the flag back on needs no rebind.
        mView.findViewById<TextViewApp>(R.id.liwuzhi_text_fangzhu).text = AppUtil.formatPrice(user.`val`)
    }

    private fun initMaiwei(list: ArrayList<PersonInfoBean>?) {
        // A push without a seat list leaves the seats as they are.
        if (list == null) return
        //保留正在说话、道具动效的状态
        for (bean in list) {
            // Empty seats get a blank PersonInfoBean, so code below can read userInfo.userId as 0
            // without null checks.
            if (bean.userInfo == null) bean.userInfo = PersonInfoBean()
            val old = mListRoomTemp.firstOrNull { it.wheatBit == bean.wheatBit && it.userInfo.userId == bean.userInfo.userId }
            if (old != null) {
                bean.isVoiceing = old.isVoiceing
                bean.executorObjInstanceVoice = old.executorObjInstanceVoice
            }
        }
        // Replaced in place because mAdapter holds this same list object.
        mListRoomTemp.clear()
        mListRoomTemp.addAll(list)
        mAdapter?.notifyDataSetChanged()
        // Tells an open gift panel the current recipients: the host seat first, then every seat.
        EventBusUtil.post(SendGiftDialogFragment.RefreshMaiweiListEvent().apply { currentMaiweiPersonList = giftPersonList() })
        // The room-mute toggle's selected state is applied to every seated remote user, so people
        // who just sat down follow it too. This user's own id and empty seats are skipped.
        val muteAll = mView.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected
        for (bean in mListRoomTemp) {
            if (bean.userInfo.userId != 0 && bean.userInfo.userId != mContext.getUserId()) {
                ChatRoomInstance.muteRemoteAudio(mContext, bean.userInfo.userId.toString(), muteAll)
            }
        }
    }

    //PK 中：老板位是对方房主，下面是对方麦位，PK 条是双方 PK 值和倒计时（点开本房间贡献榜）
    private fun initPkData(details: DataInfoBean) {
        // A PK counts only with status 1 and opponent room info present; otherwise every PK view
        // is hidden and the countdown is cancelled.
        val pkInfo = details.pkInfo?.takeIf { it.status == 1 && it.toChatRoomInfo != null }
        laobanUserInfo = pkInfo?.let { PersonInfoBean().apply { userInfo = it.toChatRoomInfo.hostUserInfo ?: PersonInfoBean(); wheatBit = 1 } }
        mView.findViewById<CircleImageView>(R.id.header_icon_img_laoban).setCircleImageUrl(laobanUserInfo?.userInfo?.headIcon)
        mView.findViewById<LinearLayout>(R.id.laoban_layout).visibility = if (pkInfo != null) View.VISIBLE else View.GONE
        mView.findViewById<RecyclerView>(R.id.recycler_view_maiwei_pk).visibility = if (pkInfo != null) View.VISIBLE else View.GONE
        mView.findViewById<LinearLayout>(R.id.pk_layout_room).visibility = if (pkInfo != null) View.VISIBLE else View.GONE
        // The opponent seat list is cleared before the PK check, so the PK grid empties when a PK
        // ends.
        mListRoomTempPkRightOut.clear()
        pkInfo?.toChatRoomInfo?.currentMaiweiPersonList?.let { mListRoomTempPkRightOut.addAll(it) }
        mAdapterPk?.notifyDataSetChanged()
        if (pkInfo == null) {
            timeUtilPk?.cancelTime()
            return
        }
        pkId = pkInfo.id.toInt()
        pkDjs = pkInfo.djs
        // Each side's bar weight is its PK value but at least 2, so a side at 0 keeps a visible
        // width. Example: 0 against 50 gives weights 2 and 50.
        for ((id, value) in listOf(R.id.pk_jindu_text_left to pkInfo.userOneVal, R.id.pk_jindu_text_right to pkInfo.userTwoVal)) {
            val text = mView.findViewById<TextViewApp>(id)
            text.text = AppUtil.formatPrice(value)
            text.layoutParams = (text.layoutParams as LinearLayout.LayoutParams).apply { weight = maxOf(2.0, value).toFloat() }
        }
        mView.findViewById<LinearLayout>(R.id.pk_layout_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            PkGongxianListDialogFragment.newInstance(objectId, pkId, false, hostUserId).show(mContext.supportFragmentManager, PkGongxianListDialogFragment::class.java.name)
        }
        showPkTime()
        // The timer is created once and reused; every PK refresh calls startTimer again with a
        // 1000 ms delay and period.
        if (timeUtilPk == null) timeUtilPk = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                pkDjs--
                showPkTime()
                // Cancels itself once the count reaches 0, so the display stops at 00:00.
                if (pkDjs <= 0) timeUtilPk?.cancelTime()
            }
        })
        timeUtilPk?.startTimer(mContext, 1000, 1000)
    }

    private fun showPkTime() {
        // Example: 125 s shows "PK 02:05"; a negative count shows "PK 00:00".
        val djs = maxOf(0, pkDjs)
        mView.findViewById<TextViewApp>(R.id.pk_time_text_room).text = String.format("PK %02d:%02d", djs / 60, djs % 60)
    }

    //PK 结束：本房间胜负，确定后看双方结果和本房间贡献榜
    private fun showPkResult(id: Int) {
        // The countdown stops first, then final values are fetched. This room is side one when
        // userInfoOne's chatRoomId equals objectId, and it wins only on a strictly greater value,
        // so a tie passes 0 to the result dialog.
        timeUtilPk?.cancelTime()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getPKResultOuter(id), mContext, null, object : HttpObserver<DataInfoBean>(mContext, false) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                val info = t.data ?: return
                val isOne = info.userInfoOne?.chatRoomId == objectId
                val isSuccess = if (isOne) info.userOneVal > info.userTwoVal else info.userTwoVal > info.userOneVal
                val dialog = PkResultDialogFragment.newInstance(objectId, if (isSuccess) 1 else 0, false)
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        PkResultLastListDialogFragment.newInstance(objectId, id).show(mContext.supportFragmentManager, PkResultLastListDialogFragment::class.java.name)
                    }
                }
                dialog.show(mContext.supportFragmentManager, PkResultDialogFragment::class.java.name)
                // Room info is fetched again after the result, so the PK views follow the server's
                // new PK status.
                requestData()
            }
        }, false)
    }

    private fun initBottomData() {
        val isShangmai = isHasShangmai()
        mView.findViewById<TextViewApp>(R.id.shangmai_text_room).text = getString(if (isShangmai) R.string.xiamai_str else R.string.shangmai_str)
        // isHost returns an Int, and any nonzero value hides the seat button for the host.
        mView.findViewById<TextViewApp>(R.id.shangmai_text_room).visibility = if (isHost() != 0) View.GONE else View.VISIBLE
        val mine = mListRoomTemp.firstOrNull { it.userInfo.userId == mContext.getUserId() }
        val mic = mView.findViewById<ImageView>(R.id.shengyin_tip_img)
        // The mic and music buttons show for seated users and for the host.
        mic.visibility = if (isShangmai || isHost() != 0) View.VISIBLE else View.GONE
        // A selected mic icon means this user's seat is muted (isBlanking nonzero); a user with no
        // seat is never selected.
        mic.isSelected = mine != null && mine.isBlanking != 0
        // MicSwitchClickListener gets a new DataInfoBean holding only the current mute state,
        // rebuilt on every call.
        val micInfo = DataInfoBean()
        micInfo.chatRoomUserCurrentRecordsInfo = DataInfoBean()
        micInfo.chatRoomUserCurrentRecordsInfo.isBlanking = if (mic.isSelected) 1 else 0
        mic.setOnClickListener(MicSwitchClickListener(mView as FrameLayout, this, micInfo))
        mView.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).setOnClickListener(PlayoutVolumeClickListener(mView as FrameLayout, this, chatRoomInfo!!))
        mView.findViewById<ImageView>(R.id.music_img_room).visibility = if (isShangmai || isHost() != 0) View.VISIBLE else View.GONE
        mView.findViewById<ImageView>(R.id.music_img_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatRoomMusicListDialogFragment.newInstance().show(mContext.supportFragmentManager, ChatRoomMusicListDialogFragment::class.java.name)
        }
    }

    /**
     * The nonzero check keeps empty seats from matching even if getUserId returns 0.
     */
    fun isHasShangmai(): Boolean = mListRoomTemp.any { it.userInfo.userId != 0 && it.userInfo.userId == mContext.getUserId() }

    private fun initActionList() {
        mListAction.clear()
        // Managers are host, admin or official users. Managers get the room-settings entries;
        // everyone else gets clear screen, share, minimise and quit.
        val isManager = isHost() != 0 || isAdmin() != 0 || isGuanfang() != 0
        if (isManager) {
            addAction(actionTypeFangjggHost, "公告", R.drawable.chatroom_action_gonggao)
            addAction(actionTypeShangmmsHost, "上麦模式", R.drawable.chatroom_action_shangmai)
            // 上麦申请 only appears when the room's wheatServingType is 1.
            if (chatRoomInfo?.chatRoomDetails?.wheatServingType == 1) addAction(actionTypeShangmaiShenqingHost, "上麦申请", R.drawable.chatroom_action_shangmai)
            addAction(actionTypeFangjyyHost, "房间音乐", R.drawable.chatroom_action_music)
            addAction(actionTypeUploadMusicHost, "上传音乐", R.drawable.chatroom_action_music)
            // Passes 开启公屏 as name and 关闭公屏 as the selected name, selected whenever
            // publicScreenStatus is nonzero.
            addAction(actionTypeGuanbigpHost, "开启公屏", R.drawable.chatroom_action_gongping, "关闭公屏", chatRoomInfo?.chatRoomDetails?.publicScreenStatus != 0)
            addAction(actionTypeKaiqilwzHost, if (isCloseMaishangJinbi) "开启礼物值" else "关闭礼物值", R.drawable.chatroom_action_liwuzhi)
            addAction(actionTypeLiwuzqlHost, "礼物值清零", R.drawable.chatroom_action_liwuzhi)
        }
        addAction(actionTypeLiwuTexiao, "关闭特效", R.drawable.chatroom_action_texiao, "开启特效", mContext.getPingbiLiwuTip())
        if (isManager) {
            addAction(actionTypeFangjglHost, "房间管理", R.drawable.chatroom_action_guanli)
            // The admin list and PK entries are host-only, and for admins and officials the last
            // entry reads 退出房间 instead of 关闭房间.
            if (isHost() != 0) addAction(actionTypeGuanliyuanHost, "管理员", R.drawable.chatroom_action_guanli)
            if (isHost() != 0) addAction(actionTypePkHost, "PK", R.drawable.chatroom_action_pk)
            addAction(actionTypeFangjssuoHost, "房间上锁", R.drawable.chatroom_action_suo)
            addAction(actionTypeFenxiangfjHost, "分享", R.drawable.chatroom_action_fenxiang)
            addAction(actionTypeShouqifjHost, "收起房间", R.drawable.chatroom_action_shouqi)
            addAction(actionTypeGuanbizbHost, if (isHost() != 0) "关闭房间" else "退出房间", R.drawable.chatroom_action_tuichu)
        } else {
            addAction(actionTypeQingping, "清屏", R.drawable.chatroom_action_gongping)
            addAction(actionTypeFenxiangfj, "分享", R.drawable.chatroom_action_fenxiang)
            addAction(actionTypeShouqifj, "收起房间", R.drawable.chatroom_action_shouqi)
            addAction(actionTypeTuichufj, "退出房间", R.drawable.chatroom_action_tuichu)
        }
        mAdapterAction.element?.notifyDataSetChanged()
    }

    /**
     * nameSelect defaults to name, so single-state items carry the same label in both fields; the
     * icon fills both image fields.
     */
    private fun addAction(type: Int, name: String, img: Int, nameSelect: String = name, isSelect: Boolean = false) {
        val bean = KindInfoBean()
        bean.type = type
        bean.name = name
        bean.nameTitle = nameSelect
        bean.imgResources = img
        bean.imgResourcesLeft = img
        bean.isSelectBase = isSelect
        mListAction.add(bean)
    }

    fun hideOrShowMoreInfoLayout(visibility: Int) {
        mView.findViewById<FrameLayout>(R.id.more_info_layout).visibility = visibility
    }

    /*************************麦位*************************/

    fun initRoomListData(itemView: View, info: PersonInfoBean, isPkOut: Boolean) {
        // Binds one seat for either grid, with isPkOut marking opponent seats. An empty seat
        // (userId 0) shows 麦位 text formatted with wheatBit − 1, so seat 3 shows 2.
        val user = info.userInfo
        val isEmpty = user.userId == 0
        itemView.findViewById<CircleImageView>(R.id.header_icon_img_maiwei).setCircleImageUrl(if (isEmpty) "" else user.headIcon)
        itemView.findViewById<CircleImageView>(R.id.header_icon_img_maiwei).isSelected = !isEmpty
        itemView.findViewById<TextViewApp>(R.id.name_text_maiwei).text = if (isEmpty) getString(R.string.maiwei_num_str, info.wheatBit - 1) else user.nickname
        // Lock icon only on empty locked seats; muted icon only on occupied muted seats.
        itemView.findViewById<ImageView>(R.id.suo_tip_img_maiwei).visibility = if (isEmpty && info.mwIsForbidden != 0) View.VISIBLE else View.GONE
        itemView.findViewById<ImageView>(R.id.bimai_tip_img_maiwei).visibility = if (!isEmpty && info.isBlanking != 0) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps every seat the same height whether or not the gift
        // value is shown.
        itemView.findViewById<TextViewApp>(R.id.liwuzhi_text_maiwei).visibility = if (isCloseMaishangJinbi || isEmpty) View.INVISIBLE else View.VISIBLE
        itemView.findViewById<TextViewApp>(R.id.liwuzhi_text_maiwei).text = AppUtil.formatPrice(info.`val`)
        initRoomListDataHeadTxk(itemView, info)
        initRoomListDataVoice(itemView, info)
        initRoomListDataDaoju(itemView, info, isPkOut)
        itemView.setOnClickListener {
            //有人的麦位由资料卡自己防连点
            if (isEmpty && AppUtil.isFastClick()) return@setOnClickListener
            // Opponent seats only open profiles; tapping an empty opponent seat does nothing.
            if (isPkOut) {
                if (!isEmpty) showHoverMenu(user.userId)
                return@setOnClickListener
            }
            when {
                // Checks run in order: occupied opens a profile; locked shows a toast; host or
                // admin picks someone for this seat (mode 1); an already seated user gets a toast;
                // anyone else requests this seat.
                !isEmpty -> showHoverMenu(user.userId)
                info.mwIsForbidden != 0 -> mContext.showToastCenterText("该麦位已锁定")
                isHost() != 0 || isAdmin() != 0 -> {
                    ChatRoomPersonListDialogFragment.newInstance(objectId, 1, isHost(), isAdmin(), isEmcee(), hostUserId, chatRoomInfo, wheatBit = info.wheatBit)
                        .show(mContext.supportFragmentManager, ChatRoomPersonListDialogFragment::class.java.name)
                }
                isHasShangmai() -> mContext.showToastCenterText("你已在麦上")
                else -> requestShangmai(info.wheatBit)
            }
        }
    }

    //头像框
    fun initRoomListDataHeadTxk(itemView: View, info: PersonInfoBean) {
        val txk = itemView.findViewById<SVGAImageView>(R.id.txk_svga_maiwei)
        val url = info.userInfo.avatarFrameInfo?.url
        // Empty seats and users without a frame URL stop and hide the frame animation.
        if (info.userInfo.userId == 0 || url.isNullOrEmpty()) {
            txk.stopAnimation(true)
            txk.visibility = View.INVISIBLE
        } else {
            ModuleUtil.loadGiftAnimation(mContext, url, "", txk, isStopFirst = true)
        }
    }

    //说话中
    fun initRoomListDataVoice(itemView: View, info: PersonInfoBean) {
        // The speaking ring shows only when the speaking flag is set, the seat is not muted and
        // mwStatus is nonzero; the three ring views share one visibility.
        val isShow = info.isVoiceing != 0 && info.isBlanking == 0 && info.mwStatus != 0
        val voice = itemView.findViewById<View>(R.id.voice_tip_view)
        voice.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<View>(R.id.voice_tip_view2).visibility = voice.visibility
        itemView.findViewById<View>(R.id.voice_tip_view3).visibility = voice.visibility
        // The pulse animator starts once per view and is kept in the view's tag, so rebinding the
        // same view does not stack animators.
        if (isShow && voice.tag == null) {
            voice.tag = ViewAnimator.animate(voice).scale(1f, 1.3f, 1f).alpha(1f, 0.4f, 1f).duration(800).start()
        }
        // Every bind while speaking destroys the seat's pending timer and starts a new 1.5 s
        // VoiceTipCallback, so the delay runs from the latest bind.
        if (isShow) {
            info.executorObjInstanceVoice?.destroy()
            info.executorObjInstanceVoice = ExecutorObjInstance()
            info.executorObjInstanceVoice?.delayInvoke(mContext, 1500, VoiceTipCallback(itemView, this, info))
        }
    }

    //道具（猜拳、骰子）
    fun initRoomListDataDaoju(itemView: View, info: PersonInfoBean, isPkOut: Boolean) {
        // isShowDaojuGif 1 means a new prop result waiting to play; it becomes 3 at once so a
        // rebind does not start it again, while any nonzero value keeps the image visible.
        val img = itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)
        img.visibility = if (info.isShowDaojuGif != 0) View.VISIBLE else View.GONE
        if (info.isShowDaojuGif == 1) {
            info.isShowDaojuGif = 3
            // daojuShowType 2 plays the dice animation; any other value plays rock-paper-scissors.
            img.setImageURL(if (info.daojuShowType == 2) R.drawable.touzi_gif else R.drawable.caiquan_gif, 0)
            info.executorObjInstanceDaoju?.destroy()
            info.executorObjInstanceDaoju = ExecutorObjInstance()
            // Two delays follow: DaojuShowCallback after 2 s on the seat's replaceable timer with
            // 48dp in pixels, and DaojuGifStopCallback after 5 s on a separate instance that no
            // earlier call can cancel.
            info.executorObjInstanceDaoju?.delayInvoke(mContext, 2000, DaojuShowCallback(itemView, AppUtil.dp2px(48f), this, isPkOut, info))
            ExecutorObjInstance().delayInvoke(mContext, 5000, DaojuGifStopCallback(itemView, this, isPkOut, info))
        }
    }

    fun zhuboIsPingbiduifang(): Boolean = isPingbiduifang

    /*************************请求*************************/

    private fun roomBody(): BaseRequestBody.ChatRoomInfo {
        // Every room request starts from this body, carrying the room id as a string.
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        return body
    }

    private fun requestCommon(observable: rx.Observable<out BaseResponse<out Any>>, tip: Boolean = true) {
        // Shared path for simple room actions. On success it runs nextInfoCommon with code 1 and,
        // when tip is true, toasts a nonempty server message; on failure it runs errorInfoCommon.
        BaseRequestUtil.requestApiAny(observable, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomFragment, null, 1)
                if (tip && !t.msg.isNullOrEmpty()) mContext.showToastCenterText(t.msg)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
            }
        })
    }

    //上麦，wheatBit 0 为任意空麦位
    fun requestShangmai(wheatBit: Int) {
        val body = roomBody()
        body.wheatBit = wheatBit.toString()
        requestCommon(BaseRequestUtil.httpApi.shangmai(body))
    }

    fun requestXiamai(userId: Int) {
        val body = roomBody()
        // toUserId names whose seat is dropped; the seat button passes this user's own id.
        body.toUserId = userId.toString()
        requestCommon(BaseRequestUtil.httpApi.xiamai(body))
    }

    //开麦闭麦
    fun requestBimaiKaimai(userId: Int) {
        val body = roomBody()
        body.toUserId = userId.toString()
        // Sent without a success toast.
        requestCommon(BaseRequestUtil.httpApi.kaimaibimai(body), false)
    }

    @JvmOverloads
    fun requestSendChatRoomMsg(content: String, fdId: Int = 0) {
        // fdId, 0 by default, goes to SendChatRoomMsgObserver rather than into the request body.
        val body = roomBody()
        body.content = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatRoomMsg(body), mContext, this, SendChatRoomMsgObserver(this, fdId, mContext))
    }

    fun requestUpdateGongpingStatus() {
        // The body carries only the room id, with no target status.
        requestCommon(BaseRequestUtil.httpApi.updateGongpingStatus(roomBody()))
    }

    fun requestUpdateGonggao(content: String) {
        val body = roomBody()
        // The notice and the seat mode both go through updateRoom, each filling a single field.
        body.noticeText = content
        requestCommon(BaseRequestUtil.httpApi.updateRoom(body))
    }

    fun requestUpdateShangmaiMoshi(type: Int) {
        val body = roomBody()
        body.wheatServingType = type.toString()
        requestCommon(BaseRequestUtil.httpApi.updateRoom(body))
    }

    //麦上礼物值：开关、清零存在服务端，房间里的人随推送刷新
    fun requestUpdateRoomLiwuzhi(isClose: Boolean) {
        val body = roomBody()
        // Closing is sent as status "1", opening as "0".
        body.status = if (isClose) "1" else "0"
        requestCommon(BaseRequestUtil.httpApi.updateRoomLiwuzhi(body))
    }

    fun requestUpdateRoomLiwuzhiQingkong() {
        // Clears the room's gift values with only the room id in the body.
        requestCommon(BaseRequestUtil.httpApi.updateRoomLiwuzhiQingkong(roomBody()))
    }

    //上麦申请：推送来时弹窗审核，或在“上麦申请”名单里同意、拒绝
    private fun openShangmaiShenqing(data: JPushBean) {
        val userId = data.details.sendUserId
        // Agree sends status 1 and reject sends status 2, both through the push path with
        // isFromList false.
        val dialog = AppTipDialogFragment.newInstance(data.content ?: "", "上麦申请", optBtnConfirmStr = "同意", optBtnCancelStr = "拒绝")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() = requestShangmaiShenhe(userId, 1, false)
            override fun onDismissClick() = requestShangmaiShenhe(userId, 2, false)
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    fun openShangmaiShenqingList() {
        val dialog = ShangmaiShenqingListDialogFragment.newInstance(objectId)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // From the list, the type the dialog reports is sent as the status, and the chosen
            // bean is cast to PersonInfoBean.
            override fun onConfirmClick(type: Int, bean: hzy.app.networklibrary.basbean.BaseDataBean) = requestShangmaiShenhe((bean as PersonInfoBean).userId, type, true)
        }
        dialog.show(mContext.supportFragmentManager, ShangmaiShenqingListDialogFragment::class.java.name)
    }

    private fun requestShangmaiShenhe(userId: Int, isAgree: Int, isFromList: Boolean) {
        val body = roomBody()
        body.toUserId = userId.toString()
        body.status = isAgree.toString()
        // The observer depends on where the decision came from: the list uses
        // ShangmaiTongyiJujueObserver, the push dialog uses ShangmaiShenheObserver.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.shangmaiShenhe(body), mContext, this,
            if (isFromList) ShangmaiTongyiJujueObserver(this, isAgree, mContext) else ShangmaiShenheObserver(this, isAgree, mContext))
    }

    //邀请好友：私信发房间邀请
    fun requestFenxiangRoom(userId: Int) {
        // Returns before room info has loaded. Otherwise it sends a private message of msgType "5"
        // whose content is the JSON of a ChatInfoExtBean holding the room details and an invite
        // line.
        val details = chatRoomInfo?.chatRoomDetails ?: return
        val body = BaseRequestBody.DeleteChatInfo()
        body.receiveUserId = userId.toString()
        body.msgType = "5"
        body.content = AppUtil.toJsonCustom(ChatInfoExtBean().apply {
            chatRoomInfo = DataInfoBean().apply { chatRoomDetails = details }
            content = "邀请你加入房间" + details.name
        })
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(body), mContext, this, RequestFenxiangObserver(this, "邀请已发送", mContext))
    }

    fun fenxiangRoom() {
        val dialog = RoomFenxiangDialogFragment.newInstance()
        dialog.mOnDismissListener = FenxiangRoomListener(this, dialog)
        dialog.show(mContext.supportFragmentManager, RoomFenxiangDialogFragment::class.java.name)
    }

    //加入粉丝团：给房主送粉丝团礼物
    fun requestJiaruFensituan() {
        // Runs two requests in sequence: fetch the fan-club gift, then send one of it to the host.
        // giftId falls back to id when giftId is 0. Success refetches room info; an error message
        // containing 不足 also opens the top-up dialog.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.fensituanGiftInfo(), mContext, this, object : HttpObserver<GiftListInfoBean.GiftListBean>(mContext) {
            override fun next(t: BaseResponse<GiftListInfoBean.GiftListBean>) {
                val gift = t.data ?: return
                val body = roomBody()
                body.toUserId = hostUserId.toString()
                body.giftId = (if (gift.giftId != 0) gift.giftId else gift.id).toString()
                body.num = "1"
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendGiftChatRoom(body), mContext, this@ChatRoomFragment, object : HttpObserver<JPushBean>(mContext) {
                    override fun next(t: BaseResponse<JPushBean>) {
                        mContext.showToastCenterText("已加入粉丝团")
                        requestData()
                    }

                    override fun error(errorInfo: String?) {
                        mContext.showToast(errorInfo)
                        if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) openChongzhiJinbiDialog()
                    }
                })
            }

            override fun error(errorInfo: String?) {
                mContext.showToast(errorInfo)
            }
        })
    }

    fun requestSendToutiaoMsg(content: String) {
        val body = roomBody()
        body.content = content
        requestCommon(BaseRequestUtil.httpApi.sendToutiao(body))
    }

    //进入 PK 对方的房间
    fun requestIsNeedPasswordToutiao(info: DataInfoBean) {
        // Asks whether the target room needs a password and leaves the next step to
        // PasswordInfoObserver.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId), mContext, this, PasswordInfoObserver(this, info, mContext))
    }

    //首充：进房时只显示图标，点图标时打开首充礼包，去充值走充值页
    fun requestGetShouchongInfo(isShowDialog: Boolean = true) {
        // ShouchongObserver handles every result. The dialog opens only when isShowDialog is true,
        // the list has a first item and the fragment is still attached; enterRoom passes false.
        val observer = ShouchongObserver(this, mContext)
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getShouchongInfo(), mContext, null, object : HttpObserver<ArrayList<KindInfoBean?>?>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean?>?>) {
                observer.next(t)
                val info = t.data?.firstOrNull() ?: return
                if (!isShowDialog || activity == null || !isAdded) return
                val dialog = AppTipDialogFragment.newInstance(info.content ?: "", info.name ?: "", optBtnConfirmStr = "去充值")
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() = ViewPagerListActivity.newInstance(mContext, 17, "我的钻石")
                }
                // Kept in a field so other code can reach the open first-charge dialog.
                mShouchongDialogFragment = dialog
                dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }

            override fun error(errorInfo: String?) = observer.error(errorInfo)
        })
    }

    /**
     * These four lookups run once from enterRoom, and their observers own the results; traveling
     * and chengbao info are fetched again on each gift push.
     */
    private fun requestXingzuoInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getXingzuoConfigInfo(), mContext, null, XingzuoObserver(this, mContext))
    }

    private fun requestZhouxingbangInfo() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.bangdanList(objectId, null, 2), mContext, null, ZhouxingbangObserver(this, mContext), false)
    }

    private fun requestChuanyueInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getXingjiChuanyueInfo(objectId), mContext, null, XingjiChuanyueObserver(this, mContext))
    }

    private fun requestLianaiChengbaoInfo() {
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getLianaiChengbaoInfo(objectId), mContext, null, LianaiChengbaoObserver(this, mContext))
    }

    /*************************退出*************************/

    @JvmOverloads
    fun finishRoomIsFromOwner(isFromOwner: Boolean = false) {
        // Asks first. An owner's close goes through the server; a plain quit sets isDestroyAct
        // before finish so onDestroyAct leaves the room instead of handing it to the floating
        // window. The more panel hides whether or not the user confirms.
        val dialog = AppTipDialogFragment.newInstance(if (isFromOwner) "确定关闭房间吗？" else "确定退出房间吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                if (isFromOwner) {
                    requestGuanbiRoom()
                } else {
                    isDestroyAct = true
                    mContext.finish()
                }
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        hideOrShowMoreInfoLayout(View.INVISIBLE)
    }

    private fun requestGuanbiRoom() {
        // The screen finishes only after the server confirms the close; on failure it stays open.
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.guanbiRoom(roomBody()), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                isDestroyAct = true
                mContext.finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * 页面关闭：收起房间时留在房间（悬浮窗接着收公屏），否则退出房间
     */
    override fun onDestroyAct() {
        // Timers, the entry-effect chain and both subscriptions stop in every case, before the
        // joined check.
        cancelTimeUtilGiftData()
        timeUtilLianji?.cancelTime()
        timeUtilPk?.cancelTime()
        commentUtil?.cancelTimer()
        jinchangInstance?.destroy()
        subscription.clear()
        subscription2.clear()
        // Nothing to leave or hand over if the room was never joined.
        if (!isEnterRoom) return
        if (isDestroyAct) {
            val info = chatRoomInfo ?: return
            // The room is put on FloatUtil only for the requestTuichuRoom call and cleared right
            // after, then voice and socket are left.
            FloatUtil.setChatRoomInfo(info)
            FloatUtil.requestTuichuRoom(mContext)
            FloatUtil.setChatRoomInfo(null)
            leaveRoom()
        } else {
            // Minimising keeps voice and socket; a snapshot of the comments goes to
            // FloatUtil.commentList, which enterRoom appends back on return.
            FloatUtil.setChatRoomInfo(chatRoomInfo)
            FloatUtil.commentList.clear()
            commentUtil?.let { FloatUtil.commentList.addAll(it.getMListComment()) }
        }
    }

    //已经进了别的房间时不动语音和长连接
    private fun leaveRoom() {
        if (WebSocketChatRoomUtil.getInstance()?.chatRoomId != objectId.toString()) return
        // Room music is stopped and its id and info cleared before voice is exited.
        if (ChatRoomInstance.currentMusicId != 0) {
            ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
            ChatRoomInstance.currentMusicId = 0
            ChatRoomInstance.currentMusicInfo = null
        }
        ChatRoomInstance.exitRoom(mContext)
        setCloseWebSocketChatRoomFromMainAct(mContext, true)
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
    }

    private fun leaveByServer(tip: String) {
        // Server-driven exit: toast, leave voice and socket, then clear isEnterRoom so later
        // pushes are dropped. With isEnterRoom false, onDestroyAct returns after stopping timers
        // and does not leave a second time.
        mContext.showToastCenterText(tip)
        isDestroyAct = true
        leaveRoom()
        isEnterRoom = false
        mContext.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /*************************推送*************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) {
        // Every room push comes here. It is dropped until the room is joined, a non-200 status
        // with a message exits the room, and pushes for another room id are ignored.
        if (activity == null || !isAdded || !isEnterRoom) return
        val bean = AppUtil.getWebSocketBean(event.message) ?: return
        if (bean.status != 200) {
            if (!bean.msg.isNullOrEmpty()) leaveByServer(bean.msg)
            return
        }
        val data = bean.data ?: return
        if (data.chatRoomId != objectId.toString()) return
        // Missing details become an empty ChatInfoBean so the branches below can read fields
        // without null checks.
        val details = data.details ?: ChatInfoBean()
        // The public screen counts as open unless the status is exactly 0; this is read before the
        // push is handled, so push 40 writes the new status itself.
        val isOpen = chatRoomInfo?.chatRoomDetails?.publicScreenStatus != 0
        // Any push carrying a seat list refreshes seats and the bottom bar before the
        // type-specific handling.
        details.currentMaiweiPersonList?.let { initMaiwei(it); initBottomData() }
        val myId = mContext.getUserId()
        when (data.pushType) {
            // 1 is an entry: comment, danmu only for other users, entry effect, and online count
            // +1.
            1 -> {
                if (isOpen) addComment(data)
                if (details.sendUserId != myId) addDanmu(data)
                addJinchang(data)
                updateOnlineNum(1)
            }
            // 2 is an exit; updateOnlineNum keeps the count from going below 0.
            2 -> {
                if (isOpen) addComment(data)
                updateOnlineNum(-1)
            }
            // These types only add a comment, and only while the public screen is open.
            3, 14, 23, 25, 29, 38 -> if (isOpen) addComment(data)
            // 22 also replaces the headline with this push.
            22 -> {
                if (isOpen) addComment(data)
                showToutiao(data)
            }
            // 4 and 5 switch this user's voice role only when the push names them; dropping to
            // role 21 also stops room music.
            4 -> if (details.sendUserId == myId) ChatRoomInstance.switchRole(mContext, 20)
            5 -> if (details.toUserId == myId) {
                ChatRoomInstance.switchRole(mContext, 21)
                if (ChatRoomInstance.currentMusicId != 0) {
                    ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                    ChatRoomInstance.currentMusicId = 0
                    ChatRoomInstance.currentMusicInfo = null
                }
            }
            // 6 and 7 mute or unmute this user's own microphone.
            6 -> if (details.toUserId == myId) ChatRoomInstance.muteLocalAudio(mContext, true)
            7 -> if (details.toUserId == myId) ChatRoomInstance.muteLocalAudio(mContext, false)
            // 12 adds the comment for everyone and removes the named user from the room.
            12 -> {
                if (isOpen) addComment(data)
                if (details.toUserId == myId) leaveByServer("你被踢出房间了")
            }
            // 15 refetches room info, tagged 15.
            15 -> {
                if (isOpen) addComment(data)
                requestData(15)
            }
            // 16 is a gift: room, traveling and chengbao info are refetched and a banner is added.
            // Other users' gifts are animated here; the sender's own gift is animated by
            // openGiftDialog's callback.
            16 -> {
                if (isOpen) addComment(data)
                requestData(16)
                requestChuanyueInfo()
                requestLianaiChengbaoInfo()
                addGiftSongchu(data)
                val gift = details.giftInfo
                if (gift != null && details.sendUserId != myId) loadGiftAnim(gift)
            }
            // 21 means the room was closed, so this user leaves.
            21 -> leaveByServer(getString(R.string.fangjian_yiguanbi_str))
            // 30 clears the local comment list.
            30 -> {
                commentUtil?.getMListComment()?.clear()
                notifyComment()
            }
            // 40 toggles the public screen: comments are cleared and, when it closes, one local
            // notice of pushType -1 replaces them.
            40 -> {
                chatRoomInfo?.chatRoomDetails?.publicScreenStatus = details.publicScreenStatus
                commentUtil?.getMListComment()?.clear()
                if (details.publicScreenStatus == 0) {
                    val tip = JPushBean()
                    tip.pushType = -1
                    tip.content = "房间公屏已关闭"
                    commentUtil?.getMListComment()?.add(tip)
                }
                notifyComment()
            }
            // 33 is a PK invite and only reaches the host.
            33 -> if (isHost() != 0) openPkInvite(data)
            // 34 shows the push text and refetches room info.
            34 -> {
                mContext.showToastCenterText(data.content)
                requestData(34)
            }
            35 -> mContext.showToastCenterText(data.content)
            // 36 to this user shows a toast; with toUserId 0 a host or admin gets the review
            // dialog; anyone else ignores it.
            36 -> when {
                details.toUserId == myId -> mContext.showToastCenterText(data.content)
                details.toUserId == 0 && (isHost() != 0 || isAdmin() != 0) -> openShangmaiShenqing(data)
            }
            // 37 only refetches room info.
            37 -> requestData(37)
            // 41 ends the PK and shows the result for its pkId.
            41 -> showPkResult(details.pkId)
            // 306 is a lucky bag: it is marked 306 in pushTypeAll before the comment is added,
            // then fetched and added to the bag list.
            306 -> {
                data.pushTypeAll = 306
                if (isOpen) addComment(data)
                requestFudaiItem(details.id)
            }
        }
    }

    //资料卡 @TA：打开公屏输入并 @ 该用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.AteUserInfoEvent) {
        // A closed screen turns the hint into 公屏已关闭 and canComment into false, so only that toast
        // appears.
        val user = event.userInfo ?: return
        if (activity == null || !isAdded || !isEnterRoom) return
        initPinglunDialog(0, if (isShowComment()) "公屏已关闭" else getString(R.string.canyu_pinglun_str), user, !isShowComment(), false, 0)
    }

    //资料卡送礼物：打开礼物面板并选中该用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.LoadGiftAnimEvent) {
        // The panel opens with the profile's user already chosen as recipient.
        if (activity == null || !isAdded || !isEnterRoom) return
        openGiftDialog(event.selectPersonInfo)
    }

    private fun updateOnlineNum(add: Int) {
        val details = chatRoomInfo?.chatRoomDetails ?: return
        // Example: a count of 0 with −1 stays 0; onlineUserCount is kept equal to onlineNum.
        details.onlineNum = maxOf(0, details.onlineNum + add)
        details.onlineUserCount = details.onlineNum
        mView.findViewById<TextViewApp>(R.id.zaixian_num_text_room).text = getString(R.string.zaixian_renshu_str, details.onlineNum)
    }

    //对方房主的 PK 邀请：接受或拒绝
    private fun openPkInvite(data: JPushBean) {
        // Opens with the push details and pkId so the host can accept or decline.
        PkPersonInfoDialogFragment.newInstance(objectId, data.details.pkId, data.details)
            .show(mContext.supportFragmentManager, PkPersonInfoDialogFragment::class.java.name)
    }

    /*************************公屏*************************/

    fun addComment(info: JPushBean) {
        // Each call passes the comment list and its new-message tip views to CommentUtilInstance.
        commentUtil?.addComment(info, mView.findViewById(R.id.recycler_view_comment), mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.xinxiao_num_tip_text), mView.findViewById(R.id.recycler_temp_view))
    }

    private fun notifyComment() {
        commentUtil?.notifyCommentData(mView.findViewById(R.id.recycler_view_comment), mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.xinxiao_num_tip_text), mView.findViewById(R.id.recycler_temp_view))
    }

    //公屏关闭时不能发言
    fun isShowComment(): Boolean = chatRoomInfo?.chatRoomDetails?.publicScreenStatus == 0

    /**
     * The open comment input, set when shown and cleared by its onDestroy callback; the two
     * overrides below read it.
     */
    private var inputDialog: PinglunInputDialogFragment? = null

    fun initPinglunDialog(type: Int, hint: String, ateUser: PersonInfoBean?, canComment: Boolean, isClearContent: Boolean, fdId: Int) {
        // When commenting is not allowed the hint is shown as a toast and no dialog opens; type is
        // not read.
        if (!canComment) {
            mContext.showToastCenterText(hint)
            return
        }
        fdIdPinglun = fdId
        if (isClearContent) pinglunContent = ""
        // With an @ user the text starts as "@nickname " instead of the saved draft. A sent text
        // becomes the new draft and shows on the next open unless isClearContent clears it.
        val dialog = PinglunInputDialogFragment.newInstance(hint, if (ateUser != null) "@${ateUser.nickname} " else pinglunContent)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                pinglunContent = content
                requestSendChatRoomMsg(content, fdIdPinglun)
            }

            override fun onDestroy() {
                inputDialog = null
            }
        }
        inputDialog = dialog
        dialog.show(mContext.supportFragmentManager, PinglunInputDialogFragment::class.java.name)
    }

    /**
     * True only while the input dialog exists and its window is showing.
     */
    override fun isInputOrChoosePicWindowIsShowing(): Boolean = inputDialog?.dialog?.isShowing == true

    override fun setInputOrChoosePicWindowDismiss(isDismiss: Boolean) {
        if (isDismiss) inputDialog?.dismiss()
    }

    override fun showHoverMenu(userId: Int) {
        // Builds a bare push whose sendUserId is the target and reuses the comment row's user
        // click listener, passing the activity hash code as a string.
        val bean = JPushBean()
        bean.details = ChatInfoBean()
        bean.details.sendUserId = userId
        UserInfoClickListener(MainCommentAdapterItem(commentUtil!!), bean, mContext.hashCode().toString()).onClick(null)
    }

    override fun showDeleteComment(view: View, info: JPushBean) {
        // The long-press handler is picked by which content view the comment row contains.
        val hash = mContext.hashCode().toString()
        when {
            view.findViewById<View>(R.id.content_text_ptxx_comment_bot) != null ->
                CommentLongClickListenerUtil(view, commentUtil!!, info, hash).onLongClick(view)
            view.findViewById<View>(R.id.content_text_tz_comment) != null ->
                CommentLongClickListener(view, MainCommentAdapterItem(commentUtil!!), info, hash).onLongClick(view)
            else -> GongpingMoreLongClickListener(view, CommentItemBinder(commentUtil!!, AppUtil.dp2px(18f)), info, hash).onLongClick(view)
        }
    }

    override fun showLuckyBagDialog(info: JPushBean) {
        // Looks the bag up by comparing ids as strings; a missing bag or one with no time left
        // shows 福袋已结束.
        val fudai = mListFudai.firstOrNull { (it as DataInfoBean).id == info.details.id.toString() } as DataInfoBean?
        if (fudai == null || fudai.djs <= 0) {
            mContext.showToastCenterText("福袋已结束")
            return
        }
        val dialog = FudaiInputDialogFragment.newInstance(1, fudai)
        dialog.mOnDismissListener = FudaiDismissListener(FudaiClickListener(this, mListFudai), fudai)
        dialog.show(mContext.supportFragmentManager, FudaiInputDialogFragment::class.java.name)
    }

    override fun showChooseFansGroup() {
        val bean = JPushBean()
        // Reuses the comment row's join-team listener with an empty push.
        JoinTeamClickListener(MainCommentAdapterItem(commentUtil!!), bean, mContext.hashCode().toString()).onClick(null)
    }

    private fun addDanmu(data: JPushBean) {
        // A push without an id gets System.nanoTime, so each danmu carries a nonzero id.
        if (data.longId == 0L) data.longId = System.nanoTime()
        mListDanmu.add(data)
        mView.findViewById<RecyclerView>(R.id.recycler_view_danmu).adapter?.notifyDataSetChanged()
    }

    /*************************进场*************************/

    private fun addJinchang(data: JPushBean) {
        // Only users with a mount or noble info get an entry effect.
        val user = data.details.sendUserInfo ?: return
        if (user.mountInfo == null && user.userNoblemanInfo == null) return
        mListJinchang.add(data)
        // Playback starts only when the queue was empty; otherwise the item waits for the current
        // effect's 2.9 s step.
        if (mListJinchang.size == 1) showJinchang()
    }

    private fun showJinchang() {
        // An empty queue ends the chain, leaving the layout as the last effect set it.
        val data = mListJinchang.firstOrNull() ?: return
        val user = data.details.sendUserInfo
        val layout = mView.findViewById<FrameLayout>(R.id.jinchang_gif_img_layout)
        layout.visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.jinchang_text).text = getString(R.string.jinchang_str, user.nickname)
        ModuleUtil.loadGiftAnimation(mContext, user.mountInfo?.url, "", mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_jinchang), isLoop = false)
        ModuleUtil.loadGiftAnimation(mContext, user.userNoblemanInfo?.noblemanIcoSvgaUrl, "", mView.findViewById<SVGAImageView>(R.id.guizu_tip_img_jinchang), isLoop = false)
        val leftTrans = 0f
        // Slides the banner in from the screen's width to 0 over 300 ms.
        mAnimatorTuichu = ViewAnimator.animate(layout).translationX(AppUtil.getDisplayW().toFloat(), leftTrans)
            .interpolator(LinearInterpolator()).duration(300).start()
        // Each effect gets a new instance: JinchangDelayCallBack runs at 2.5 s, and at 2.9 s this
        // item is removed and the next one shown.
        jinchangInstance = ExecutorObjInstance()
        jinchangInstance?.delayInvoke(mContext, 2500, JinchangDelayCallBack(this, leftTrans))
        jinchangInstance?.delayInvoke(mContext, 2900) {
            mListJinchang.remove(data)
            showJinchang()
        }
    }

    /*************************礼物*************************/

    //可以送礼的人：房主位和麦上的人
    private fun giftPersonList(): ArrayList<PersonInfoBean> {
        val list = ArrayList<PersonInfoBean>()
        // The host seat is added only with a nonzero user id; every mic seat follows, empty ones
        // included.
        houseUserInfo?.takeIf { it.userInfo != null && it.userInfo.userId != 0 }?.let { list.add(it) }
        list.addAll(mListRoomTemp)
        return list
    }

    private fun openGiftDialog(person: PersonInfoBean?) {
        // Recipients are written into chatRoomInfo before the panel opens.
        chatRoomInfo?.currentMaiweiPersonList = giftPersonList()
        val dialog = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, objectId, hostUserId, chatRoomInfo, person)
        // Plain confirm opens top-up; confirm with a gift animates it and starts the combo;
        // confirm with a type and gift only animates.
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                openChongzhiJinbiDialog()
            }

            override fun onConfirmClick(bean: hzy.app.networklibrary.basbean.BaseDataBean) {
                if (bean is GiftListInfoBean.GiftListBean) {
                    loadGiftAnimAll(bean)
                    startLianji(bean)
                }
            }

            override fun onConfirmClick(type: Int, bean: hzy.app.networklibrary.basbean.BaseDataBean) {
                if (bean is GiftListInfoBean.GiftListBean) loadGiftAnimAll(bean)
            }
        }
        dialog.show(mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }

    private fun loadGiftAnimAll(gift: GiftListInfoBean.GiftListBean) {
        when {
            // openGift is used first, then every gift in a nonempty giftList, otherwise the gift
            // itself.
            gift.openGift != null -> loadGiftAnim(gift.openGift)
            !gift.giftList.isNullOrEmpty() -> gift.giftList.forEach { loadGiftAnim(it) }
            else -> loadGiftAnim(gift)
        }
    }

    //礼物动画（屏蔽特效时不放）
    fun loadGiftAnim(gift: GiftListInfoBean.GiftListBean) {
        // Nothing plays while gift effects are turned off or the gift has no animation URL.
        if (mContext.getPingbiLiwuTip() || gift.gifUrl.isNullOrEmpty()) return
        AppUtil.loadGiftAnimation(mContext, gift.gifUrl, "", null, mView.findViewById(R.id.gift_anim_layout), true, false, null, false)
    }

    fun openChongzhiJinbiDialog() {
        ChongzhiTipDialogFragment.newInstance().show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    private fun addGiftSongchu(data: JPushBean) {
        // Each push gets a fresh nanoTime id before merging or queueing.
        data.longId = System.nanoTime()
        //同一人连送同一礼物：累加到正在显示的那条
        val showing = mListGiftSongchu.firstOrNull {
            it.details.sendUserId == data.details.sendUserId && it.details.toUserId == data.details.toUserId
                    && it.details.giftInfo?.name == data.details.giftInfo?.name
        }
        if (showing != null) {
            showing.num += maxOf(1, data.details.num)
            showing.isSelectBase = true
            mAdapterGiftSongchu?.notifyDataSetChanged()
            return
        }
        mListGiftData.add(data)
        startTimeUtilGiftData()
    }

    fun startTimeUtilGiftData() {
        // First tick with no delay, then every 300 ms.
        timeUtilGiftData?.startTimer(mContext, 0, 300)
    }

    fun cancelTimeUtilGiftData() {
        timeUtilGiftData?.cancelTime()
    }

    //显示 3 秒后移除
    fun initGiftsongchuAction(view: View, info: JPushBean) {
        // Any earlier hide timer on the bean is destroyed, so calling again restarts the 3 s
        // count.
        info.giftHideInstance?.destroy()
        info.giftHideInstance = ExecutorObjInstance()
        info.giftHideInstance?.delayInvoke(mContext, 3000, ChatRoomGiftSongchuCallBack(view, this, info))
    }

    private fun startLianji(gift: GiftListInfoBean.GiftListBean) {
        lianjiGiftInfo = gift
        // The combo panel shows the count (at least 1) and its total cost. Example: 3 gifts at
        // price 10 shows formatPrice(30).
        lianjiGiftNum = maxOf(1, gift.num)
        mView.findViewById<LinearLayout>(R.id.lianji_layout).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.shuliang_tip_text_lianji).text = "$lianjiGiftNum"
        mView.findViewById<TextViewApp>(R.id.shengbi_yue_tip_text_lianji).text = AppUtil.formatPrice(lianjiGiftNum * gift.price)
        startTimeUtilLianji()
    }

    //连击倒计时 5 秒，结束后收起
    fun startTimeUtilLianji() {
        // Each call resets the count to 5 and creates the timer only once; the first tick after 1
        // s shows 4s, and at 0 the panel hides.
        lianjiDaojishi = 5
        if (timeUtilLianji == null) {
            timeUtilLianji = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    lianjiDaojishi--
                    mView.findViewById<TextViewApp>(R.id.daojishi_text_lianji).text = "${lianjiDaojishi}s"
                    if (lianjiDaojishi <= 0) {
                        timeUtilLianji?.cancelTime()
                        mView.findViewById<LinearLayout>(R.id.lianji_layout).visibility = View.GONE
                    }
                }
            })
        }
        mView.findViewById<TextViewApp>(R.id.daojishi_text_lianji).text = "${lianjiDaojishi}s"
        timeUtilLianji?.startTimer(mContext, 1000, 1000)
    }

    private fun requestSendGiftLianji() {
        // Resends the last gift to gift.userId with its count; the countdown stops while the
        // request runs, and the observer goes into subscription2.
        val gift = lianjiGiftInfo ?: return
        if (isRequestingSendGift) return
        isRequestingSendGift = true
        timeUtilLianji?.cancelTime()
        val body = roomBody()
        body.toUserId = gift.userId.toString()
        body.giftId = (if (gift.giftId != 0) gift.giftId else gift.id).toString()
        body.num = maxOf(1, gift.num).toString()
        val observer = SendGiftLianjiObserver(this, gift, mContext)
        subscription2.add(observer)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendGiftChatRoom(body), mContext, null, observer, false)
    }

    /*************************红包雨、福袋*************************/

    fun startHongbaoyu(id: Int, djs: Int) {
        // The same id while a rain is already flagged is ignored; the duration given is at least
        // 1.
        if (isRequestHongbaoyu && hongbaoId == id) return
        hongbaoId = id
        isRequestHongbaoyu = true
        mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility = View.VISIBLE
        // The callback handed to launchGiftRain claims the packet with this rain's id.
        mRedPacketViewHelper?.launchGiftRain(maxOf(djs, 1)) { requestLingquHongbao(id) }
    }

    private fun requestLingquHongbao(id: Int) {
        // Kept in subscription2, so closing the screen unsubscribes a pending claim.
        val observer = HongbaoLingquObserver(this, id, mContext)
        subscription2.add(observer)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.lingquHongbao(id), mContext, null, observer, false)
    }

    fun requestFudaiInfo(id: Int) {
        // Only one bag lookup at a time; a bag expiring during another lookup is not queried
        // again.
        if (isRequestFudaiInfo) return
        isRequestFudaiInfo = true
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.fudaiInfo(id), mContext, null, FudaiInfoObserver(this, true, mContext), false)
    }

    private var timeUtilFudai: TimerUtil? = null

    private fun requestFudaiItem(id: Int) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.fudaiInfo(id), mContext, null, object : HttpObserver<DataInfoBean>(mContext, false) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // A response without data adds nothing and starts no timer.
                mListFudai.add(t.data ?: return)
                mView.findViewById<RecyclerView>(R.id.recycler_view_fudai).adapter?.notifyDataSetChanged()
                // One shared 1 s timer drives all bags; it is created once and started again on
                // each new bag.
                if (timeUtilFudai == null) timeUtilFudai = TimerUtil(object : TimerUtil.TimerListener { override fun periodTime() = tickFudai() })
                timeUtilFudai?.startTimer(mContext, 1000, 1000)
            }
        })
    }

    //福袋倒计时：到点后查福袋，完成条件的人开始红包雨
    private fun tickFudai() {
        val adapter = mView.findViewById<RecyclerView>(R.id.recycler_view_fudai).adapter
        // Walks from the end so removeAt does not shift items not yet visited. Example: [A at 1, B
        // at 5] → A reaches 0, is removed and queried, B redraws at 4 with the countTime payload.
        // The timer stops once the list is empty.
        for (i in mListFudai.indices.reversed()) {
            val info = mListFudai[i] as DataInfoBean
            info.djs--
            if (info.djs > 0) adapter?.notifyItemChanged(i, "countTime") else {
                mListFudai.removeAt(i)
                adapter?.notifyDataSetChanged()
                requestFudaiInfo(info.id.toInt())
            }
        }
        if (mListFudai.isEmpty()) timeUtilFudai?.cancelTime()
    }

    fun openHongbaoLingquDialog() {
        // Shows hongbaoPriceTemp; the field is cleared again when the dialog is destroyed.
        hongbaoLingquDialog = HongbaoOpenTipDialogFragment.newInstance(hongbaoPriceTemp)
        hongbaoLingquDialog?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                hongbaoLingquDialog = null
            }
        }
        hongbaoLingquDialog?.show(mContext.supportFragmentManager, HongbaoOpenTipDialogFragment::class.java.name)
    }

    /*************************音乐*************************/

    //上传音乐：选本地音频加入点播列表并播放
    fun selectMusic() {
        // Any audio type may be picked, and the result comes back in onActivityResult under
        // REQUEST_CODE_MUSIC.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "audio/*"
        startActivityForResult(intent, REQUEST_CODE_MUSIC)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick for this request code is handled.
        if (requestCode != REQUEST_CODE_MUSIC || resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return
        val info = DataInfoBean()
        // musicId is the list size plus 10000, so the first upload gets 10000 and the third gets
        // 10002. The track is only added to musicListPerson here, not played.
        info.musicId = ChatRoomInstance.musicListPerson.size + 10000
        info.musicName = uri.lastPathSegment
        info.url = uri.toString()
        ChatRoomInstance.musicListPerson.add(info)
        mContext.showToastCenterText("已加入点播列表")
    }

    companion object {
        private const val REQUEST_CODE_MUSIC = 301

        /**
         * Every value goes into the arguments bundle that onCreate reads back.
         */
        fun newInstance(objectId: Int, entryType: Int = 0, chatRoomType: Int = 0): ChatRoomFragment {
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("chatRoomType", chatRoomType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
