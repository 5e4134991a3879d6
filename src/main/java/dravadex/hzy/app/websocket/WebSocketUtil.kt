/*
 * Private-message connection to HttpClient.webSocketUrl. Every text is posted as both a
 * WebSocketEvent and a WebSocketAllEvent, and the stored close flag decides whether a reconnect is
 * scheduled.
 */
package dravadex.hzy.app.websocket

import android.content.Context
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getCloseWebSocketFromMainAct

/**
 * 私信长连接 privateLetterWebSocket/{userId}
 */
class WebSocketUtil(private val context: Context) : BaseWebSocketUtil() {

    fun startConnect() {
        connect(HttpClient.webSocketUrl)
    }

    override fun onMessage(text: String) {
        EventBusUtil.post(WebSocketEvent(text))
        EventBusUtil.post(WebSocketAllEvent(text))
    }

    override fun isCloseByUser() = getCloseWebSocketFromMainAct(context)
}
