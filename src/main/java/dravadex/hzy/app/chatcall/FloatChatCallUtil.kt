/*
 * Keeps the peer of a minimized call in callPersonInfo and shows a floating bubble over other
 * activities while that is set. startFloatView hides the bubble when there is no call or when the
 * call screen itself is in front. It skips re-showing on an activity that already has the bubble.
 * Otherwise it builds an in-call bubble whose tap reopens ChatCallInfoActivity with entry type 2.
 */
package dravadex.hzy.app.chatcall

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.image.setCircleImageUrl
import dravadex.hzy.app.R
import dravadex.hzy.app.float_.FloatWindow

/**
 * 通话最小化后的悬浮窗，点击回到通话页
 */
object FloatChatCallUtil {

    //通话对方
    @JvmField
    var callPersonInfo: PersonInfoBean? = null

    /**
     * Same effect as assigning callPersonInfo directly.
     */
    fun setCallPersonInfo(info: PersonInfoBean?) {
        callPersonInfo = info
    }

    private val floatWindow = FloatWindow()

    //是否视频通话
    fun isFromShipinTonghua() = callPersonInfo?.entryType == ChatCallInfoActivity.CALL_TYPE_SHIPIN

    fun startFloatView(activity: Activity) {
        val info = callPersonInfo
        if (info == null || activity is ChatCallInfoActivity) {
            stopFloatView()
            return
        }
        // Avoids inflating a second bubble when called again for the activity already showing it.
        if (floatWindow.activity == activity && floatWindow.isShowing) return
        val view = LayoutInflater.from(activity).inflate(R.layout.float_item_room_view, null)
        view.findViewById<TextView>(R.id.name_text_float_room).text = activity.getString(R.string.tonghuazhong_str)
        setCircleImageUrl(view.findViewById<ImageView>(R.id.header_icon_img_float_room), info.headIcon, R.drawable.morentouxiang)
        // The close icon from this shared layout is hidden for call bubbles.
        view.findViewById<ImageView>(R.id.close_img_float_room).visibility = android.view.View.GONE
        view.setOnClickListener {
            // Reopens the call with the stored call type and room id, passing entry type 2 so the
            // screen starts in the in-call state.
            ChatCallInfoActivity.newInstance(activity, info.userId, info, info.entryType, info.communicateTelephoneId, 2)
        }
        floatWindow.show(activity, view, Gravity.RIGHT or Gravity.TOP, WindowManager.LayoutParams.WRAP_CONTENT,
            activity.resources.getDimensionPixelSize(R.dimen.float_room_margin_bottom))
    }

    fun stopFloatView() {
        floatWindow.hide()
    }
}
