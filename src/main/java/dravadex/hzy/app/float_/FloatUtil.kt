/*
 * Keeps the chat room that is currently minimised and shows it as a small floating card on
 * whatever activity calls startFloatView. All state lives in this singleton: roomInfo, the
 * buffered commentList and one FloatWindow, so at most one card exists at a time. Setting the room
 * to null empties the buffer. The card's close button tears down the room session and forgets the
 * room, while tapping the card reopens ChatRoomActivity.
 */
package dravadex.hzy.app.float_

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import dravadex.hzy.app.R
import dravadex.hzy.app.chatroom.ChatRoomActivity
import dravadex.hzy.app.chatroom.ChatRoomInstance
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil

/**
 * 房间最小化后的悬浮窗：显示房间头像和名称，点击回到房间；commentList 暂存悬浮期间的公屏消息
 */
object FloatUtil {

    //悬浮中的房间
    private var roomInfo: DataInfoBean? = null
    val chatRoomInfo: DataInfoBean?
        get() = roomInfo

    fun setChatRoomInfo(info: DataInfoBean?) {
        roomInfo = info
        // Leaving the room discards buffered messages, so they cannot appear in a later room.
        if (info == null) commentList.clear()
    }

    //悬浮期间收到的公屏消息
    val commentList = ArrayList<JPushBean>()

    private val floatWindow = FloatWindow()

    fun startFloatView(activity: Activity) {
        val info = roomInfo
        // Any card is hidden when there is no room, when the activity fails
        // contextIsActAndNoFinish, or on the chat room screen itself, where a card would duplicate
        // the room.
        if (info == null || !contextIsActAndNoFinish(activity) || activity is ChatRoomActivity) {
            stopFloatView()
            return
        }
        // If the card is already shown on this activity, the existing view is kept instead of
        // being added again.
        if (floatWindow.activity == activity && floatWindow.isShowing) return
        val view = LayoutInflater.from(activity).inflate(R.layout.float_item_room_view, null)
        val details = info.chatRoomDetails
        view.findViewById<TextView>(R.id.name_text_float_room).text = details?.name ?: ""
        setCircleImageUrl(view.findViewById<ImageView>(R.id.header_icon_img_float_room), details?.avatarUrl, R.drawable.morentouxiang)
        view.findViewById<View>(R.id.close_img_float_room).setOnClickListener {
            // requestTuichuRoom reads roomInfo, so it must run before setChatRoomInfo(null) clears
            // it below.
            requestTuichuRoom(activity)
            ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
            ChatRoomInstance.currentMusicId = 0
            ChatRoomInstance.currentMusicInfo = null
            ChatRoomInstance.exitRoom(activity)
            setCloseWebSocketChatRoomFromMainAct(activity, true)
            WebSocketChatRoomUtil.getInstance()?.closeConnect()
            setChatRoomInfo(null)
            stopFloatView()
        }
        view.setOnClickListener {
            // Reopens the room with its id and type. Nothing happens when the activity is not a
            // BaseActivity or the details are missing.
            if (activity is BaseActivity && details != null) {
                ChatRoomActivity.newInstance(activity, details.chatRoomId, 0, details.chatRoomType)
            }
        }
        // The card is anchored bottom-right, sized to its content and lifted by
        // float_room_margin_bottom.
        floatWindow.show(activity, view, Gravity.RIGHT or Gravity.BOTTOM, WindowManager.LayoutParams.WRAP_CONTENT,
            activity.resources.getDimensionPixelSize(R.dimen.float_room_margin_bottom))
    }

    fun stopFloatView() {
        floatWindow.hide()
    }

    /**
     * 通知服务器退出悬浮中的房间
     */
    fun requestTuichuRoom(mContext: Context) {
        val details = roomInfo?.chatRoomDetails ?: return
        // The request needs a BaseActivity, so it falls back to the top activity and silently
        // skips the call if neither is one. Both result callbacks ignore the outcome.
        val activity = (mContext as? BaseActivity) ?: (AppManager.findTopActivity() as? BaseActivity) ?: return
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.tuichuRoom(details.chatRoomId), activity, activity, object : HttpObserver<Any>(activity) {
            override fun next(t: BaseResponse<Any>) {
            }

            override fun error(errorInfo: String?) {
            }
        })
    }
}
