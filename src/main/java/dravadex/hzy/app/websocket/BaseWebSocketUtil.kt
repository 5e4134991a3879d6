/*
 * Keeps at most one OkHttp WebSocket and reconnects after it drops, unless the subclass reports a
 * close by the user. connect opens a socket for a URL and forwards each text frame to the abstract
 * onMessage. onClosed and onFailure both go to disconnected, which runs on the main thread and
 * schedules a reconnect to the last URL after RECONNECT_DELAY. closeConnect cancels pending
 * reconnects and closes the socket. Its own note says the close flag must be set first, so that no
 * retry is scheduled.
 */
package dravadex.hzy.app.websocket

import android.os.Handler
import android.os.Looper
import hzy.app.networklibrary.util.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * 长连接：连接、收消息、断开后按关闭标识决定是否重连
 */
abstract class BaseWebSocketUtil {

    private val client = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .build()
    private val handler = Handler(Looper.getMainLooper())
    private var webSocket: WebSocket? = null
    var isConnected = false
        private set
    private var url = ""

    abstract fun onMessage(text: String)

    //是否手动关闭（关闭后不再重连）
    abstract fun isCloseByUser(): Boolean

    fun connect(url: String) {
        // A repeat call for the current URL is ignored while a socket exists. A different URL
        // closes the old socket first.
        if (webSocket != null && this.url == url) return
        closeSocket()
        this.url = url
        LogUtil.show("connect $url", "WebSocketUtil")
        webSocket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                isConnected = true
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                LogUtil.show("onMessage $text", "WebSocketUtil")
                this@BaseWebSocketUtil.onMessage(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // A server-initiated close is answered with a normal 1000 close so that onClosed
                // follows.
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                disconnected(webSocket)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                LogUtil.show("onFailure ${t.message}", "WebSocketUtil")
                disconnected(webSocket)
            }
        })
    }

    private fun disconnected(socket: WebSocket) {
        handler.post {
            // Callbacks from a socket that was already replaced, or cleared by closeSocket, are
            // dropped because webSocket no longer refers to it.
            if (socket != webSocket) return@post
            webSocket = null
            isConnected = false
            if (!isCloseByUser()) {
                val lastUrl = url
                handler.postDelayed({
                    // The retry is skipped if a new socket was opened, or the close flag was set,
                    // during the 3-second wait.
                    if (webSocket == null && !isCloseByUser()) connect(lastUrl)
                }, RECONNECT_DELAY)
            }
        }
    }

    /**
     * Returns false when there is no socket.
     */
    fun send(text: String): Boolean = webSocket?.send(text) ?: false

    private fun closeSocket() {
        val socket = webSocket
        webSocket = null
        isConnected = false
        socket?.close(1000, "close")
    }

    /**
     * 手动关闭连接（调用前先设置关闭标识）
     */
    fun closeConnect() {
        handler.removeCallbacksAndMessages(null)
        closeSocket()
        url = ""
    }

    companion object {
        const val RECONNECT_DELAY = 3000L
    }
}
