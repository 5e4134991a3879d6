/*
 * Shared base for the app's activities: it turns WebSocket push events into floating banners and
 * dialogs, and answers session callbacks inherited from BaseActivity. eventInfo branches on the
 * push type and shows a float view only when this instance is the top activity. Gift (14) and Laba
 * (302) messages share a rule: only one of the two banners is up at a time. Anything that cannot
 * show at once is appended to a list and played by a one-second TimerUtil. tokenInvalid tears down
 * sockets, the chat room, calls and every floating view, then routes to login or to a tip dialog.
 * Each open...TipDialog method pairs a flag with a fragment reference, so a second request is
 * dropped until that fragment's onDestroy callback resets both.
 */
package dravadex.hzy.app.base

import android.app.Activity

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.TimerUtil

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.chatcall.ChatCallInstance
import dravadex.hzy.app.chatcall.FloatChatCallUtil
import dravadex.hzy.app.chatroom.ChatRoomInstance
import dravadex.hzy.app.chatroom.FloatBaoxiangUtil
import dravadex.hzy.app.chatroom.FloatDengjiTipUtil
import dravadex.hzy.app.chatroom.FloatFudaiTipUtil
import dravadex.hzy.app.chatroom.FloatGiftMsgUtil
import dravadex.hzy.app.chatroom.FloatGuizuKaitongUtil
import dravadex.hzy.app.chatroom.FloatHechengTipUtil
import dravadex.hzy.app.chatroom.FloatJieyuanUtil
import dravadex.hzy.app.chatroom.FloatLabaMsgUtil
import dravadex.hzy.app.chatroom.FloatXingjichuanyueUtil
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.custom.FloatMsgUtil
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.login.LoginDealActivity
import dravadex.hzy.app.login.LoginLayoutTaskActivity
import dravadex.hzy.app.login.LoginUtil
import dravadex.hzy.app.main.LocationTipDialogFragment
import dravadex.hzy.app.mine.GuanxiYaoqingInfoDialogFragment
import dravadex.hzy.app.mine.UploadInfoActivity
import dravadex.hzy.app.video.TxVideoPlayFragment
import dravadex.hzy.app.websocket.WebSocketAllEvent
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil

/**
 * Abstract, so each screen extends it and inherits the push handling, session teardown and tip
 * dialogs below; subclasses can still override isDestroyActOnPause and the other open hooks.
 */
abstract class AppBaseActivity : BaseActivity() {

    /**
     * 礼物数据 处理
     * */
    private var timerUtilTimeGiftData: TimerUtil? = null
    /**
     * Points at the next queued gift. It returns to 0 only when a tick finds the list empty, and
     * this class never removes items from the list. So after a full run the index equals the list
     * size and stays there until more items arrive.
     */
    private var mGiftPosition = 0 // 礼物数据的下标
    private val mListGiftData = ArrayList<ChatInfoBean>() // 礼物数据集合

    /**
     * Called lazily on the first gift push that reaches this activity. Each tick shows at most one
     * queued item, then stops the timer once the index passes the end of the list.
     */
    private fun initTimeUtilGiftData() {
        timerUtilTimeGiftData = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // An empty list means nothing was ever queued, so the index is reset and the timer
                // stopped instead of ticking idly.
                if (mListGiftData.isEmpty()) {
                    mGiftPosition = 0
                    cancelTimeUtilGiftData()
                    return
                }
                // 有喇叭或礼物悬浮框正在显示时等待下一周期
                if (!FloatLabaMsgUtil.isShowFloatLabaView() && !FloatGiftMsgUtil.isShowFloatGiftView()) {
                    // Bounds check on the index. Example: with 3 queued items and index 2, item 2
                    // is shown, the index becomes 3, and 3 > 2 cancels the timer.
                    if (mGiftPosition >= 0 && mGiftPosition <= mListGiftData.size - 1) {
                        FloatGiftMsgUtil.setChatInfo(mListGiftData[mGiftPosition])
                        FloatGiftMsgUtil.startFloatView(this@AppBaseActivity)
                        mGiftPosition++
                        if (mGiftPosition > mListGiftData.size - 1) {
                            cancelTimeUtilGiftData()
                        }
                    }
                }
            }
        })
    }

    /**
     * isCanceledGiftData acts as a running flag. A push that arrives while the timer is already
     * ticking only appends to the list, and the running timer picks it up.
     */
    private fun startTimeUtilGiftData() {
        if (isCanceledGiftData) {
            // The timer is stopped before startTimer is called again, so a new schedule never
            // stacks on an old one.
            cancelTimeUtilGiftData()
            // The first tick waits 1000 ms if a gift banner is showing right now, otherwise it
            // fires immediately. Later ticks repeat every 1000 ms.
            timerUtilTimeGiftData?.startTimer(
                mContext as Activity?,
                if (FloatGiftMsgUtil.isShowFloatGiftView()) requestTimeDelayDurationGiftData else 0,
                requestTimePeriodDurationGiftData
            )
            // Cleared only after startTimer is called, so the next start attempt is ignored until
            // a cancel sets the flag back.
            isCanceledGiftData = false
        }
    }

    /**
     * Starts true, so the very first startTimeUtilGiftData call goes through.
     */
    private var isCanceledGiftData = true
    private val requestTimeDelayDurationGiftData = 1000L
    private val requestTimePeriodDurationGiftData = 1 * 1000L

    private fun cancelTimeUtilGiftData() {
        // The flag is set before cancelling, so the next start call can schedule a fresh run.
        isCanceledGiftData = true
        timerUtilTimeGiftData?.cancelTime()
    }

    /**
     * 喇叭数据 处理
     * */
    private var timerUtilTimeLabaData: TimerUtil? = null
    /**
     * Same rules as the gift index, for the Laba list: it resets to 0 only when a tick finds the
     * list empty, and items are never removed.
     */
    private var mLabaPosition = 0 // 喇叭数据的下标
    private val mListLabaData = ArrayList<ChatInfoBean>() // 喇叭数据集合

    /**
     * Same flow as the gift timer. Both banner checks apply here too, so a queued Laba message
     * also waits while a gift banner is up.
     */
    private fun initTimeUtilLabaData() {
        timerUtilTimeLabaData = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (mListLabaData.isEmpty()) {
                    mLabaPosition = 0
                    cancelTimeUtilLabaData()
                    return
                }
                // 有喇叭或礼物悬浮框正在显示时等待下一周期
                if (!FloatLabaMsgUtil.isShowFloatLabaView() && !FloatGiftMsgUtil.isShowFloatGiftView()) {
                    if (mLabaPosition >= 0 && mLabaPosition <= mListLabaData.size - 1) {
                        FloatLabaMsgUtil.setChatInfo(mListLabaData[mLabaPosition])
                        FloatLabaMsgUtil.startFloatView(this@AppBaseActivity)
                        mLabaPosition++
                        if (mLabaPosition > mListLabaData.size - 1) {
                            cancelTimeUtilLabaData()
                        }
                    }
                }
            }
        })
    }

    /**
     * Guarded by isCanceledLabaData, exactly like the gift timer start.
     */
    private fun startTimeUtilLabaData() {
        if (isCanceledLabaData) {
            cancelTimeUtilLabaData()
            // The first-tick delay depends only on whether a Laba banner is showing. The period is
            // fixed at 1000 ms.
            timerUtilTimeLabaData?.startTimer(
                mContext as Activity?,
                if (FloatLabaMsgUtil.isShowFloatLabaView()) requestTimeDelayLabaData else 0,
                requestTimePeriodLabaData
            )
            isCanceledLabaData = false
        }
    }

    private var isCanceledLabaData = true
    private val requestTimeDelayLabaData = 1000L
    private val requestTimePeriodLabaData = 1 * 1000L

    /**
     * Sets the flag first so a later start is allowed, then stops the timer if one was created.
     */
    private fun cancelTimeUtilLabaData() {
        isCanceledLabaData = true
        timerUtilTimeLabaData?.cancelTime()
    }

    /**
     * Both timers are stopped so no further tick tries to start a banner for this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimeUtilLabaData()
        cancelTimeUtilGiftData()
    }

    /**
     * Runs on the main thread for each WebSocket push. Branches that check isPush skip details
     * whose isPush is 0. Every branch that shows something requires findTopActivity() to be this
     * same instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        // An instance that is not in the foreground drops the event entirely.
        if (!AppManager.isForeground(this, javaClass.name)) return
        // getWebSocketBean parses the raw message. A null bean, or a bean with null data, ends
        // handling here.
        val jPushBean = AppUtil.getWebSocketBean(event.message)
        var data: JPushBean?
        data = jPushBean?.data // 数据
        if (data != null) {
            when (data.pushType) {
                202, 203 -> { // 等级提示
                    if (data.details.isPush != 0) {//是否推送
                        // The outer push type is copied onto details, so the floating tip receives
                        // which of 202 or 203 arrived.
                        data.details.pushType = data.pushType
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity && topActivity == this) {
                            FloatDengjiTipUtil.setChatInfo(data.details)
                            FloatDengjiTipUtil.startFloatView(topActivity)
                        }
                    }
                }

                301 -> {//贵族开通
                    if (data.details.isPush != 0) {//是否推送
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity && topActivity == this) {
                            // The outer content is copied onto details before the view is given
                            // its info.
                            data.details.content = data.content
                            FloatGuizuKaitongUtil.setChatInfo(data.details)
                            FloatGuizuKaitongUtil.startFloatView(topActivity)
                        }
                    }
                }

                302 -> {//喇叭
                    if (data.details.isPush != 0) {//是否推送
                        // The room id, type and name live on the outer payload, so they are copied
                        // onto details, and isFromAll is set to 1, before details is shown or
                        // queued.
                        data.details.chatRoomId = data.chatRoomId
                        data.details.chatRoomType = data.chatRoomType
                        data.details.chatRoomName = data.chatRoomName
                        data.details.isFromAll = 1
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity && topActivity == this) {
                            // The timer is created once and reused for every later Laba push to
                            // this instance.
                            if (null == timerUtilTimeLabaData) {
                                initTimeUtilLabaData()
                            }
                            // Shows at once only when neither banner is up and the queue is not
                            // past its end. On a fresh queue the index is 0, so the message shows
                            // directly. After a run of 2 items the index is 2 and size - 1 is 1,
                            // so every later message is appended and played by the timer instead.
                            if (!FloatGiftMsgUtil.isShowFloatGiftView() && !FloatLabaMsgUtil.isShowFloatLabaView()
                                && (mLabaPosition <= 0 || mLabaPosition <= mListLabaData.size - 1)) {
                                FloatLabaMsgUtil.setChatInfo(data.details)
                                FloatLabaMsgUtil.startFloatView(topActivity)
                            } else {
                                // Queued messages keep arrival order, because the timer walks the
                                // list by index.
                                mListLabaData.add(data.details)
                                startTimeUtilLabaData()
                            }
                        }
                    }
                }

                303, 304, 305 -> {//合成提示
                    if (data.details.isPush != 0) {//是否推送
                        // Push types 303, 304 and 305 share one tip view; the type is copied so
                        // the view gets the one that arrived.
                        data.details.pushType = data.pushType
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity && topActivity == this) {
                            FloatHechengTipUtil.setChatInfo(data.details)
                            FloatHechengTipUtil.startFloatView(topActivity)
                        }
                    }
                }

                306 -> {//福袋提示
                    if (data.details.isPush != 0) {//是否推送
                        // Carries the push type and the room fields onto details, and sets
                        // isFromAll to 1, in the same way as the Laba branch.
                        data.details.pushType = data.pushType
                        data.details.chatRoomId = data.chatRoomId
                        data.details.chatRoomType = data.chatRoomType
                        data.details.chatRoomName = data.chatRoomName
                        data.details.isFromAll = 1
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity && topActivity == this) {
                            FloatFudaiTipUtil.setChatInfo(data.details)
                            FloatFudaiTipUtil.startFloatView(topActivity)
                        }
                    }
                }

                // There is no isPush check here. Null or empty content is ignored; otherwise the
                // text goes to the single Fengjin tip dialog, which drops repeats while one is
                // open.
                999 -> { //提示语
                    val topActivity = AppManager.findTopActivity()
                    if (topActivity is BaseActivity && topActivity == this) {
                        if (data.content.isNullOrEmpty()) {
                            return
                        }
                        data.content?.let { openFengjinTipDialog(it) }
                    }
                }

                // Gift messages follow the same show-or-queue rule as Laba messages, but use the
                // gift list, index and timer.
                14 -> { //礼物
                    if (data.details.isPush != 0) {//是否推送
                        data.details.chatRoomId = data.chatRoomId
                        data.details.chatRoomType = data.chatRoomType
                        data.details.chatRoomName = data.chatRoomName
                        data.details.isFromAll = 1
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity && topActivity == this) {
                            if (null == timerUtilTimeGiftData) {
                                initTimeUtilGiftData()
                            }
                            // With both lists in play, a gift waits while a Laba banner is up, and
                            // vice versa, so the two never overlap.
                            if (!FloatLabaMsgUtil.isShowFloatLabaView() && !FloatGiftMsgUtil.isShowFloatGiftView()
                                && (mGiftPosition <= 0 || mGiftPosition <= mListGiftData.size - 1)) {
                                FloatGiftMsgUtil.setChatInfo(data.details)
                                FloatGiftMsgUtil.startFloatView(topActivity)
                            } else {
                                mListGiftData.add(data.details)
                                startTimeUtilGiftData()
                            }
                        }
                    }
                }

                15 -> { //宝箱
                    if (data.details.isPush != 0) {//是否推送
                        // The chat info is stored even when this is not the top activity, but only
                        // the top activity starts the view.
                        FloatBaoxiangUtil.setChatInfo(data.details)
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity && topActivity == this) {
                            FloatBaoxiangUtil.startFloatView(topActivity)
                        }
                    }
                }

                20 -> { //结缘
                    if (data.details.isPush != 0) {//是否推送
                        // Details with relationTypeId 0 are ignored, even when isPush allows the
                        // push.
                        if (data.details.relationTypeId != 0) {//结缘的类型
                            FloatJieyuanUtil.setChatInfo(data.details)
                            val topActivity = AppManager.findTopActivity()
                            if (topActivity is BaseActivity && topActivity == this) {
                                FloatJieyuanUtil.startFloatView(topActivity)
                            }
                        }
                    }
                }

                106 -> { //关系邀请
                    val topActivity = AppManager.findTopActivity()
                    if (topActivity is BaseActivity && topActivity == this) {
                        // Fetches the relation record for details.id; the invite dialog appears
                        // only if that request returns data.
                        requestGuanxiInfo(data.details.id)
                    }
                }

            }
        }
    }

    /**
     * The invite dialog is shown only when the response carries data. Errors are swallowed, so a
     * failed fetch shows nothing.
     */
    private fun requestGuanxiInfo(gxId: Int) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getGuanxiInfo(gxId), this as BaseActivity, this as BaseView, object : HttpObserver<PersonInfoBean>(this as BaseActivity) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                if (t.data != null) {
                    val mFragmentDialogYaoqing = GuanxiYaoqingInfoDialogFragment.newInstance(gxId, t.data!!)
                    mFragmentDialogYaoqing.show(supportFragmentManager, GuanxiYaoqingInfoDialogFragment::class.java.name)
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    /**
     * Set once a login tip is shown. Nothing in this class clears it, so each activity instance
     * shows this dialog at most once.
     */
    private var isOpenLoginTip = false // 是否已有弹出登录的弹框
    private fun openLoginTipDialog(loginTipMsg: String?) {
        // A null message, or one without the substring that tokenInvalid also tests, returns
        // without showing anything.
        if (isOpenLoginTip || (loginTipMsg?.contains("异地") != true)) return // 有就直接return
        isOpenLoginTip = true
        val fragmentDialogTip = AppTipDialogFragment.newInstance("你的账号在另一台设备登录，如非你本人操作，请修改密码或忽略", "登录提示", R.color.gray_3, optShowCancelBtn = true, optShowCloseBtn = false, optBtnConfirmStr = "修改密码", optBtnCancelStr = "忽略", optBtnConfirmColor = R.color.main_color, optBtnCancelColor = R.color.gray_6, optDrawableConfirm = R.drawable.maincolor_big_bg_selector, optDrawableCancel = R.drawable.corner_big_gray_ec_gradient, false, 0, 16)
        // Both buttons lead to the login screen with the same arguments. Confirm additionally
        // passes the original message along.
        fragmentDialogTip.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDismissClick() {
                LoginLayoutTaskActivity.newInstance(
                    this@AppBaseActivity,
                    1, 2,
                    isGoMain = true,
                    isExitOld = true
                )
            }

            override fun onConfirmClick() {
                LoginLayoutTaskActivity.newInstance(
                    this@AppBaseActivity,
                    1, 2,
                    isGoMain = true,
                    isExitOld = true,
                    loginTipMsg
                )
            }
        }
        fragmentDialogTip.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }


    /**
     * A fire-and-forget logout request, skipped when isLoginOnly() is false. Success and error are
     * both ignored.
     */
    override fun requestTuichuDenglu() {
        if (!isLoginOnly()) return
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().tuichudenglu(), this as BaseActivity, this@AppBaseActivity,
            object : HttpObserver<String>(this as BaseActivity) {
                override fun next(t: BaseResponse<String>) {

                }

                override fun error(errorInfo: String?) {

                }
            })
    }


    //accessToken已过期
    override fun tokenInvalid(msg: String?) {
        // Issued before clearLoginInfo wipes the local login data. Teardown continues without
        // waiting for the response.
        requestTuichuDenglu()
        LoginUtil.clearLoginInfo(this)
        // The main socket helper is reached only when the application object is App.
        if (application is App) {
            setCloseWebSocketFromMainAct(this@AppBaseActivity, true)
            (application as App).webSocketUtil?.closeConnect()
        }

        //退出房间
        ChatRoomInstance.musicFragmentIsShowing = false
        ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId) // 停止当前的
        ChatRoomInstance.currentMusicId = 0
        ChatRoomInstance.currentMusicInfo = null
        ChatRoomInstance.exitRoom(this@AppBaseActivity)

        // The chat room socket is closed separately from the main socket above.
        setCloseWebSocketChatRoomFromMainAct(this@AppBaseActivity, true)
        WebSocketChatRoomUtil.getInstance()?.closeConnect()

        //房间的悬浮框
        FloatUtil.requestTuichuRoom(this@AppBaseActivity)
        ExecutorObj.destroy()//结束线程
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()

        //通话
        ChatCallInstance.exitRoom(this@AppBaseActivity)
        FloatChatCallUtil.setCallPersonInfo(null)
        FloatChatCallUtil.stopFloatView()

        // Every floating helper gets null info and is stopped, so no banner or tip outlives the
        // logout.
        FloatMsgUtil.setChatInfo(null)
        FloatMsgUtil.stopFloatView()
        FloatGiftMsgUtil.setChatInfo(null)
        FloatGiftMsgUtil.stopFloatView()
        FloatLabaMsgUtil.setChatInfo(null)
        FloatLabaMsgUtil.stopFloatView()
        FloatDengjiTipUtil.setChatInfo(null)
        FloatDengjiTipUtil.stopFloatView()
        FloatHechengTipUtil.setChatInfo(null)
        FloatHechengTipUtil.stopFloatView()
        FloatFudaiTipUtil.setChatInfo(null)
        FloatFudaiTipUtil.stopFloatView()
        FloatGuizuKaitongUtil.setChatInfo(null)
        FloatGuizuKaitongUtil.stopFloatView()
        FloatBaoxiangUtil.setChatInfo(null)
        FloatBaoxiangUtil.stopFloatView()
        FloatXingjichuanyueUtil.setChatInfo(null)
        FloatXingjichuanyueUtil.stopFloatView()
        FloatJieyuanUtil.setChatInfo(null)
        FloatJieyuanUtil.stopFloatView()
        // Routing after teardown: a null or empty message goes straight to login. A message
        // containing the substring opens the login tip dialog, whose buttons then open login. Any
        // other message goes straight to login.
        if (msg.isNullOrEmpty()) {
            LoginLayoutTaskActivity.newInstance(
                this@AppBaseActivity,
                1, 2,
                isGoMain = true,
                isExitOld = true
            )
            return
        }
        if (msg.contains("异地")) {
            openLoginTipDialog(msg)
        } else {
            LoginLayoutTaskActivity.newInstance(
                this@AppBaseActivity,
                1, 2,
                isGoMain = true,
                isExitOld = true
            )
        }
    }

    /**
     * 打开封禁提示弹窗
     */
    private var isOpenFengjinTipDialog = false
    private var mFragmentFengjinTip: AppTipDialogFragment? = null
    /**
     * Shows one Fengjin tip dialog at a time. It is used for type 999 pushes.
     */
    private fun openFengjinTipDialog(msg: String) {
        if (!AppManager.isForeground(this, javaClass.name)) return
        // Drops the request while a previous dialog is alive. The flag covers the span from show
        // until the fragment's onDestroy, and the isShowing check covers a dialog that is still
        // visible.
        if (isOpenFengjinTipDialog || null != mFragmentFengjinTip && null != mFragmentFengjinTip?.dialog && mFragmentFengjinTip!!.dialog!!.isShowing) {
            return
        }
        isOpenFengjinTipDialog = true
        mFragmentFengjinTip = AppTipDialogFragment.newInstance(
            msg,
            "提醒",
            R.color.gray_3,
            optShowCancelBtn = true,
            optShowCloseBtn = true,
            optBtnConfirmStr = "我知道了",
            optBtnCancelStr = "取消",
            optBtnConfirmColor = 0,
            optBtnCancelColor = 0,
            optDrawableConfirm = 0,
            optDrawableCancel = 0,
            isFengjinTip = true
        )
        mFragmentFengjinTip?.let {
            // Both buttons are no-ops. Only onDestroy matters, because clearing the flag and the
            // reference there is what allows the next open.
            it.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onDismissClick() {
                }

                override fun onDestroy() {
                    isOpenFengjinTipDialog = false
                    mFragmentFengjinTip = null
                }

                override fun onConfirmClick() {
                }
            }
        }
        mFragmentFengjinTip?.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 打开完善用户信息弹窗
     */
    private var isOpenUpdateUserInfoTipDialog = false
    private var mFragmentUpdateUserInfoTip: AppTipDialogFragment? = null
    /**
     * Entry point inherited from BaseActivity; it just delegates to the guarded opener below.
     */
    override fun updateUserInfoTipDialog(msg: String?) {
        openUpdateUserInfoTipDialog(msg)
    }

    private fun openUpdateUserInfoTipDialog(msg: String?) {
        // Same open-once guard as the Fengjin dialog, keyed on its own flag and fragment.
        if (!AppManager.isForeground(this, javaClass.name)) return
        if (isOpenUpdateUserInfoTipDialog || null != mFragmentUpdateUserInfoTip && null != mFragmentUpdateUserInfoTip?.dialog && mFragmentUpdateUserInfoTip!!.dialog!!.isShowing) {
            return
        }
        isOpenUpdateUserInfoTipDialog = true
        // Falls back to a default prompt when msg is null or empty.
        mFragmentUpdateUserInfoTip = AppTipDialogFragment.newInstance(
            msg = if (msg.isNullOrEmpty()) "请完善基本资料" else msg,
            tipTitle = "温馨提示",
            titleColor = R.color.gray_3,
            optShowCancelBtn = true,
            optShowCloseBtn = true,
            optBtnConfirmStr = "去完善",
            optBtnCancelStr = "稍后完善"
        )
        mFragmentUpdateUserInfoTip?.let {
            it.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onDismissClick() {}

                override fun onConfirmClick() {
                    // Confirm opens LoginDealActivity with the arguments 7 and 1. Cancel does
                    // nothing.
                    LoginDealActivity.newInstance(this@AppBaseActivity, "完善资料", 7, 1)
                }

                override fun onDestroy() {
                    // Resetting both here re-enables the dialog after the fragment is destroyed.
                    isOpenUpdateUserInfoTipDialog = false
                    mFragmentUpdateUserInfoTip = null
                }
            }
        }
        mFragmentUpdateUserInfoTip?.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 打开绑定手机号弹窗
     */
    private var isOpenBindPhoneTipDialog = false
    private var mFragmentBindPhoneTip: AppTipDialogFragment? = null
    /**
     * Delegates to the guarded opener below, like the other tip callbacks.
     */
    override fun bindPhoneTipDialog(msg: String?) {
        openBindPhoneTipDialog(msg)
    }

    private fun openBindPhoneTipDialog(msg: String?) {
        if (!AppManager.isForeground(this, javaClass.name)) return
        if (isOpenBindPhoneTipDialog || null != mFragmentBindPhoneTip && null != mFragmentBindPhoneTip?.dialog && mFragmentBindPhoneTip!!.dialog!!.isShowing) {
            return
        }
        isOpenBindPhoneTipDialog = true
        // Uses a default prompt when msg is null or empty.
        mFragmentBindPhoneTip = AppTipDialogFragment.newInstance(
            msg = if (msg.isNullOrEmpty()) "请绑定手机号" else msg,
            tipTitle = "温馨提示",
            titleColor = R.color.gray_3,
            optShowCancelBtn = true,
            optShowCloseBtn = true,
            optBtnConfirmStr = "去绑定",
            optBtnCancelStr = "稍后绑定"
        )
        mFragmentBindPhoneTip?.let {
            it.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onDismissClick() {}

                override fun onConfirmClick() {
                    // Confirm opens LoginDealActivity titled with the bind_phone_str resource,
                    // with the arguments 5 and 1.
                    LoginDealActivity.newInstance(this@AppBaseActivity, getString(R.string.bind_phone_str), 5, 1)
                }

                override fun onDestroy() {
                    isOpenBindPhoneTipDialog = false
                    mFragmentBindPhoneTip = null
                }
            }
        }
        mFragmentBindPhoneTip?.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 打开举报弹窗
     */
    private var isOpenJubaoTipDialog = false
    private var mFragmentJubaoTip: LocationTipDialogFragment? = null

    /**
     * Receives the ban end time and cause, which are forwarded to LocationTipDialogFragment. msg
     * is kept for the confirm path only.
     */
    override fun jubaoFenghao(msg: String?, bannedEndTime: String?, bannedCause: String?) {
        openJubaoTipDialog(msg, bannedEndTime, bannedCause)
    }

    private fun openJubaoTipDialog(msg: String?, bannedEndTime: String?, bannedCause: String?) {
        if (!AppManager.isForeground(this, javaClass.name)) return
        // Same open-once guard as the other tip dialogs, keyed on its own flag and fragment.
        if (isOpenJubaoTipDialog || null != mFragmentJubaoTip && null != mFragmentJubaoTip?.dialog && mFragmentJubaoTip!!.dialog!!.isShowing) {
            return
        }
        isOpenJubaoTipDialog = true
        // Unlike the other tip dialogs, this one is a LocationTipDialogFragment. The first
        // argument is 3, and no text is passed; the ban end time and cause go in instead.
        mFragmentJubaoTip = LocationTipDialogFragment.newInstance(3, null, false, bannedEndTime, bannedCause)
        mFragmentJubaoTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Confirming runs tokenInvalid with the original msg, so the whole logout teardown
                // and login routing follow.
                tokenInvalid(msg)
            }

            override fun onDestroy() {
                isOpenJubaoTipDialog = false
                mFragmentJubaoTip = null
            }
        }
        mFragmentJubaoTip?.show(supportFragmentManager, LocationTipDialogFragment::class.java.name)
    }

    /**
     * 打开实名认证弹窗
     */
    private var isOpenRenzhengTipDialog = false
    private var mFragmentRenzhengTip: AppTipDialogFragment? = null
    /**
     * Delegates to the guarded opener below, like the other tip callbacks.
     */
    override fun renzhengTipDialog(msg: String?) {
        openRenzhengTipDialog(msg)
    }

    private fun openRenzhengTipDialog(msg: String?) {
        if (!AppManager.isForeground(this, javaClass.name)) return
        if (isOpenRenzhengTipDialog || null != mFragmentRenzhengTip && null != mFragmentRenzhengTip?.dialog && mFragmentRenzhengTip!!.dialog!!.isShowing) {
            return
        }
        isOpenRenzhengTipDialog = true
        // Uses a default prompt when msg is null or empty.
        mFragmentRenzhengTip = AppTipDialogFragment.newInstance(
            msg = if (msg.isNullOrEmpty()) "请先完成实名认证" else msg,
            tipTitle = "温馨提示",
            titleColor = R.color.gray_3,
            optShowCancelBtn = true,
            optShowCloseBtn = true,
            optBtnConfirmStr = "去认证",
            optBtnCancelStr = "稍后认证"
        )
        mFragmentRenzhengTip?.let {
            it.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onDismissClick() {}

                override fun onConfirmClick() {
                    // Confirm opens UploadInfoActivity with its title string. Cancel does nothing.
                    UploadInfoActivity.newInstance(this@AppBaseActivity, "实名认证")
                }

                override fun onDestroy() {
                    // Clearing both here lets the next renzheng request open a new dialog.
                    isOpenRenzhengTipDialog = false
                    mFragmentRenzhengTip = null
                }
            }
        }
        mFragmentRenzhengTip?.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun restartAllAct(): Boolean {
        // Returns false for every activity built on this class, unless a subclass overrides it.
        return false
    }

    override fun onResume() {
        super.onResume()
        // On every resume, the room and call floating views are started again whenever
        // startFloatView() returns true.
        if (startFloatView()) {
            FloatUtil.startFloatView(this@AppBaseActivity)
            FloatChatCallUtil.startFloatView(this@AppBaseActivity)
        }

        AppUtilJava.memoryData()
    }

    override fun onPause() {
        super.onPause()
        // With the default below, destroyActOnPause runs on every pause. A subclass must override
        // isDestroyActOnPause to opt out.
        if (isDestroyActOnPause()) {
            destroyActOnPause()
        }
    }

    //此页面是否在onPause后就销毁
    override fun isDestroyActOnPause(): Boolean {
        return true
    }


    override fun shareResult(vodId: Int?, userId: Int?) {
        // A null or 0 vodId sends no request.
        if (vodId == null || vodId == 0) return
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().vodZhuanfa(vodId),
            this as BaseActivity,
            this as BaseView,
            object : HttpObserver<String>(this as BaseActivity) {
                override fun next(t: BaseResponse<String>) {
                    // On success, an event carrying vodId is posted, with a null userId sent as 0.
                    // An error posts nothing.
                    val fenxiangNumEvent = TxVideoPlayFragment.FenxiangNumEvent()
                    fenxiangNumEvent.vodId = vodId
                    fenxiangNumEvent.userId = userId ?: 0
                    EventBusUtil.post(fenxiangNumEvent)
                }

                override fun error(errorInfo: String?) {
                }

            })
    }

    /**
     * 确认框: 点确定执行 confirm, 点取消执行 cancel
     */
    fun requestDialog(msg: String, confirmStr: String, cancelStr: String, confirm: () -> Unit, cancel: () -> Unit) {
        // Uses the dialog's default title and styling. Unlike the open...TipDialog methods, there
        // is no duplicate guard, so each call shows another dialog.
        val dialog = AppTipDialogFragment.newInstance(msg, optBtnConfirmStr = confirmStr, optBtnCancelStr = cancelStr)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // Confirm runs the confirm lambda. Dismiss and cancel both run the cancel lambda.
            override fun onConfirmClick() = confirm()
            override fun onDismissClick() = cancel()
        }
        dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
