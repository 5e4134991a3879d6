/*
 * Base for the top tip singletons. setChatInfo stores a message; startFloatView then inflates a
 * card and fills the title, content and avatar through overridable hooks. It shows the card with
 * FloatWindow and schedules hideRunnable after SHOW_DURATION. stopFloatView cancels any pending
 * hide before hiding, so an older timer cannot close a newer tip. Tapping the card hides it and
 * calls onClickFloat.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import dravadex.hzy.app.R
import dravadex.hzy.app.float_.FloatWindow

/**
 * 顶部提示浮层：显示 chatInfo 的头像和内容，5 秒后消失；点击进入消息所在房间
 */
abstract class FloatTipBaseUtil {

    /**
     * 信息bean
     */
    @JvmField
    var chatInfo: ChatInfoBean? = null

    fun setChatInfo(info: ChatInfoBean?) {
        chatInfo = info
    }

    private val floatWindow = FloatWindow()
    /**
     * Tied to the main looper, so the delayed hide always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { stopFloatView() }

    //提示标题
    abstract fun getTipTitle(): String

    open fun getContent(info: ChatInfoBean): CharSequence = info.content ?: ""

    open fun getHeadIcon(info: ChatInfoBean): String? = info.sendUserInfo?.headIcon

    open fun onClickFloat(activity: Activity, info: ChatInfoBean) {
        // A missing or non-numeric chatRoomId becomes 0 and nothing opens. For example, "123"
        // opens room 123 with 0 as the second argument.
        val chatRoomId = info.chatRoomId?.toIntOrNull() ?: 0
        if (chatRoomId != 0 && activity is BaseActivity) {
            ChatRoomActivity.newInstance(activity, chatRoomId, 0, info.chatRoomType)
        }
    }

    fun startFloatView(activity: Context) {
        // Returns without showing anything when no message is stored or the context is not a live
        // Activity.
        val info = chatInfo ?: return
        if (activity !is Activity || !contextIsActAndNoFinish(activity)) return
        // Removes any tip already showing and cancels its timer before the new card is built.
        stopFloatView()
        val view = LayoutInflater.from(activity).inflate(R.layout.chatroom_item_float_tip_view, null)
        view.findViewById<TextView>(R.id.title_text_float_tip).text = getTipTitle()
        view.findViewById<TextView>(R.id.content_text_float_tip).text = getContent(info)
        setCircleImageUrl(view.findViewById<ImageView>(R.id.header_icon_img_float_tip), getHeadIcon(info), R.drawable.morentouxiang)
        view.setOnClickListener {
            stopFloatView()
            onClickFloat(activity, info)
        }
        floatWindow.show(activity, view, Gravity.LEFT or Gravity.TOP, WindowManager.LayoutParams.MATCH_PARENT)
        // The tip hides after 5000 ms unless stopFloatView runs first.
        handler.postDelayed(hideRunnable, SHOW_DURATION)
    }

    fun isShowFloatView(): Boolean = floatWindow.isShowing

    fun stopFloatView() {
        handler.removeCallbacks(hideRunnable)
        floatWindow.hide()
    }

    companion object {
        const val SHOW_DURATION = 5000L
    }
}
