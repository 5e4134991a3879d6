/*
 * Shows a short reward banner at the top of the current activity, in a window added through that
 * activity's WindowManager, with its text and avatar filled from chatInfo. Callers set chatInfo
 * and then call startFloatView, which removes any earlier banner, adds a new view and lets
 * updateView decide whether it is shown. Each show restarts a one-second timer that slides the
 * banner out on the sixth tick, and a leftward or upward drag slides it out sooner. All state sits
 * in this singleton, and the activity and view are held only through weak references.
 */
package dravadex.hzy.app.chatroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import java.lang.ref.WeakReference
import dravadex.hzy.app.R

object FloatHechengTipUtil {

    private var weakReferenceAct: WeakReference<Activity>? = null
    private var windowManager: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null
    private var weakReferenceFloatView: WeakReference<FloatHechengViewLayout>? = null
    private val mHeight = AppUtil.dp2px(98f)
    /**
     * Read by updateView on each show; when it is null the banner is hidden instead of filled.
     */
    @JvmField var chatInfo: ChatInfoBean? = null
    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }

    // 控制初始位置
    private var floatX = 0
    private var floatY = 0


    /**
     * Timer starts with no delay and ticks every 1000 ms, so six ticks give roughly six seconds on
     * screen.
     */
    private val requestTimeDelayDuration = 0L
    private var requestTimePeriodDuration = 1000L
    private var timerUtilTime: TimerUtil? = null

    /**
     * Builds the timer once and reuses it; each tick raises totalTime, and when it passes 5 (on
     * the sixth tick) the banner slides out.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime += 1
                    if (totalTime > 5) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    private var totalTime = 0

    /**
     * Cancels before starting and zeroes totalTime, so each new message gets a full countdown
     * rather than continuing the previous one.
     */
    private fun startTimeUtil(mContext: Activity) {
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(
            mContext,
            requestTimeDelayDuration,
            requestTimePeriodDuration
        )
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null

    /**
     * Stops both show and hide animations so neither can change the layout after the banner state
     * is reset.
     */
    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (activity.contextIsActAndNoFinish()) {
                LogUtil.show(
                    "activity:$activity  weakReferenceAct:$weakReferenceAct   weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${
                        activity == weakReferenceAct?.get()
                    }", "floatUtil"
                )
                // Removes any banner from an earlier call first, so at most one view stays in the
                // window manager.
                stopFloatView()

                windowManager =
                    activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()
                // Weak references keep this singleton from holding the activity or view alive
                // after the activity is destroyed.
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatHechengViewLayout(activity))
                val floatView = weakReferenceFloatView?.get()
                if (floatView != null) {
                    // The inner layout starts hidden, and updateView decides whether it becomes
                    // visible.
                    floatView.floatLayout.visibility = View.GONE
                    floatView.setOnTouchListener(FloatingOnTouchListener())
                    windowManager?.addView(floatView, params)
                }
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the saved activity and view; if either is gone or the activity is finishing, nothing
     * changes.
     */
    private fun updateView() {
        try {
            var actContent = ""
            val floatViewWeakRef = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            if (floatViewWeakRef != null && activity != null && activity.contextIsActAndNoFinish()
            ) {
                if (chatInfo != null) {
                    // Banner is only shown while this activity is in the foreground; otherwise it
                    // is hidden and its timer and animations stop.
                    if (!AppManager.isForeground(activity, activity::class.java.name)) {
                        // 不在当前界面
                        floatViewWeakRef.visibility = View.GONE
                        floatViewWeakRef.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    } else {
                        // A new message interrupts a running hide animation and clears the flag,
                        // so a drag can trigger a hide again.
                        isAnimRunning = false
                        mViewAnimatorHide?.cancel()
                        val isAnimation = floatViewWeakRef.floatLayout.visibility != View.VISIBLE
                        // Places the inner layout 12dp from the left and right and 48dp from the
                        // top of the window.
                        viewSetLayoutParamsMarginFrame(
                            floatViewWeakRef.floatLayout,
                            AppUtil.dp2px(12f),
                            AppUtil.dp2px(48f),
                            AppUtil.dp2px(12f),
                            0
                        )
                        floatViewWeakRef.visibility = View.VISIBLE
                        floatViewWeakRef.floatLayout.visibility = View.VISIBLE
                        // Resets alpha and offset, because an interrupted hide may have left the
                        // layout partly faded or shifted left.
                        floatViewWeakRef.floatLayout.alpha = 1f
                        floatViewWeakRef.floatLayout.translationX = 0F
                        if (isAnimation) {
                            LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                        }
                        startTimeUtil(activity)
                        // Text is cleared first, so a push type other than the three handled below
                        // shows an empty message.
                        floatViewWeakRef.floatContentText.text = ""

                        setCircleImageUrl(
                            floatViewWeakRef.floatImageView,
                            chatInfo!!.sendUserInfo.headIcon,
                            R.drawable.morentouxiang
                        )
                        // Each push type takes its reward name from a different field, with null
                        // or empty names shown as an empty string.
                        when (chatInfo!!.pushType) {
                            303 -> {//合成星座
                                actContent = chatInfo!!.txkInfo?.name ?: ""
                                floatViewWeakRef.floatContentText.text =
                                    "      恭喜 ${chatInfo!!.sendUserInfo.nickname} 合成十二星座成功获得奖励$actContent"
                            }
                            304 -> {//兑换座驾
                                actContent = chatInfo!!.zjInfo?.name ?: ""
                                floatViewWeakRef.floatContentText.text =
                                    "      恭喜 ${chatInfo!!.sendUserInfo.nickname} 集齐礼物成功兑换座驾$actContent"
                            }
                            305 -> {//兑换靓号
                                actContent = chatInfo!!.goodsNumber
                                    .let { if (it.isNullOrEmpty()) "" else it }
                                floatViewWeakRef.floatContentText.text =
                                    "      恭喜 ${chatInfo!!.sendUserInfo.nickname} 集齐礼物成功兑换靓号$actContent"
                            }
                        }


                    }
                } else {
                    // 没有数据
                    floatViewWeakRef.visibility = View.GONE
                    floatViewWeakRef.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                }
                // Applies the window params after every visibility change.
                windowManager?.updateViewLayout(floatViewWeakRef, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }
                // x and y are updated after each move, so movedX and movedY are per-event steps,
                // not totals since the down event.
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    if (!isMove) {
                        isMove = Math.abs(movedX) > ViewConfiguration
                            .getTouchSlop() || Math.abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    // Skipped while the hide animation runs, so repeated move events do not
                    // restart it.
                    if (!isAnimRunning) {
                        // Example with a slop of 8 px: a step of movedX = -10 hides the banner,
                        // while a step of +10 or -5 does not.
                        if (movedY < -ViewConfiguration.getTouchSlop() || movedX < -ViewConfiguration.getTouchSlop()) {
                            //判断移动的距离是否符合条件
                            hideViewLayout()
                        }
                    }
                    x = nowX
                    y = nowY
                }
                MotionEvent.ACTION_UP -> {
                    //没有移动过， 可能是点击
                    if (!isMove) {
                        val activity = weakReferenceAct?.get()
                        if (activity != null) {
                            activity.contextIsActAndNoFinish()
                        }
                    }
                }
                else -> {
                }
            }
            // Returns false, so the view's own touch handling still receives the event.
            return false
        }

        private var mClickRect: Rect? = null
        /**
         * Shifts the view's drawing rect to screen coordinates; for a rect of (0,0,300,100) at
         * screen location (12,48) this gives (12,48,312,148), which is then tested against the
         * point.
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            mClickRect!!.left = location[0]
            mClickRect!!.top = location[1]
            mClickRect!!.right = mClickRect!!.right + location[0]
            mClickRect!!.bottom = mClickRect!!.bottom + location[1]
            return mClickRect!!.contains(x, y)
        }
    }

    /**
     * Removes the view only when both the window manager and the view still exist. If removeView
     * throws, the references are kept.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show("isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null} " + "  floatView != null:${floatView != null}"
            , "floatUtil")
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatView!!)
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
     * Not focusable, so keys and focus stay with the activity, and not touch-modal, so touches
     * outside the banner reach the windows behind it. Full width, content height, anchored
     * top-left at floatX and floatY.
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        params!!.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params!!.format = PixelFormat.TRANSLUCENT
        params!!.width = WindowManager.LayoutParams.MATCH_PARENT
        params!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        params!!.gravity = Gravity.TOP or Gravity.LEFT
        params!!.x = floatX
        params!!.y = floatY
    }

    /**
     * True only when both the root view and its inner layout are visible.
     */
    fun isShowFloatGiftView() : Boolean {
        val floatViewWeakRef = weakReferenceFloatView?.get()
        return floatViewWeakRef != null && floatViewWeakRef.visibility == View.VISIBLE &&
                floatViewWeakRef.floatLayout.visibility == View.VISIBLE
    }

    /**
     * Stops the countdown, then slides the layout one screen width to the left while fading it out
     * over 200 ms.
     */
    private fun hideViewLayout() {
        val floatViewWeakRef = weakReferenceFloatView?.get()
        if (floatViewWeakRef != null) {
            cancelTimeUtil()
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator.animate(floatViewWeakRef.floatLayout)
                .translationX(0f, -AppUtil.displayW.toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(200)
                .onStop {
                    // Restores alpha and offset after hiding, so the next show starts from the
                    // resting position.
                    isAnimRunning = false
                    floatViewWeakRef.visibility = View.GONE
                    floatViewWeakRef.floatLayout.visibility = View.GONE
                    floatViewWeakRef.floatLayout.alpha = 1f
                    floatViewWeakRef.floatLayout.translationX = 0F
                }
                .start()
        }
    }

    /**
     * Shared between the touch listener and the show and hide paths: isAnimRunning blocks repeated
     * drag hides, and isMove records whether the current gesture exceeded the slop.
     */
    private var isAnimRunning = false
    private var isMove = false

}
