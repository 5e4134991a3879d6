/*
 * Application class that holds a single WebSocketUtil, created on first use. Push setup only
 * writes a log line, and the socket connection starts only for a logged-in user.
 */
package dravadex.hzy.app.base

import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import dravadex.hzy.app.websocket.WebSocketUtil

/**
 * 应用：推送初始化、私信长连接
 */
class App : hzy.app.networklibrary.base.App() {

    var webSocketUtil: WebSocketUtil? = null

    /**
     * 推送服务在此构建中不可用
     */
    fun initJpush() {
        LogUtil.show("push service not available", "jiguang")
    }

    /**
     * 已登录时开启私信长连接
     */
    fun startWebSocketService() {
        // A user id of 0 means no one is logged in, so no connection is opened.
        if (getUserId() == 0) return
        val util = webSocketUtil ?: WebSocketUtil(this).also { webSocketUtil = it }
        util.startConnect()
    }
}
