package dravadex.hzy.app.chatroom

import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.MainActivity
import dravadex.hzy.app.PHONE_QUALIFIERS
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import stubs.backend.s

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class RoomARoomTest {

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
    fun createdRoomIsStored() {
        val app = loggedIn("13800000001")
        CreateChatRoomActivity.newInstance(app.top as BaseActivity, 0, 1)
        app.settle()
        app.type("content_edit", "小鱼的歌房")
        app.type("content_edit_mima", "2468")
        app.click("confirm_text")
        val room = synchronized(backend.state) { backend.state.one("rooms", "hostUserId" to 1) }
        assertEquals(app.dump(), "小鱼的歌房", room?.s("name"))
        assertEquals("2468", room?.s("password"))
    }

    @Test
    fun hostLocksRoomWithPassword() {
        val app = loggedIn("13800000002")
        RoomShangsuoDialogFragment.newInstance(101, "").show((app.top as BaseActivity).supportFragmentManager, "lock")
        app.settle()
        (app.find("code_view") as VerificationCodeView).editText.setText("1357")
        app.click("confirm_text")
        assertEquals(app.dump(), "1357", synchronized(backend.state) { backend.state.room(101)!!.s("password") })
    }
}
