/*
 * Runs the game voice room screen. It loads the room by objectId and fills the host, boss and seat
 * views. On the first load it joins the TRTC room as audience and opens the room WebSocket. Later
 * changes arrive as WebSocketChatRoomEvent pushes, which refresh seats, switch the local role or
 * mute, add public-screen messages or force the user out. User actions go to the server through
 * requestRoom, and their visible effect comes back through pushes or a reload. Teardown either
 * reports leaving and disconnects, or hands the room info and comments to FloatUtil.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.subscriptions.CompositeSubscription
import dravadex.hzy.app.R
import dravadex.hzy.app.custom.SendGiftDialogFragment
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.websocket.WebSocketChatRoomEvent
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil

/**
 * 星球房（交友游戏房）：主持位、老板位、8 个嘉宾麦位、公屏；主持控制游戏阶段，结束时公布结缘
 */
class ChatRoomXingqiuFragment : ChatRoomBaseFragment() {

    var laobanUserInfo: PersonInfoBean? = null
    /**
     * Backing list for the seat grid; initMaiwei replaces its contents and the adapter binds it by
     * position.
     */
    val mListRoomTemp = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    var commentUtil: CommentUtilInstance? = null
    var requestNum = 0
    /**
     * Set by requestData; while it is true, further requestData calls return at once, so loads do
     * not overlap.
     */
    var isRequesting = false
    /**
     * Collects load observers so onDestroyAct can cancel outstanding ones with clear().
     */
    val subscription = CompositeSubscription()
    /**
     * 1 when the current user's id is on a seat in the latest seat list, else 0. It drives the mic
     * button label, the mic icon and the seat-tap rules.
     */
    var isHasShangmai = 0
    var isCloseMaishangJinbi = false
    /**
     * While true, requestJieyuanList does not start another match animation.
     */
    var isLoadingjieyuanSvga = false
    var mAnimatorJieyuanHeadLeft: ViewAnimator? = null
    var mAnimatorJieyuanHeadRight: ViewAnimator? = null
    var mAnimatorTuichu: ViewAnimator? = null
    /**
     * Becomes true when the first load joins the voice room and socket. Until then pushes and the
     * gift event are ignored, and onDestroyAct tears the room down only while it is true.
     */
    private var isEnterRoom = false

    override fun getLayoutId() = R.layout.chatroom_fragment_chat_room_xingqiu

    override fun getEmptyLayout(): View = mView.findViewById(R.id.content_layout_room)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give room id 0.
        objectId = arguments?.getInt("objectId") ?: 0
        // Guarded so the fragment never registers twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun isDestroyActOnPause() = false

    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.user_info_layout_top_temp).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.more_img).visibility = View.INVISIBLE
        mView.findViewById<FrameLayout>(R.id.jinchang_gif_img_layout).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.jieyuan_tip_head_layout).visibility = View.GONE
        mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_maiwei, mListRoomTemp) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                initSeat(holder.itemView, mListRoomTemp[position])
            }
        }
        mView.findViewById<RecyclerView>(R.id.recycler_view_maiwei).apply {
            // Four columns, so eight seats fill two rows.
            layoutManager = GridLayoutManager(mContext, 4)
            // No item animator, so the frequent full refreshes driven by pushes redraw without
            // change animations.
            itemAnimator = null
            adapter = mAdapter
        }
        commentUtil = CommentUtilInstance(mContext, this)
        commentUtil!!.initCommentRecycler(mView.findViewById(R.id.recycler_view_comment), mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.xinxiao_num_tip_text), mView.findViewById(R.id.recycler_temp_view))
        mView.findViewById<TextViewApp>(R.id.pinglun_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val dialog = PinglunInputDialogFragment.newInstance(getString(R.string.canyu_pinglun_str), "")
            dialog.mOnDismissListener = object : hzy.app.networklibrary.base.BaseDialogFragment.OnDismissListener {
                // The text is only sent to the server. It reaches the comment list only through a
                // later push, because addComment runs only from eventInfo.
                override fun onConfirmClick(content: String) = requestSendChatRoomMsg(content)
            }
            dialog.show(mContext.supportFragmentManager, PinglunInputDialogFragment::class.java.name)
        }
        mView.findViewById<LinearLayout>(R.id.fangzhu_layout).setOnClickListener {
            val info = houseUserInfo?.userInfo ?: return@setOnClickListener
            // A host id of 0 means no host data, so no card opens.
            if (info.userId != 0) showHoverMenu(info.userId)
        }
        mView.findViewById<TextViewApp>(R.id.shangmai_text_room).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Toggles by current state: a seated user requests leaving, anyone else requests a
            // seat. No seat number goes in the body, unlike a tap on an empty seat.
            if (isHasShangmai != 0) requestRoom(BaseRequestUtil.httpApi.xiamai(roomBody())) else requestRoom(BaseRequestUtil.httpApi.shangmai(roomBody()))
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    fun requestData(pushType: Int = 0) {
        if (isRequesting) return
        isRequesting = true
        // pushType is only passed on to ChatRoomXingqiuDataObserver; push 15 uses it to reload
        // after a stage change.
        val observer = ChatRoomXingqiuDataObserver(this, pushType, mContext)
        subscription.add(observer)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfo(objectId), mContext, this, observer)
    }

    fun initViewData(info: DataInfoBean, pushType: Int) {
        chatRoomInfo = info
        val details = info.chatRoomDetails
        hostUserId = details.hostUserId
        isCloseMaishangJinbi = details.isCloseMaishangJinbi != 0
        val layout = mView as FrameLayout
        mView.findViewById<TextViewApp>(R.id.name_text_room).text = details.name
        mView.findViewById<TextViewApp>(R.id.id_text_room).text = getString(R.string.fangjian_id_str, details.chatRoomId)
        mView.findViewById<CircleImageView>(R.id.header_icon_img_room).setCircleImageUrl(details.avatarUrl)
        val house = PersonInfoBean()
        // A missing host object is replaced by an empty one, so the bindings below read blank
        // values instead of failing on null.
        house.userInfo = details.hostUserInfo ?: PersonInfoBean()
        houseUserInfo = house
        mView.findViewById<CircleImageView>(R.id.header_icon_img_fangzhu).setCircleImageUrl(house.userInfo.headIcon)
        mView.findViewById<TextViewApp>(R.id.name_text_fangzhu).text = house.userInfo.nickname ?: ""
        //老板位：嘉宾里送礼最多的人坐，这里取 wheatBit 为 8 的麦位
        val seats = details.currentMaiweiPersonList ?: ArrayList()
        // Vacant seats may arrive without userInfo. An empty bean gives userId 0, which initSeat
        // and initMaiwei treat as vacant.
        for (seat in seats) if (seat.userInfo == null) seat.userInfo = PersonInfoBean()
        // With no seat numbered 8, laobanUserInfo stays null and the boss avatar gets a null url.
        laobanUserInfo = seats.firstOrNull { it.wheatBit == 8 }
        mView.findViewById<CircleImageView>(R.id.header_icon_img_laoban).setCircleImageUrl(laobanUserInfo?.userInfo?.headIcon)
        // Runs before the entry block below, so isHasShangmai is already known when that block
        // decides on the anchor role.
        initMaiwei(seats)
        val isZhuchi = isHost() != 0 || isAdmin() != 0 || isEmcee() != 0
        mView.findViewById<LinearLayout>(R.id.kongzhi_layout).visibility = if (isZhuchi) View.VISIBLE else View.GONE
        // Each load installs new listeners holding the info just loaded, so the controls act on
        // the latest room data.
        mView.findViewById<ImageView>(R.id.kongzhi_img).setOnClickListener(ControlInfoClickListener(this, info))
        mView.findViewById<TextViewApp>(R.id.confirm_text_next_out).setOnClickListener(NextStageClickListener(layout, this, info))
        mView.findViewById<TextViewApp>(R.id.jieshu_text_youxi).setOnClickListener(GameEndClickListener(this, info))
        mView.findViewById<TextViewApp>(R.id.shangmai_moshi_text).setOnClickListener(ShangmaiModeClickListener(this, info))
        mView.findViewById<ImageView>(R.id.more_img).setOnClickListener(ChatRoomXingqiuMoreClickListener(layout, this, info))
        mView.findViewById<ImageView>(R.id.music_img_room).setOnClickListener(MusicListClickListener(layout, this, info))
        mView.findViewById<ImageView>(R.id.music_img_room_bot).setOnClickListener(ChatRoomMusicClickListenerAlt(layout, this, info))
        mView.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot).visibility = if (isHost() != 0) View.GONE else View.VISIBLE
        mView.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot).setOnClickListener(CareUserClickListener(layout, this, info))
        // Runs once per fragment. It clears the floating-room info, enters TRTC as audience (a
        // no-op if already in this room) and connects the socket with the room id as a string. A
        // user already on a seat then switches to anchor, 20, which starts the mic.
        if (!isEnterRoom) {
            isEnterRoom = true
            FloatUtil.setChatRoomInfo(null)
            ChatRoomInstance.enterRoom(mContext, objectId, mContext.getUserId())
            WebSocketChatRoomUtil.getInstance(mContext).startConnect(objectId.toString())
            if (isHasShangmai != 0) ChatRoomInstance.switchRole(mContext, 20)
        }
    }

    private fun initMaiwei(list: ArrayList<PersonInfoBean>) {
        mListRoomTemp.clear()
        mListRoomTemp.addAll(list)
        mAdapter?.notifyDataSetChanged()
        // Ids of 0 are skipped, so a vacant seat never counts as the current user even when
        // getUserId gives 0.
        val mine = mListRoomTemp.firstOrNull { it.userInfo.userId != 0 && it.userInfo.userId == mContext.getUserId() }
        isHasShangmai = if (mine != null) 1 else 0
        mView.findViewById<TextViewApp>(R.id.shangmai_text_room).text = getString(if (isHasShangmai != 0) R.string.xiamai_str else R.string.shangmai_str)
        val mic = mView.findViewById<ImageView>(R.id.shengyin_tip_img)
        mic.visibility = if (isHasShangmai != 0) View.VISIBLE else View.GONE
        // Selected means the user's own seat has isBlanking set.
        mic.isSelected = mine != null && mine.isBlanking != 0
        mic.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val body = roomBody()
            body.toUserId = mContext.getUserId().toString()
            // The request names the user's own id. The local TRTC mute changes only when push 6 or
            // 7 naming this user arrives in eventInfo.
            requestRoom(BaseRequestUtil.httpApi.kaimaibimai(body))
        }
    }

    private fun initSeat(itemView: View, info: PersonInfoBean) {
        val isEmpty = info.userInfo.userId == 0
        itemView.findViewById<CircleImageView>(R.id.header_icon_img_maiwei).setCircleImageUrl(if (isEmpty) "" else info.userInfo.headIcon)
        itemView.findViewById<CircleImageView>(R.id.header_icon_img_maiwei).isSelected = !isEmpty
        // A vacant seat is labelled one lower than its wheatBit, so wheatBit 3 shows 2 through
        // maiwei_num_str.
        itemView.findViewById<TextViewApp>(R.id.name_text_maiwei).text = if (isEmpty) getString(R.string.maiwei_num_str, info.wheatBit - 1) else info.userInfo.nickname
        // The lock icon appears only on vacant locked seats, and the muted icon only on occupied
        // muted seats.
        itemView.findViewById<ImageView>(R.id.suo_tip_img_maiwei).visibility = if (isEmpty && info.mwIsForbidden != 0) View.VISIBLE else View.GONE
        itemView.findViewById<ImageView>(R.id.bimai_tip_img_maiwei).visibility = if (!isEmpty && info.isBlanking != 0) View.VISIBLE else View.GONE
        itemView.findViewById<TextViewApp>(R.id.liwuzhi_text_maiwei).visibility = View.INVISIBLE
        itemView.findViewById<SVGAImageView>(R.id.txk_svga_maiwei).visibility = View.INVISIBLE
        itemView.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Checked in order: an occupied seat opens the user card, a vacant locked seat shows a
            // toast, and a user already seated gets a toast. Only otherwise is a join sent
            // carrying that seat's wheatBit.
            when {
                !isEmpty -> showHoverMenu(info.userInfo.userId)
                info.mwIsForbidden != 0 -> mContext.showToastCenterText("该麦位已锁定")
                isHasShangmai != 0 -> mContext.showToastCenterText("你已在麦上")
                else -> {
                    val body = roomBody()
                    body.wheatBit = info.wheatBit.toString()
                    requestRoom(BaseRequestUtil.httpApi.shangmai(body))
                }
            }
        }
    }

    /**
     * Every room request starts from a body holding only the room id as a string; callers add
     * their own fields.
     */
    private fun roomBody(): BaseRequestBody.ChatRoomInfo {
        val body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        return body
    }

    /**
     * Shared sender for room actions. Success goes through the common handler with no refresh view
     * and shows the server message if it has one; failure goes through the common error handler.
     * Seats and comments are not changed here.
     */
    private fun requestRoom(observable: rx.Observable<out BaseResponse<out Any>>) {
        BaseRequestUtil.requestApiAny(observable, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomXingqiuFragment, null, 1)
                if (!t.msg.isNullOrEmpty()) mContext.showToastCenterText(t.msg)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomXingqiuFragment, errorInfo, null, 1)
            }
        })
    }

    private fun requestSendChatRoomMsg(content: String) {
        val body = roomBody()
        body.content = content
        requestRoom(BaseRequestUtil.httpApi.sendChatRoomMsg(body))
    }

    fun requestUpdateShangmaiMoshi(type: Int) {
        val body = roomBody()
        body.wheatServingType = type.toString()
        requestRoom(BaseRequestUtil.httpApi.updateRoom(body))
    }

    fun requestUpdateRoomLiwuzhi(isClose: Boolean) {
        val body = roomBody()
        // isClose true sends status "1", false sends "0".
        body.status = if (isClose) "1" else "0"
        requestRoom(BaseRequestUtil.httpApi.updateRoomLiwuzhi(body))
    }

    fun requestUpdateRoomLiwuzhiQingkong() = requestRoom(BaseRequestUtil.httpApi.updateRoomLiwuzhiQingkong(roomBody()))

    //游戏：延长、下一阶段、结束
    fun requestYouxiYanchang() = requestRoom(BaseRequestUtil.httpApi.youxiYanchang(roomBody()))

    fun requestYouxiXiayibu() = requestRoom(BaseRequestUtil.httpApi.youxiXiayibu(roomBody()))

    fun requestYouxiJieshu() = requestRoom(BaseRequestUtil.httpApi.youxiJieshu(roomBody()))

    //结缘名单：isShow 时播放结缘动画
    fun requestJieyuanList(isShow: Boolean) {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.jieyuanList(objectId), mContext, this, object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                val list = t.data
                // A null or empty list only shows a toast.
                if (list.isNullOrEmpty()) {
                    mContext.showToastCenterText("本轮没有结缘")
                    return
                }
                // Only the first entry is animated, and only when isShow is true and no match
                // animation is loading.
                if (isShow && !isLoadingjieyuanSvga) playJieyuan(list[0])
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomXingqiuFragment, errorInfo, null, 1)
            }
        })
    }

    //进入公布结缘阶段：按钮改为结缘名单并公布结缘；本轮结束后回到下一阶段
    private fun followStage(content: String) {
        // The stage is read from the push text. A game-over text resets the button to the
        // next-stage label. The announce-stage text switches it to the list label and fetches the
        // list with animation; if both texts appear, that branch runs last and wins.
        val next = mView.findViewById<TextViewApp>(R.id.confirm_text_next_out)
        if (content.contains("游戏结束")) next.text = getString(R.string.xiayijieduan_str)
        if (!content.contains("公布结缘阶段")) return
        next.text = getString(R.string.jieyuan_mingdan_str)
        requestJieyuanList(true)
    }

    private fun playJieyuan(info: ChatInfoBean) {
        // Plays jieyuan.svga once in the jieyuan_svga view, with a JieyuanAnimCallback holding
        // this fragment and the entry.
        dravadex.hzy.app.util.ModuleUtil.loadGiftAnimation(mContext, null, "jieyuan.svga", mView.findViewById(R.id.jieyuan_svga),
            JieyuanAnimCallback(this, info), isLoop = false)
    }

    override fun showHoverMenu(userId: Int) {
        // Host or official accounts open the card with owner rights.
        val isOwner = if (isHost() != 0 || isGuanfang() != 0) 1 else 0
        ChatRoomUserInfoDialogFragment.newInstance(isOwner, isAdmin(), isEmcee(), userId, objectId, hostUserId, chatRoomInfo)
            .show(mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }

    override fun showDeleteComment(view: View, info: JPushBean) {
        val hash = mContext.hashCode().toString()
        // Only views containing the comment text child get the long-press menu; the activity hash
        // code is passed as a string.
        if (view.findViewById<View>(R.id.content_text_ptxx_comment_bot) != null) CommentLongClickListenerUtil(view, commentUtil!!, info, hash).onLongClick(view)
    }

    override fun showLuckyBagDialog(info: JPushBean) {
    }

    override fun showChooseFansGroup() {
    }

    override fun isInputOrChoosePicWindowIsShowing() = false

    override fun setInputOrChoosePicWindowDismiss(isDismiss: Boolean) {
    }

    private fun addComment(info: JPushBean) {
        commentUtil?.addComment(info, mView.findViewById(R.id.recycler_view_comment), mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.xinxiao_num_tip_text), mView.findViewById(R.id.recycler_temp_view))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) {
        // Drops events once the fragment is detached, or before the first load has entered the
        // room.
        if (activity == null || !isAdded || !isEnterRoom) return
        val bean = AppUtil.getWebSocketBean(event.message) ?: return
        val data = bean.data ?: return
        // Pushes for another room are ignored. Ids are compared as strings, so room 12 matches
        // only "12".
        if (data.chatRoomId != objectId.toString()) return
        val details = data.details ?: ChatInfoBean()
        // Any push carrying a seat list refreshes the grid before the type-specific handling,
        // filling missing userInfo as initViewData does.
        details.currentMaiweiPersonList?.let { list ->
            for (seat in list) if (seat.userInfo == null) seat.userInfo = PersonInfoBean()
            initMaiwei(list)
        }
        val myId = mContext.getUserId()
        // The screen counts as open unless the loaded status is 0; with no room info loaded, null
        // differs from 0, so it is open.
        val isOpen = chatRoomInfo?.chatRoomDetails?.publicScreenStatus != 0
        when (data.pushType) {
            1, 2, 3, 15, 16 -> {
                if (isOpen) addComment(data)
                // Push 15 also reloads the room with pushType 15 and moves the stage button
                // according to its text.
                if (data.pushType == 15) {
                    requestData(15)
                    followStage(data.content ?: "")
                }
            }
            // Pushes 4 to 7 change the local engine only for the user they name: 4 with this
            // sender switches to anchor and starts the mic, 5 switches to audience, and 6 and 7
            // mute and unmute.
            4 -> if (details.sendUserId == myId) ChatRoomInstance.switchRole(mContext, 20)
            5 -> if (details.toUserId == myId) ChatRoomInstance.switchRole(mContext, 21)
            6 -> if (details.toUserId == myId) ChatRoomInstance.muteLocalAudio(mContext, true)
            7 -> if (details.toUserId == myId) ChatRoomInstance.muteLocalAudio(mContext, false)
            // A kick aimed at this user leaves the room; a kick of someone else shows as a message
            // when the screen is open.
            12 -> if (details.toUserId == myId) leaveByServer("你被踢出房间了") else if (isOpen) addComment(data)
            21 -> leaveByServer(getString(R.string.fangjian_yiguanbi_str))
            30, 40 -> {
                // Push 40 takes the status from the push, and push 30 sets it to 1. Either way the
                // comment list is cleared and the push text is added as a pushType -1 entry.
                chatRoomInfo?.chatRoomDetails?.publicScreenStatus = if (data.pushType == 40) details.publicScreenStatus else 1
                commentUtil?.getMListComment()?.clear()
                addComment(JPushBean().apply { pushType = -1; content = data.content })
            }
        }
    }

    //资料卡送礼物：打开礼物面板并选中该用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.LoadGiftAnimEvent) {
        if (activity == null || !isAdded || !isEnterRoom) return
        // Opens the gift panel for this room with the person picked on the card preselected.
        SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, objectId, hostUserId, chatRoomInfo, event.selectPersonInfo, true)
            .show(mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }

    private fun leaveByServer(tip: String) {
        mContext.showToastCenterText(tip)
        // isDestroyAct makes teardown treat this as a real exit. isEnterRoom is cleared after
        // leaving, so onDestroyAct returns before repeating the exit.
        isDestroyAct = true
        leaveRoom()
        isEnterRoom = false
        mContext.finish()
    }

    //已经进了别的房间时不动语音和长连接
    private fun leaveRoom() {
        // With no socket instance the id is null and differs, so nothing is torn down.
        if (WebSocketChatRoomUtil.getInstance()?.chatRoomId != objectId.toString()) return
        ChatRoomInstance.exitRoom(mContext)
        setCloseWebSocketChatRoomFromMainAct(mContext, true)
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
    }

    override fun onDestroyAct() {
        // The timer and pending loads stop on every teardown, even if the room was never entered.
        commentUtil?.cancelTimer()
        subscription.clear()
        if (!isEnterRoom) return
        // On a real exit, FloatUtil holds the room info only while requestTuichuRoom runs, and
        // then voice and socket are closed. Otherwise the room stays joined, and FloatUtil keeps
        // the info and gets the current comments appended.
        if (isDestroyAct) {
            FloatUtil.setChatRoomInfo(chatRoomInfo)
            FloatUtil.requestTuichuRoom(mContext)
            FloatUtil.setChatRoomInfo(null)
            leaveRoom()
        } else {
            FloatUtil.setChatRoomInfo(chatRoomInfo)
            commentUtil?.let { FloatUtil.commentList.addAll(it.getMListComment()) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * All three values go into the arguments; onCreate reads objectId.
         */
        fun newInstance(objectId: Int, entryType: Int = 0, chatRoomType: Int = 0): ChatRoomXingqiuFragment {
            val fragment = ChatRoomXingqiuFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("chatRoomType", chatRoomType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
