package dravadex.hzy.app.chatroom

import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.MainActivity
import hzy.app.networklibrary.base.BaseActivity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import stubs.backend.d

@RunWith(RobolectricTestRunner::class)
class RoomAUserCardTest {

    companion object {
        val backend: BackendServer by lazy { BackendServer.start() }
    }

    private fun loggedIn(phone: String): AppHarness {
        System.setProperty("app.server", "127.0.0.1:${backend.port}")
        val app = AppHarness()
        app.launch()
        app.type("phone_edit", phone)
        app.type("password_edit", "123456")
        app.click("login_text")
        repeat(10) { if (app.top !is MainActivity) app.settle(500) }
        return app
    }

    @Test
    fun hostMutesUserFromCard() {
        val app = loggedIn("13800000002")
        OkHttpClient().newWebSocket(Request.Builder().url("ws://127.0.0.1:${backend.port}/chatRoomWebSocket/101/4").build(), object : WebSocketListener() {})
        app.settle()
        ChatRoomUserInfoDialogFragment.newInstance(1, 0, 0, 4, 101, 2).show((app.top as BaseActivity).supportFragmentManager, "card")
        app.settle()
        assertTrue(app.dump(), app.click("jinyan_layout"))
        app.click("confirm_text_app_tip")
        assertNotNull(synchronized(backend.state) { backend.state.one("roomMutes", "chatRoomId" to 101, "userId" to 4) })
    }

    @Test
    fun lockingAGuestSeatNamesItAsShown() {
        val app = loggedIn("13800000002")
        val client = OkHttpClient()
        client.newWebSocket(Request.Builder().url("ws://127.0.0.1:${backend.port}/chatRoomWebSocket/101/5").build(), object : WebSocketListener() {})
        repeat(50) { if (5 !in backend.inRoom(101)) Thread.sleep(20) }
        val body = RequestBody.create(MediaType.get("application/json"), "{\"chatRoomId\":\"101\",\"wheatBit\":\"3\"}")
        client.newCall(Request.Builder().url("${backend.baseUrl}api/shangmai").header(BackendServer.TOKEN_KEY, backend.tokenFor(5)).post(body).build()).execute().close()
        ChatRoomUserInfoDialogFragment.newInstance(1, 0, 0, 5, 101, 2).show((app.top as BaseActivity).supportFragmentManager, "card")
        app.settle()
        assertTrue(app.dump(), app.click("suomai_layout"))
        assertNotNull(app.dump(), app.find("确定锁定2麦吗？"))
    }

    @Test
    fun loudspeakerRefusedWithTooFewDiamonds() {
        val app = loggedIn("13800000004")
        LabaInputDialogFragment.newInstance(101).show((app.top as BaseActivity).supportFragmentManager, "laba")
        app.settle()
        app.type("content_edit", "今晚来我房间")
        app.click("confirm_text")
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("不足"))
        assertEquals(20.0, synchronized(backend.state) { backend.state.user(4)!!.d("balance") }, 0.0)
    }
}
