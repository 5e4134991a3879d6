/*
 * Shows one floating megaphone-message banner as a WindowManager overlay above an Activity, filled
 * from the cached chatInfo, which must be set before startFloatView for anything to appear.
 * startFloatView removes any earlier overlay, builds fresh layout params, adds a new
 * FloatLabaMsgViewLayout and calls updateView, which fills the banner and restarts a one-second
 * timer. Each tick raises totalTime; once it passes the floating duration, hideViewLayout slides
 * the banner left while fading it, then hides it. A tap on the banner asks the server for the room
 * password before opening ChatRoomActivity. All state lives in this singleton: weak references to
 * the activity and view, the window manager, the params, the timer and both animators.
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
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToastCenterText
import java.lang.ref.WeakReference
import kotlin.math.abs
import dravadex.hzy.app.R
import dravadex.hzy.app.mine.InputPasswordDialogFragment

//喇叭消息飘屏  window层叠式弹窗
object FloatLabaMsgUtil {

    /**
     * Weak references keep the singleton from holding the activity or its overlay alive; once
     * get() returns null, every method treats the banner as absent.
     */
    private var weakReferenceFloatView: WeakReference<FloatLabaMsgViewLayout>? = null
    private var weakReferenceAct: WeakReference<Activity>? = null
    /**
     * 48dp in pixels; in this code it is read only by the log line in updateView.
     */
    private val mHeight = AppUtil.dp2px(48f)
    private var floatX = 0
    private var floatY = 0

    //悬浮是否在移动
    private var isMove = false

    //Timer
    private var timerUtilTime: TimerUtil? = null
    /**
     * Kept so cancelAnimator and updateView can stop a running animation before a new message is
     * shown.
     */
    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null

    /**
     * The timer fires with no initial delay and then every 1000 ms, so totalTime counts roughly
     * seconds since the last start.
     */
    private val requestTimeDelayDuration: Long = 0
    private var requestTimePeriodDuration: Long = 1000
    private var totalTime: Int = 0

    //缓存数据
    @JvmField var chatInfo: ChatInfoBean? = null
    fun setChatInfo(info: ChatInfoBean?) { chatInfo = info }

    /**
     * Needs both the overlay and its inner floatLayout to be VISIBLE; returns false if the view
     * was never created or has been collected.
     */
    fun isShowFloatLabaView(): Boolean {
        val mFloatView = weakReferenceFloatView?.get() ?: return false
        return mFloatView.visibility == View.VISIBLE && mFloatView.floatLayout.visibility == View.VISIBLE
    }

    //初始化时间工具
    private fun initTimeUtil() {
        // Created once and then reused across start and stop cycles; later calls only cancel and
        // restart it.
        if (timerUtilTime == null) {
            //创建倒计时
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                // Example: with a floatingScreenDuration of 5, ticks 1 to 5 pass and the sixth
                // call (totalTime 6 > 5) starts the hide animation.
                override fun periodTime() {
                    totalTime++
                    val floatingScreenDuration = if (chatInfo!!.sendMegaphoneInfo != null) {
                        chatInfo!!.sendMegaphoneInfo.floatingScreenDuration
                    } else {
                        // Default of 5 ticks when the message carries no megaphone info.
                        5
                    }
                    if (totalTime > floatingScreenDuration) {
                        //结束动画
                        hideViewLayout()
                    }
                }
            })
        }
    }

    /**
     * 计时启动
     */
    private fun startTimeUtil(mContext:Activity) {
        // Cancelling first and zeroing totalTime gives each new message the full display time
        // instead of the remainder of the previous count.
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext,requestTimeDelayDuration, requestTimePeriodDuration)
    }

    /**
     * 计时取消
     */
    private fun cancelTimeUtil() {
        // Does nothing if initTimeUtil has not yet created the timer.
        timerUtilTime?.cancelTime()
    }

    /**
     * 停止动画
     */
    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }


    //显示飘屏布局
    @SuppressLint("InflateParams")
    fun startFloatView(activity: Activity) {
        // The timer must exist before updateView calls startTimeUtil; otherwise that call does
        // nothing and the banner would never hide by itself.
        initTimeUtil()
        try {
            if (contextIsActAndNoFinish(activity)) {
                LogUtil.show("activity:" + activity + "  weakReferenceAct:" + weakReferenceAct +
                        " " + "  weakReferenceAct?.get():" + weakReferenceAct?.get() +
                        "    activity == weakReferenceAct.get()  " +
                        (activity == weakReferenceAct?.get())
                    , "floatUtil")
                // Removes any overlay still attached from an earlier call, so one banner window
                // exists at a time. Because that also clears windowManager and params, both are
                // rebuilt right after.
                stopFloatView()
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatLabaMsgViewLayout(activity))


                val mFloatView = weakReferenceFloatView?.get()
                if (mFloatView != null) {
                    // The inner layout starts GONE, so the first updateView sees isNeedShowAnim as
                    // true.
                    mFloatView.floatLayout.visibility = View.GONE
                    mFloatView.setOnTouchListener(FloatingOnTouchListener())
                    windowManager?.addView(mFloatView, params)
                }

                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * 刷新显示布局
     */
    private fun updateView() {
        // Any exception while filling or relaying out the view is printed and swallowed, leaving
        // the overlay in whatever state it had reached.
        try {
            val mFloatView = weakReferenceFloatView?.get()
            val mContext = weakReferenceAct?.get()
            if (mFloatView != null && mContext != null && (contextIsActAndNoFinish(mContext))) {
                if (chatInfo != null) {
                    // When AppManager.isForeground reports false for this activity's class, the
                    // banner is hidden and its timer and animations are stopped instead of shown.
                    if (!AppManager.isForeground(mContext, mContext.javaClass.name)) {
                        mFloatView.visibility = View.GONE
                        mFloatView.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    } else {
                        //正在退出中则取消退出动画  直接显示本条数据
                        isAnimRunning = false
                        mViewAnimatorHide?.cancel()
                        //判断是否正在显示中
                        val isNeedShowAnim = mFloatView
                                .floatLayout.visibility != View.VISIBLE
                        //显示
                        mFloatView.visibility = View.VISIBLE
                        mFloatView.floatLayout.visibility = View.VISIBLE
                        mFloatView.floatLayout.alpha = 1f
                        mFloatView.floatLayout.translationX = 0f
                        // In this code isNeedShowAnim drives only this log line.
                        if (isNeedShowAnim) {
                            LogUtil.show("mHeight:" + mHeight, "FloatMsgUtil")
                        }
                        //计时
                        startTimeUtil(mContext)

                        // Cleared first, so a chatInfo without megaphone info shows empty text
                        // rather than the previous message.
                        mFloatView.floatContentText.text = ""
                        if (chatInfo!!.sendMegaphoneInfo != null) {
                            //小
                            val isSmall = chatInfo!!.sendMegaphoneInfo.type == 0
                            mFloatView.floatLayout.setBackgroundResource(if (isSmall) {
                                R.drawable.piaoping_xiaolaba_bg
                            } else {
                                R.drawable.piaoping_dalaba_bg
                            })
                            setCircleImageUrl(
                                    mFloatView.floatImageView as ImageView,
                                    chatInfo!!.sendUserInfo.headIcon,
                                    R.drawable.morentouxiang
                            )
                            // Joins nickname and content with a full-width colon, e.g. nickname
                            // "A" and content "hi" become "A：hi".
                            mFloatView.floatContentText.text = "${chatInfo!!.sendUserInfo.nickname}：${chatInfo!!.sendMegaphoneInfo.content}"
                            setImageURL(mFloatView.giftFloatImage,
                                    if (isSmall) {
                                        R.drawable.piaoping_laba
                                    } else {
                                        R.drawable.piaoping_laba_da
                                    }, 0)
                        }
                    }

                } else {
                    // With no cached message the overlay stays attached but hidden, and the timer
                    // and animations are stopped.
                    mFloatView.visibility = View.GONE
                    mFloatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                }
                // Applied on every path, including the hidden ones, so the window picks up the
                // current params.
                windowManager?.updateViewLayout(mFloatView, params)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //关闭
    fun stopFloatView() {
        // The timer and animators are stopped even when there is no view to remove.
        cancelTimeUtil()
        cancelAnimator()
        val mFloatView = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && mFloatView != null
        LogUtil.show("isAllowRemove:" + isAllowRemove + "  windowManager != null:" + (windowManager
                != null) + " " + "  floatView != null:" + (mFloatView != null), "floatUtil")
        // If either the window manager or the view is missing, the references and params are left
        // as they are.
        if (isAllowRemove) {
            try {
                windowManager?.removeView(mFloatView)
                // Cleared so the next startFloatView fetches the window manager for its own
                // activity and rebuilds params.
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

    private var windowManager: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null

    private fun initWindowParams() {
        //设置属性
        params = WindowManager.LayoutParams()
        // NOT_TOUCH_MODAL lets touches outside the banner reach the activity beneath;
        // NOT_FOCUSABLE keeps key input with that activity.
        params?.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        params?.format = PixelFormat.TRANSLUCENT
        //设置大小
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //初始化坐标
        params?.gravity = Gravity.LEFT or Gravity.TOP
        params?.x = floatX
        params?.y = floatY

    }





    /**
     * True while the slide-out runs; updateView clears it when a new message takes over, and the
     * touch listener reads it.
     */
    private var isAnimRunning = false

    /**
     * 隐藏布局   取消计时   显示动画   完成后隐藏布局
     */
    fun hideViewLayout() {
        val mFloatView = weakReferenceFloatView?.get()
        if (mFloatView != null) {
            //取消计时
            cancelTimeUtil()
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator.animate(mFloatView.floatLayout)
                    .translationX(0f, -AppUtil.getDisplayW().toFloat())
                    .alpha(1f, 0f)
                    .interpolator(LinearInterpolator())
                    .duration(200)
                    .onStop(object : AnimationListener.Stop {
                        override fun onStop() {
                            // Restores alpha and translation after hiding, so the next show starts
                            // from the resting position.
                            isAnimRunning = false
                            mFloatView.visibility = View.GONE
                            mFloatView.floatLayout.visibility = View.GONE
                            //初始化属性
                            mFloatView.floatLayout.alpha = 1f
                            mFloatView.floatLayout.translationX = 0f
                        }
                    })
                    .start()
        }
    }

    //处理touch事件
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        private var mClickRect: Rect? = null
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each gesture starts as a tap until a move step exceeds the touch slop.
                    isMove = false
                    x = event.rawX
                    y = event.rawY

                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY

                    // Deltas are measured from the previous event, not from ACTION_DOWN, because x
                    // and y are updated below on every move.
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：" + movedX + "  movedY：" + movedY, "float")
                    x = nowX
                    y = nowY

                    // Once a gesture counts as moved, it stays moved until the next ACTION_DOWN.
                    if (!isMove) {
                        isMove = abs(movedX) > ViewConfiguration.getTouchSlop() ||
                                abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    if (!isAnimRunning) {
                        if (abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {

                        }else if (abs(movedX) > ViewConfiguration.getTouchSlop() && movedX < 0) {
                            //横向滑动
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Only a gesture with no step beyond the touch slop counts as a click.
                    if (!isMove) {
                        val mContext = weakReferenceAct?.get()
                        if (mContext != null && contextIsActAndNoFinish(mContext) && mContext is BaseActivity) {
                            val activity: BaseActivity = mContext
                            if (view is FloatLabaMsgViewLayout) {//主动点击
                                try {
                                    if (chatInfo != null) {
                                        // The value is true for a small (type 0) megaphone, and
                                        // such banners never lead to the room. Large ones, or
                                        // messages without megaphone info, go on to the room-id
                                        // check.
                                        val isNeedPassword = if (chatInfo!!.sendMegaphoneInfo
                                                        != null) {
                                            chatInfo!!.sendMegaphoneInfo.type == 0
                                        } else {
                                            false
                                        }
                                        // The room id must be non-empty and not "0"; a non-numeric
                                        // id makes toInt throw, which the catch below prints.
                                        if (!isNeedPassword && !chatInfo!!.chatRoomId.isNullOrEmpty() &&
                                                chatInfo!!.chatRoomId != "0") {
                                            //前往聊天室
                                            val dataInfo = DataInfoBean()
                                            dataInfo.chatRoomId = chatInfo!!.chatRoomId.toInt()
                                            dataInfo.chatRoomType = chatInfo!!.chatRoomType
                                            requestIsNeedPassword(activity, dataInfo)

                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }

                        }
                    }


                }
                else -> {
                }
            }
            return false
        }


        // 判断触摸位置是否位于控制面板上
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
     * 点击跳转前校验房间是否需要输入密码
     *
     *
     */
    private fun requestIsNeedPassword(mContext: BaseActivity, info: DataInfoBean) {
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId),
                mContext,
                mContext,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        // The shared success handling runs before either branch below.
                        BaseRequestUtil.nextInfoCommon(mContext, mContext, null, 1)
                        val passwordStr = t.data
                        if (!passwordStr.isNullOrEmpty()) {
                            //需要密码
                            val fragment = InputPasswordDialogFragment.newInstance(info)
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(str: String) {
                                    if (str == passwordStr) {
                                        //密码正确 申请前往聊天室
                                        ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                                    } else {
                                        //密码错误
                                        mContext.showToastCenterText("密码错误")
                                    }

                                }
                            })
                            mContext.supportFragmentManager.apply {
                                // The dialog is shown with its class name as the fragment tag.
                                fragment.show(this, InputPasswordDialogFragment::class.java.name)
                            }

                        } else {
                            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, mContext, errorInfo, null, 1)
                    }
                })

    }


}
