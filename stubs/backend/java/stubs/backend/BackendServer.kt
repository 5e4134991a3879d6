// Backend stand-in: one MockWebServer on 127.0.0.1 answering api/<method>, uploaded files, the app's web pages and both WebSockets.
package stubs.backend

import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

class Fail(val status: Int, msg: String) : RuntimeException(msg)

class Call(val server: BackendServer, val st: State, val me: Rec?, val p: Rec, val version: Int = 0) {
    var msg = ""
    var total = -1
    val myId: Int get() = me?.i("userId") ?: 0
    val meRec: Rec get() = me ?: throw Fail(401, "请先登录")
    fun int(k: String) = p.i(k)
    fun str(k: String) = p.s(k)
    fun fail(m: String): Nothing = throw Fail(400, m)
    fun <T> page(list: List<T>, defSize: Int = 10): List<T> {
        total = list.size
        val num = if (p.has("pageNum")) int("pageNum") else int("page")
        val size = (if (p.has("pageSize")) int("pageSize") else int("size")).takeIf { it > 0 } ?: defSize
        return if (num <= 0) list else list.drop((num - 1) * size).take(size)
    }
}

typealias Handler = Call.() -> Any?

class BackendServer private constructor(val state: State) {
    private val server = MockWebServer()
    private val userSockets = ConcurrentHashMap<Int, MutableList<WebSocket>>()
    private val roomSockets = ConcurrentHashMap<Int, ConcurrentHashMap<Int, WebSocket>>()
    private val handlers: Map<String, Handler> = userHandlers() + roomHandlers() + giftHandlers() + walletHandlers() + guildHandlers() + configHandlers() + postHandlers()
    private val open = setOf("login", "sendCode", "updatePassword", "uploadFile", "getUpgradeInfo")
    //每秒一次: 到时的 PK 结束
    private val ticker = Executors.newSingleThreadScheduledExecutor { Thread(it, "backend-ticker").apply { isDaemon = true } }

    val port: Int get() = server.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun shutdown() {
        ticker.shutdownNow()
        server.shutdown()
    }

    fun tokenFor(userId: Int): String = synchronized(state) {
        state.tokens.entries.firstOrNull { it.value == userId }?.key ?: UUID.randomUUID().toString().replace("-", "").also { state.tokens[it] = userId }
    }

    fun inRoom(roomId: Int): Set<Int> = roomSockets[roomId]?.keys?.toSet() ?: emptySet()

    fun roomOf(userId: Int): Int = roomSockets.entries.firstOrNull { userId in it.value.keys }?.key ?: 0

    fun isOnline(userId: Int) = !userSockets[userId].isNullOrEmpty()

    fun toUser(userId: Int, push: Rec) {
        val text = envelope(push)
        userSockets[userId]?.toList()?.forEach { it.send(text) }
    }

    fun toRoom(roomId: Int, push: Rec) {
        val text = envelope(push.put("chatRoomId", "$roomId"))
        roomSockets[roomId]?.values?.toList()?.forEach { it.send(text) }
    }

    fun kickFromRoom(roomId: Int, userId: Int) {
        left(roomId, userId)
        roomSockets[roomId]?.remove(userId)?.close(1000, "kicked")
    }

    private fun envelope(data: Any?, status: Int = 200, msg: String = "", total: Int = -1): String =
        gson.toJson(rec("status" to status, "msg" to msg, "data" to data).apply { if (total >= 0) put("total", total) })

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(body)

    private val dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val url = request.requestUrl!!
            val seg = url.pathSegments().filter { it.isNotEmpty() }
            return when (seg.firstOrNull()) {
                "api" -> api(seg.drop(1).joinToString("/"), url, request)
                "files" -> synchronized(state) { state.files[seg.getOrNull(1)] }
                    ?.let { MockResponse().setHeader("Content-Type", it.first).setBody(okio.Buffer().write(it.second)) }
                    ?: MockResponse().setResponseCode(404)
                "privateLetterWebSocket" -> userSocket(seg.getOrNull(1)?.toIntOrNull() ?: 0)
                "chatRoomWebSocket" -> roomSocket(seg.getOrNull(1)?.toIntOrNull() ?: 0, seg.getOrNull(2)?.toIntOrNull() ?: 0)
                else -> pages[url.encodedPath().removePrefix("/")]?.let { MockResponse().setHeader("Content-Type", "text/html; charset=UTF-8")
                    .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$it</title></head><body><h1>$it</h1></body></html>") }
                    ?: MockResponse().setResponseCode(404)
            }
        }
    }

    /** The agreement pages the app opens in its WebView, by their titles. */
    private val pages = mapOf("privacy_agreement.html" to "隐私政策", "yuxinjiaoyou_userAgreement.html" to "用户协议",
        "yuxinjiaoyou_zhuyishixiang.html" to "注意事项", "yuxinjiaoyou_qianyuexuzhi.html" to "签约须知")

    private fun params(url: HttpUrl, request: RecordedRequest): Rec {
        val p = Rec()
        url.queryParameterNames().forEach { p.put(it, url.queryParameter(it)) }
        val type = request.getHeader("Content-Type") ?: ""
        if (type.startsWith("application/json")) {
            val body = request.body.readUtf8()
            if (body.isNotBlank()) JsonParser.parseString(body).takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.forEach { p.add(it.key, it.value) }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            val form = HttpUrl.get("http://x/?" + request.body.readUtf8())
            form.queryParameterNames().forEach { p.put(it, form.queryParameter(it)) }
        }
        return p
    }

    private fun api(name: String, url: HttpUrl, request: RecordedRequest): MockResponse {
        if (name == "uploadFile") return json(envelope(upload(request)))
        val handler = handlers[name] ?: return json(envelope(null, 404, "未知接口 api/$name"))
        val p = params(url, request)
        return synchronized(state) {
            val me = state.tokens[request.getHeader(TOKEN_KEY) ?: ""]?.let { state.user(it) }
            if (me == null && name !in open) return@synchronized json(envelope(null, 401, "登录已失效，请重新登录"))
            val call = Call(this, state, me, p, request.getHeader("android_version")?.toIntOrNull() ?: 0)
            try {
                val data = call.handler()
                json(envelope(data, 200, call.msg, if (call.total >= 0) call.total else if (data is List<*>) data.size else -1))
            } catch (e: Fail) {
                json(envelope(null, e.status, e.message ?: ""))
            }
        }
    }

    private fun upload(request: RecordedRequest): String {
        val type = request.getHeader("Content-Type") ?: ""
        val raw = request.body.readByteArray()
        var fileName = "file"
        var fileType = "application/octet-stream"
        var bytes = raw
        val boundary = type.substringAfter("boundary=", "").trim('"')
        if (boundary.isNotEmpty()) {
            val text = String(raw, Charsets.ISO_8859_1)
            val part = text.split("--$boundary").firstOrNull { "filename=" in it } ?: text
            val head = part.substringBefore("\r\n\r\n")
            fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)?.substringAfterLast('/')?.ifEmpty { null } ?: fileName
            fileType = Regex("Content-Type: *(\\S+)", RegexOption.IGNORE_CASE).find(head)?.groupValues?.get(1) ?: fileType
            bytes = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        return synchronized(state) {
            val key = "${state.files.size + 1}-${fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")}"
            state.files[key] = fileType to bytes
            baseUrl + "files/" + key
        }
    }

    private fun userSocket(userId: Int) = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (synchronized(state) { state.user(userId) } == null) {
                webSocket.send(envelope(null, 401, "用户不存在"))
                webSocket.close(1000, null)
                return
            }
            userSockets.getOrPut(userId) { CopyOnWriteArrayList() }.add(webSocket)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null); userSockets[userId]?.remove(webSocket) }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { userSockets[userId]?.remove(webSocket) }
    })

    /** Ends the user's open visits of the room (a replaced socket's visit too), for the hours a host was in it. */
    private fun left(roomId: Int, userId: Int) =
        state.all("roomVisits", "chatRoomId" to roomId, "userId" to userId).filter { !it.has("leftAt") }.forEach { it.put("leftAt", System.currentTimeMillis()) }

    private fun roomSocket(roomId: Int, userId: Int) = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        var me: WebSocket? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            val push = synchronized(state) {
                val room = state.room(roomId)
                val user = state.user(userId)
                when {
                    room == null || room.i("status") == 0 -> "房间不存在或已关闭"
                    user == null -> "用户不存在"
                    state.all("roomBlacks", "chatRoomId" to roomId, "userId" to userId).any { it.d("until") > System.currentTimeMillis() } -> "你已被踢出该房间，请稍后再来"
                    else -> null
                }?.let { webSocket.send(envelope(null, 400, it)); webSocket.close(1000, null); return }
                left(roomId, userId)
                state.t("roomVisits").add(rec("chatRoomId" to roomId, "userId" to userId, "at" to System.currentTimeMillis()))
                roomPush(1, state, room!!, rec("sendUserId" to userId, "sendUserInfo" to personView(state, this@BackendServer, user!!, 0)
                    .put("myVermicelliLightBoardInfo", fanBadge(state, roomId, userId))))
            }
            me = webSocket
            roomSockets.getOrPut(roomId) { ConcurrentHashMap() }.put(userId, webSocket)?.close(1000, "replaced")
            toRoom(roomId, push)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(1000, null); gone() }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone()
        private fun gone() {
            if (roomSockets[roomId]?.remove(userId, me ?: return) != true) return
            val push = synchronized(state) {
                left(roomId, userId)
                leaveSeat(state, roomId, userId)
                val user = state.user(userId) ?: return
                roomPush(2, state, state.room(roomId) ?: return, rec("sendUserId" to userId, "sendUserInfo" to personView(state, this@BackendServer, user, 0)))
            }
            toRoom(roomId, push)
        }
    })

    companion object {
        const val TOKEN_KEY = "watermelon_talk_token"
        private val quiet = Logger.getLogger(MockWebServer::class.java.name).apply { level = Level.WARNING }

        fun start(state: State = State.seeded()): BackendServer {
            val b = BackendServer(state)
            b.server.dispatcher = b.dispatcher
            b.server.start(InetAddress.getByName("127.0.0.1"), 0)
            b.ticker.scheduleWithFixedDelay({ runCatching { synchronized(state) { endPks(b, state) } } }, 1, 1, TimeUnit.SECONDS)
            return b
        }
    }
}
