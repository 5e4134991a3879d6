/*
 * Chat-room connection. startConnect clears the stored chat-room close flag, records the room id
 * and connects to that room's URL. Each message is posted as a WebSocketChatRoomEvent, and
 * reconnects stop once the flag is set again. A single instance is kept, built from the
 * application context.
 */
package dravadex.hzy.app.websocket

import android.content.Context
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct

/**
 * 聊天室长连接 chatRoomWebSocket/{roomId}/{userId}
 */
class WebSocketChatRoomUtil private constructor(private val context: Context) : BaseWebSocketUtil() {

    var chatRoomId = ""
        private set

    fun startConnect(chatRoomId: String) {
        setCloseWebSocketChatRoomFromMainAct(context, false)
        this.chatRoomId = chatRoomId
        connect(HttpClient.getWebSocketChatRoomUrl(chatRoomId))
    }

    override fun onMessage(text: String) {
        EventBusUtil.post(WebSocketChatRoomEvent(text))
    }

    override fun isCloseByUser() = getCloseWebSocketChatRoomFromMainAct(context)

    companion object {
        private var instance: WebSocketChatRoomUtil? = null

        // Returns null until the context overload has created the instance.
        fun getInstance(): WebSocketChatRoomUtil? = instance

        fun getInstance(context: Context): WebSocketChatRoomUtil =
            instance ?: WebSocketChatRoomUtil(context.applicationContext).also { instance = it }
    }
}
