/*
 * Shows a floating banner above the current activity, through that activity's WindowManager,
 * announcing a gift sent in a chat room. startFloatView removes any earlier banner, builds the
 * window params and a fresh FloatGiftMsgViewLayout, and adds it with its content hidden.
 * updateView then fills it from the shared chatInfo and shows it while AppManager reports the
 * activity in front. A periodic TimerUtil counts ticks and calls hideViewLayout, which slides the
 * banner left and fades it out; a leftward or upward swipe does the same. A tap without movement
 * checks whether the room needs a password and then opens ChatRoomActivity.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import java.lang.ref.WeakReference
import dravadex.hzy.app.R
import dravadex.hzy.app.mine.InputPasswordDialogFragment

object FloatGiftMsgUtil {
    /**
     * Set together in startFloatView and reset together in stopFloatView.
     */
    private var windowManager: WindowManager? = null
    private var params:WindowManager.LayoutParams? = null
    /**
     * The activity and view are held only weakly, so this singleton does not keep a finished
     * activity alive; each use must null-check get().
     */
    private var weakReferenceAct: WeakReference<Activity>? = null
    private var weakReferenceFloatView: WeakReference<FloatGiftMsgViewLayout>? = null
    /**
     * Only written to the log when a hidden banner is shown again.
     */
    private val mHeight = AppUtil.dp2px(48f)
    /**
     * Shared by every FloatingOnTouchListener instance through this object; reset on each
     * ACTION_DOWN.
     */
    private var isMove = false
    /**
     * Initial window offsets, copied into params by initWindowParams on every start.
     */
    private var floatX = 0
    private var floatY = 0

    /* 数据model */
    @JvmField var chatInfo: ChatInfoBean? = null
    /**
     * Only stores the data. updateView is private and runs only from startFloatView, so callers
     * must call startFloatView after this for the new message to appear.
     */
    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }

    /**
     * Created once by initTimeUtil and reused for every banner; startTimeUtil restarts it.
     */
    private var timerUtilTime: TimerUtil?= null
    /**
     * Number of periodTime callbacks since the current message was shown.
     */
    private var totalTime = 0
    private const val requestTimeDelayDuration: Long = 0
    /**
     * Passed as the period to startTimer, with requestTimeDelayDuration as the delay.
     */
    private var requestTimePeriodDuration: Long = 1000

    /**
     * Lazy creation keeps a single listener, so restarting never stacks several counters.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime++
                    if (totalTime > 10) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    private fun startTimeUtil(mContext: Activity) {
        // Stops any earlier run before the count is reset, so a previous message's countdown
        // cannot hide the new one early.
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    private var mViewAnimatorHide: ViewAnimator? = null
    private var mViewAnimatorShow: ViewAnimator? = null
    /**
     * True while the hide animation runs. The touch listener ignores swipes during that time, and
     * updateView clears it when a new message interrupts the hide.
     */
    private var isAnimRunning = false

    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }

    /**
     * 开启悬浮view
     */
    fun startFloatView(activity: Activity) {
        // Must run before updateView, because startTimeUtil only starts an existing timer.
        initTimeUtil()
        try {
            if (contextIsActAndNoFinish(activity)) {
                LogUtil.show("activity:$activity" +
                        "  weakReferenceAct:${weakReferenceAct} " +
                        "  weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}","floatUtil")
                    // Clears the previous activity's banner first, so at most one view tracked
                    // here is attached at a time.
                    stopFloatView()
                    windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    initWindowParams()
                    weakReferenceAct = WeakReference(activity)
                    weakReferenceFloatView = WeakReference(FloatGiftMsgViewLayout(activity))
                    val floatView = weakReferenceFloatView?.get()
                    if (floatView != null) {
                        // The view is added hidden; updateView alone decides whether it shows.
                        floatView.floatLayout.visibility = View.GONE
                        floatView.setOnTouchListener(FloatingOnTouchListener())
                        windowManager?.addView(floatView, params)
                    }
                    // Fills and shows the banner from whatever chatInfo currently holds.
                    updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * True only if the view still exists and both the outer view and the inner layout are VISIBLE.
     * False after stopFloatView or once the view has been collected.
     */
    fun isShowFloatGiftView():Boolean{
        val floatView = weakReferenceFloatView?.get()
        return floatView != null &&
                floatView.visibility == View.VISIBLE &&
                floatView.floatLayout.visibility == View.VISIBLE
    }
    /**
     * 更新悬浮窗信息
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val activity : Activity? = weakReferenceAct?.get()
            if (floatView != null && activity != null) {
                if (!contextIsActAndNoFinish(activity)) return
                // With no data the banner is hidden and the timer and animations are stopped. The
                // layout is still pushed so the window picks up the change.
                if (chatInfo == null) {
                    floatView.visibility= View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                    windowManager?.run {
                        updateViewLayout(floatView, params)
                    }
                    return
                }
                // Uses the activity's own class name, so the banner shows only while this exact
                // activity is the one in front.
                val isForeground = AppManager.isForeground(activity, activity::class.java.name)
                if (!isForeground) {
                    floatView.visibility= View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                    windowManager?.run {
                        updateViewLayout(floatView, params)
                    }
                    return
                } else {
                    // A new message cuts short a running hide. The flag is reset, the hide
                    // animator is cancelled, and the alpha and translation the hide may have left
                    // are restored.
                    isAnimRunning = false
                    mViewAnimatorHide?.cancel()
                    // isCreat is true when the banner was hidden before this call; it only
                    // controls the log line below.
                    var isCreat = false
                    if (floatView.floatLayout.visibility != View.VISIBLE){
                        isCreat = true
                    }
                    floatView.visibility= View.VISIBLE
                    floatView.floatLayout.visibility = View.VISIBLE
                    floatView.floatLayout.alpha = 1f
                    floatView.floatLayout.translationX = 0f
                    if (isCreat){
                        LogUtil.show("mHeight:$mHeight","FloatMsgUtil")
                    }
                    // Each shown message gets a fresh eleven-tick countdown.
                    startTimeUtil(activity)
                    // The room phrase is added only when isFromAll is not 0 and a room name
                    // exists. For example, a room name "A" inserts "在A房间" right after the sender's
                    // nickname.
                    val roomName : String = if (chatInfo!!.isFromAll == 0) {
                        ""
                    } else if (!chatInfo!!.chatRoomName.isNullOrEmpty()) {
                        "在${chatInfo!!.chatRoomName}房间"
                    } else {
                        ""
                    }
                    var giftListStr = ""
                    var giftStr = ""
                    // Cleared first, so no earlier message's text survives a branch that sets it
                    // again.
                    floatView.floatContentText.text = ""
                    // The text branches are checked in order: openGift, then a non-empty
                    // giftInfoList, then a non-empty giftList, and finally the single giftInfo
                    // with num.
                    if (chatInfo!!.openGift != null) {
                        floatView.floatContentText.text = "      ${chatInfo!!.sendUserInfo.nickname}$roomName" +
                                "送给" + chatInfo!!.toUserInfo.nickname + "：" +
                                "${chatInfo!!.giftInfo.name}" +
                                "  获得"
                    } else if (chatInfo!!.giftInfoList != null && chatInfo!!.giftInfoList.isNotEmpty()) {
                        // Entries are joined with commas, and counts below 1 show as 1. For
                        // example, [rose num 0, car num 3] gives "rosex1,carx3".
                        chatInfo!!.giftInfoList.forEach {
                            giftListStr += if (giftListStr.isNullOrEmpty()) {
                                "${it.name}x" + "${Math.max(1,it.num)}"
                            } else {
                                ",${it.name}x" + "${Math.max(1,it.num)}"
                            }
                        }
                        floatView.floatContentText.text = "      ${chatInfo!!.sendUserInfo.nickname}$roomName" +
                                "送给" + chatInfo!!.toUserInfo.nickname + "：" +
                                "${giftListStr}"
                    } else if (chatInfo!!.giftList != null && chatInfo!!.giftList.isNotEmpty()) {
                        var giftS = ""
                        // Entries are joined with spaces and a null name becomes empty. For
                        // example, [a num 2, b num 0] gives giftS "aX2 bX1" and giftStr " 获得：aX2
                        // bX1", which is appended after the main gift.
                        chatInfo!!.giftList.forEachIndexed { index, it ->
                            val name = it.name ?: ""
                            val numStr = "X${Math.max(1,it.num)}"
                            val url = it.url
                            giftS += if (giftS.isNullOrEmpty()) {
                                "${name}${numStr}"
                            } else {
                                " ${name}${numStr}"
                            }
                        }
                        if (!giftS.isNullOrEmpty()) {
                            giftStr = " 获得：$giftS"
                        }

                        floatView.floatContentText.text = "      ${chatInfo!!.sendUserInfo.nickname}$roomName" +
                                "送给" + chatInfo!!.toUserInfo.nickname + "：" +
                                "${chatInfo!!.giftInfo.name}X${Math.max(1,chatInfo!!.num)}" + giftStr
                    } else {
                        floatView.floatContentText.text = "      ${chatInfo!!.sendUserInfo.nickname}$roomName" +
                                "送给" + chatInfo!!.toUserInfo.nickname + "：" +
                                "${chatInfo!!.giftInfo.name}X${Math.max(1,chatInfo!!.num)}"
                        // The plain text is built first because putStrSearch receives it along
                        // with the gift-and-count substring and R.color.gray_3 to produce the
                        // final text.
                        floatView.floatContentText.text = AppUtil.putStrSearch(activity,"${chatInfo!!.giftInfo.name}X${Math.max(1,chatInfo!!.num)}", floatView.floatContentText.text, R.color.gray_3)
                    }

                    // Each coloring call takes the current text as input, so the sender and
                    // receiver highlights accumulate rather than replace each other.
                    if (chatInfo!!.sendUserInfo.useInColorNickName != null) {
                        floatView.floatContentText.text = AppUtil.putStrSearchParseColor(floatView.floatContentText,chatInfo!!.sendUserInfo.nickname,floatView.floatContentText.text, chatInfo!!.sendUserInfo.useInColorNickName.colorValue,false,true)

                    }
                    if (chatInfo!!.toUserInfo.useInColorNickName != null) {
                        floatView.floatContentText.text = AppUtil.putStrSearchParseColor(floatView.floatContentText,chatInfo!!.toUserInfo.nickname,floatView.floatContentText.text, chatInfo!!.toUserInfo.useInColorNickName.colorValue,false,true)
                    }
                    // The image follows a similar order but has no giftList case, so giftList
                    // messages show giftInfo and num. For giftInfoList, only the first entry's
                    // image and count appear, and openGift always reads "X1".
                    if (chatInfo!!.openGift != null) {
                        floatView.giftFloatImage.setImageURL( chatInfo!!.openGift.url)
                        floatView.giftNumFloatText.text = "X1"
                    } else if (chatInfo!!.giftInfoList != null && chatInfo!!.giftInfoList.isNotEmpty()) {
                        floatView.giftFloatImage.setImageURL(chatInfo!!.giftInfoList[0].url)
                        floatView.giftNumFloatText.text = "X" + "${Math.max(1,chatInfo!!.giftInfoList[0].num)}"
                    } else {
                        floatView.giftFloatImage.setImageURL(chatInfo!!.giftInfo.url)
                        floatView.giftNumFloatText.text = "X" + "${Math.max(1,chatInfo!!.num)}"
                    }
                    // morentouxiang is the fallback drawable passed to setCircleImageUrl with the
                    // sender's head icon.
                    floatView.floatImageView.setCircleImageUrl(chatInfo!!.sendUserInfo.headIcon, R.drawable.morentouxiang)
                }
                // Reached only on the foreground path; the early-return branches push their own
                // layout update.
                windowManager?.run {
                    updateViewLayout(floatView, params)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭悬浮view
     */
    fun stopFloatView() {
        // The timer and animations are stopped even when there is no view to remove.
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()
        // Removal and the field reset happen only when both the window manager and the view are
        // still present.
        var isAllowRemove = windowManager != null && floatView != null
        LogUtil.show("isAllowRemove:$isAllowRemove" + "  windowManager != null:${windowManager != null} " + "  floatView != null:${floatView != null}","floatUtil")
        if (isAllowRemove) {
            try {
                // The view is removed before anything is cleared; if removeView throws, the fields
                // after it keep their old values.
                windowManager?.removeView(floatView)
                windowManager = null
                params = null
                weakReferenceFloatView?.clear()
                weakReferenceFloatView = null
                weakReferenceAct?.clear()
                weakReferenceAct = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 悬浮窗的位置设置
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        // Starts from the default flags. NOT_TOUCH_MODAL lets touches outside the banner reach the
        // windows behind it, and NOT_FOCUSABLE keeps key input and focus away from it.
        params!!.flags = WindowManager.LayoutParams().flags or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        // TRANSLUCENT gives the window a pixel format with alpha, so the layout's fade can show
        // through.
        params!!.format = PixelFormat.TRANSLUCENT

        // The banner spans the full width and wraps its height, anchored to the top-left so that x
        // and y are measured from that corner.
        params!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        params!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

        params!!.gravity = Gravity.LEFT or Gravity.TOP

        params!!.x = floatX
        params!!.y = floatY
    }

    /**
     * Each banner gets its own instance, but isMove, chatInfo and the activity reference are
     * shared through the enclosing object.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var mClickRect: Rect? = null
        private var x = 0.0f
        private var y = 0.0f
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX" + "  movedY：$movedY","float")
                    if (!isMove) {
                        // The deltas are taken from the previous MOVE event, because x and y are
                        // updated below, not from ACTION_DOWN. A slow drag whose individual steps
                        // stay within touch slop therefore never sets isMove.
                        isMove = Math.abs(movedX) > ViewConfiguration.getTouchSlop() || Math.abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    // While the hide animation runs, swipes are ignored, so hideViewLayout is not
                    // restarted mid-slide.
                    if (isAnimRunning) {

                    } else {
                        // Because && binds tighter than ||, this reads as (an upward step beyond
                        // slop) or (a leftward step beyond slop). Rightward and downward moves
                        // never hide the banner.
                        if (Math.abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0 || (Math.abs(movedX) > ViewConfiguration.getTouchSlop() && movedX < 0)) {
                            hideViewLayout()
                        }
                    }
                    x = nowX
                    y = nowY
                }
                MotionEvent.ACTION_UP -> {
                    // A touch with no step beyond slop counts as a tap.
                    if (!isMove) {
                        if (weakReferenceAct?.get() != null && weakReferenceAct?.get() is BaseActivity){
                            val contextxz = weakReferenceAct?.get()
                            if (contextxz is BaseActivity && contextIsActAndNoFinish(contextxz) && v is FloatGiftMsgViewLayout && chatInfo != null) {
                                try {
                                    // Ids that are empty or "0" are skipped. A non-numeric id
                                    // makes parseInt throw, which the catch below absorbs.
                                    if (!chatInfo!!.chatRoomId.isNullOrEmpty() &&chatInfo!!.chatRoomId!="0") {
                                        val dataInfoBean = DataInfoBean().also {
                                            it.setChatRoomId(Integer.parseInt(chatInfo!!.chatRoomId))
                                            it.setChatRoomType(chatInfo!!.chatRoomType)
                                        }
                                        requestIsNeedPassword(contextxz,dataInfoBean)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
            // Returning false lets the view's own onTouchEvent handle each event too. MOVE and UP
            // reach this listener only if something in the view consumes the DOWN.
            return false
        }

        /**
         * Builds the view's rectangle in screen coordinates and tests the point against it. For
         * example, a 1080x144 view at screen (0,100) gives (0,100,1080,244).
         */
        private fun isClickView(v: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            v.getDrawingRect(mClickRect)
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right = mClickRect!!.right + location[0]
            mClickRect!!.bottom = mClickRect!!.bottom + location[1]
            return mClickRect!!.contains(x, y)
        }
    }

    /**
     * Does nothing if the view is gone. Otherwise the timer stops and the layout slides from 0 to
     * minus the display width while fading from 1 to 0, linearly over 200 ms.
     */
    internal fun hideViewLayout(){
        weakReferenceFloatView?.get()?.let {
            cancelTimeUtil()
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator.animate(it.floatLayout)
                    .translationX(0f, -AppUtil.getDisplayW().toFloat())
                    .alpha(1f,0f)
                    .interpolator(LinearInterpolator())
                    .duration(200)
                    .onStop {
                        // When the slide ends, the view is hidden and its alpha and translation
                        // are restored, so the next show starts from a clean state.
                        isAnimRunning = false
                        it.visibility= View.GONE
                        it.floatLayout.visibility = View.GONE
                        it.floatLayout.alpha = 1f
                        it.floatLayout.translationX = 0f
                    }
                    .start()
        }
    }



    /**
     * 请求是否需要密码
     */
    private fun requestIsNeedPassword(mContext: BaseActivity,info:DataInfoBean) {
        // The server returns the room's password. A non-empty value opens a dialog, and only
        // matching input opens the room; an empty value opens the room directly.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId), mContext as Context, view = mContext as BaseView, httpObserver = object : HttpObserver<String>(mContext as Context) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext as Context,mContext as BaseView, null, 1)
                val password = t.data
                if (!password.isNullOrEmpty()) {
                    InputPasswordDialogFragment.newInstance(info).also {
                        it.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(content: String) {
                                // A plain string comparison against the password returned by the
                                // server; on a mismatch only a toast is shown.
                                if (content == password) {
                                    ChatRoomActivity.newInstance(mContext,info.chatRoomId, 0,info.chatRoomType)
                                } else {
                                    (mContext as Activity).showToastCenterText("密码错误")
                                }
                            }
                        })
                    }.show(
                            mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name
                    )
                } else {
                    ChatRoomActivity.newInstance(mContext,info.chatRoomId, 0,info.chatRoomType)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext as Context,mContext as BaseView, errorInfo, null, 1)
            }
        })
    }



}
