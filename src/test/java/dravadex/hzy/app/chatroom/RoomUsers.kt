package dravadex.hzy.app.chatroom

import dravadex.hzy.app.AppHarness
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import stubs.backend.BackendServer

/*
 * Room tests' users: one on this phone, signed in on the login screen; the others act through the stand-in, as other phones would.
 */

private val client = OkHttpClient()

/** Signs in as [phone] (password 123456) on the login screen, then opens room [roomId]. */
fun AppHarness.loginIntoRoom(phone: String, roomId: Int, roomType: Int = 2): AppHarness {
    launch()
    type("phone_edit", phone)
    type("password_edit", "123456")
    click("login_text")
    ChatRoomActivity.newInstance(top!!, roomId, 0, roomType)
    settle(2500)
    return this
}

/** Another user calls api/[method] with the JSON [body]. */
fun BackendServer.apiAs(userId: Int, method: String, body: String) = client.newCall(Request.Builder().url("${baseUrl}api/$method")
    .header(BackendServer.TOKEN_KEY, tokenFor(userId)).post(RequestBody.create(MediaType.get("application/json"), body)).build()).execute().close()

/** Another user enters room [roomId] by its socket; returns once the stand-in has them in the room. */
fun BackendServer.enterAs(userId: Int, roomId: Int): WebSocket =
    client.newWebSocket(Request.Builder().url("ws://127.0.0.1:$port/chatRoomWebSocket/$roomId/$userId").build(), object : WebSocketListener() {})
        .also { repeat(100) { if (userId !in inRoom(roomId)) Thread.sleep(20) } }
