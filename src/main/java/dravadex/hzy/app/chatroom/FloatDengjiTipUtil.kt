/*
 * Shows a full-width overlay window at the top of the given activity announcing that a user
 * reached a new grade, then slides it away after a timer or a swipe. startFloatView removes any
 * earlier overlay, then adds a new one through the activity's WindowManager and fills it from
 * chatInfo via updateView. The timer, the two animators and isAnimRunning are shared
 * single-instance state in this object. Set chatInfo before calling startFloatView, since setting
 * it alone does not refresh the view.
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
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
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
import kotlin.math.abs
import dravadex.hzy.app.R

/**
 * 等级弹窗浮层View
 */
object FloatDengjiTipUtil {

    private val mHeight = AppUtil.dp2px(98f)//view高度

    /**
     * The activity and overlay are held only weakly. stopFloatView clears these references
     * together with windowManager and params once the view is removed.
     */
    private var weakReferenceAct: WeakReference<Activity>? = null
    private var weakReferenceFloatView: WeakReference<FloatDengjiViewLayout>? = null
    private var windowManager: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null


    /**
     * Set by the touch listener on ACTION_DOWN and ACTION_MOVE and read on ACTION_UP, so it only
     * describes the current gesture.
     */
    private var isMove = false

    /**
     * 信息bean
     */
    @JvmField var chatInfo: ChatInfoBean? = null
    /**
     * Only stores the value. It is read the next time updateView runs, which happens only inside
     * startFloatView.
     */
    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }

    /**
     * Copied into params.x/params.y by initWindowParams; nothing here changes them from 0.
     */
    private var floatX = 0
    private var floatY = 0


    private var mViewAnimatorHide: ViewAnimator? = null
    private var mViewAnimatorShow: ViewAnimator? = null
    //计时器
    private var timerUtilTime: TimerUtil? = null
    private val requestTimeDelayDuration: Long = 0 //延迟时间(启动后多少毫秒开始执行)
    private val requestTimePeriodDuration = 1000//时间间隔(每次隔多少毫秒执行)
    /**
     * Counts timer ticks since the last startTimeUtil. The listener hides the view on the tick
     * where it exceeds 5, which is the sixth callback.
     */
    private var totalTime = 0
    //动画中
    private var isAnimRunning = false

    /**
     * 定时任务回调工具类初始化
     */
    private fun initTimeUtil() {
        // The timer and its listener are created once and reused across every start and stop.
        if (null == timerUtilTime) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime++
                    if (totalTime > 5) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    /**
     * 开始计时任务
     */
    private fun startTimeUtil(mContext: Activity) {
        // Cancelling first and zeroing the count restarts the countdown, so each new message gets
        // its full display time.
        cancelTimeUtil()
        totalTime = 0
        if (null != timerUtilTime) {
            timerUtilTime!!.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration.toLong())
        }
    }

    /**
     * 取消计时任务
     */
    private fun cancelTimeUtil() {
        if (null != timerUtilTime) {
            timerUtilTime!!.cancelTime()
        }
    }

    private fun cancelAnimator() {
        if (null != mViewAnimatorShow) {
            mViewAnimatorShow?.cancel()
        }
        if (null != mViewAnimatorHide) {
            mViewAnimatorHide?.cancel()
        }
    }

    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (contextIsActAndNoFinish(activity)) {
                LogUtil.show("activity:" + activity + "  weakReferenceAct:" + weakReferenceAct + " " + "  weakReferenceAct?.get():" + weakReferenceAct?.get() + "    activity == weakReferenceAct.get()  " + (activity == weakReferenceAct?.get()), "floatUtil")

                // This must run before windowManager is reassigned, because stopFloatView removes
                // the old view through the old manager.
                stopFloatView()
                //初始化WindowManager
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()

                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatDengjiViewLayout(activity))

                weakReferenceFloatView?.get()?.let {
                    // The view is added with its content hidden. updateView then decides whether
                    // to show it.
                    it.floatLayout.visibility = View.GONE
                    //设置触摸监听
                    it.setOnTouchListener(FloatingOnTouchListener())
                    //将悬浮窗控件添加到WindowManager
                    windowManager?.addView(it, params)
                }
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据chatInfo刷新浮层显示
     */
    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            // There are three outcomes. With no chatInfo the view is hidden. If the activity's
            // class is not in the foreground it is hidden. Otherwise it is shown, filled in and
            // the countdown starts.
            weakReferenceAct?.get()?.let { activity ->

                if (floatView != null && contextIsActAndNoFinish(activity)) {
                    if (null != chatInfo) {
                        val className = activity::class.java.name
                        if (!AppManager.isForeground(activity, className)) {
                            floatView.visibility = View.GONE
                            floatView.floatLayout.visibility = View.GONE
                            cancelTimeUtil()
                            cancelAnimator()
                        } else {
                            // Stopping a hide animation that is in progress lets a new message
                            // appear straight away. It also lets swipes trigger hiding again.
                            isAnimRunning = false
                            if (null != mViewAnimatorHide) {
                                mViewAnimatorHide!!.cancel()
                            }

                            // True only when the content was not already visible. It is used just
                            // for logging.
                            val typeChange = floatView.floatLayout.visibility != View.VISIBLE

                            // Margins are 12dp left, 48dp top, 12dp right and 0 bottom.
                            viewSetLayoutParamsMarginFrame(floatView.floatLayout, AppUtil.dp2px(12f), AppUtil.dp2px(48f), AppUtil.dp2px(12f), 0)

                            floatView.visibility = View.VISIBLE
                            floatView.floatLayout.visibility = View.VISIBLE
                            // Resets the alpha and offset that a stopped hide animation may have
                            // left partway.
                            floatView.floatLayout.alpha = 1f
                            floatView.floatLayout.translationX = 0f

                            if (typeChange) {
                                LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                            }

                            startTimeUtil(activity)

                            floatView.floatContentText.text = ""

                            val headIcon = floatView.floatImageView as ImageView
                            setCircleImageUrl(headIcon, chatInfo!!.sendUserInfo.headIcon, R.drawable.morentouxiang)

                            // pushType 202 selects the caifu background and "贡献" wording, and any
                            // other value selects the meili ones. For example, 202 with nickname A
                            // and gradeSize 10 gives "恭喜 A 贡献等级达到10级".
                            val isCaiFu = chatInfo!!.pushType == 202

                            floatView.floatLayout.setBackgroundResource(if (isCaiFu) R.drawable.caifudengji_tongzhi_bg else R.drawable.meilidengji_tongzhi_bg)

                            floatView.floatContentText.text = "恭喜 " + chatInfo!!.sendUserInfo.nickname + " " + (if (isCaiFu) "贡献" else "魅力") + "等级达到" + chatInfo!!.gradeSize + "级"
                        }
                    } else {
                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    }
                    // Runs in both show and hide branches so the window picks up the current
                    // params.
                    windowManager?.updateViewLayout(floatView, params)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 关闭浮层View
     */
    fun stopFloatView() {
        // The timer and animators are always stopped. Removal happens only when both the manager
        // and the view still exist. If removeView throws, all references are kept.
        cancelTimeUtil()
        cancelAnimator()
        val floatView = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show("isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null} " + "  floatView != null:${floatView != null}", "floatUtil")
        if (isAllowRemove) {
            try {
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
     * 初始化windowManager
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        params?.let {
            //不获取焦点，窗口外的触摸事件传递给下层窗口
            it.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            //将悬浮窗口设置为半透明
            it.format = PixelFormat.TRANSLUCENT
            //设置悬浮窗口长宽数据
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            //设置gravity，控制View的位置
            it.gravity = Gravity.LEFT or Gravity.TOP
            // The offsets are measured from the top-left because of the gravity set above.
            it.x = floatX
            it.y = floatY
        }
    }

    /**
     * 是否显示悬浮窗视图
     */
    fun isShowFloatGiftView(): Boolean {
        weakReferenceFloatView?.get()?.let {
            // Both the window view and its inner layout must be visible. If the view has been
            // collected, the method falls through to false.
            return it.visibility == View.VISIBLE && it.floatLayout.visibility == View.VISIBLE
        }
        return false
    }

    /**
     * 隐藏悬浮View
     */
    internal fun hideViewLayout() {
        val floatView = weakReferenceFloatView?.get()
        if (floatView != null) {
            // Stops the countdown so the timer cannot start a second hide while this one runs.
            cancelTimeUtil()
            isAnimRunning = true
            // Slides the content left by the display width while fading it over 200 ms. onStop
            // hides the view and restores alpha and offset so the next show starts from rest.
            mViewAnimatorHide = ViewAnimator.animate(floatView.floatLayout)
                    .translationX(0f, -AppUtil.getDisplayW().toFloat())
                    .alpha(1f, 0f)
                    .interpolator(LinearInterpolator())
                    .duration(200L)
                    .onStop { //AnimationListener.Stop
                        isAnimRunning = false
                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE
                        floatView.floatLayout.alpha = 1f
                        floatView.floatLayout.translationX = 0f
                    }
                    .start()
        }
    }


    /**
     * 浮窗触摸事件
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        /**
         * These hold the raw screen position of the previous event, so each ACTION_MOVE measures
         * only the step since the last event, not from the touch-down.
         */
        private var x: Float = 0.toFloat()
        private var y: Float = 0.toFloat()
        private var mClickRect: Rect? = null//点击区域
        override fun onTouch(view: View, event: MotionEvent): Boolean {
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
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    if (!isMove) {
                        // Latches to true once any single step exceeds the touch slop on either
                        // axis.
                        isMove = abs(movedX) > ViewConfiguration.getTouchSlop() || abs(movedY) > ViewConfiguration.getTouchSlop()
                    }

                    if (!isAnimRunning) {
                        // Only upward or leftward steps beyond the slop hide the view. For
                        // example, with a slop of 8 px, a step of -10 px in x hides it and +10 px
                        // does not. Slow drags made of small steps never trigger it.
                        if ((Math.abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) || (Math.abs(movedX) > ViewConfiguration.getTouchSlop() && movedX < 0)) {
                            hideViewLayout()
                        }
                    }

                    x = nowX
                    y = nowY
                }
                MotionEvent.ACTION_UP -> {
                    if (!isMove) {
                        weakReferenceAct?.get()?.let { activity ->
                            contextIsActAndNoFinish(activity)
                        }
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false
        }

        /**
         * 触摸是否在指定View内
         */
        private fun isClickView(v: View, x: Int, y: Int): Boolean {
            // Builds the view's bounds in screen coordinates, reusing one Rect. The drawing rect
            // supplies the size, then the screen location replaces left/top and shifts
            // right/bottom. A 100×50 unscrolled view at screen (20, 300) gives (20, 300, 120,
            // 350).
            if (mClickRect == null) mClickRect = Rect()
            val clickRect = mClickRect!!
            v.getDrawingRect(clickRect)
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            clickRect.left = location[0]
            clickRect.top = location[1]
            clickRect.right += location[0]
            clickRect.bottom += location[1]
            return clickRect.contains(x, y)
        }
    }

}
