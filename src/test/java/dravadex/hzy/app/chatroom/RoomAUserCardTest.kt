/*
 * Robolectric tests for the chat room's user-card and loudspeaker dialogs. They run against an
 * in-process BackendServer and check what the dialogs leave in the backend state or on screen.
 * Every test first signs in through the real login screen with loggedIn. Other users act by
 * calling the server directly with enterAs and apiAs, not through the app. Reads of backend.state
 * are done inside synchronized on that state object.
 */
package dravadex.hzy.app.chatroom

import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.MainActivity
import hzy.app.networklibrary.base.BaseActivity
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
        /**
         * The server starts on first use and is shared by every test of the class, so records
         * written by one test stay visible to the tests that run after it.
         */
        val backend: BackendServer by lazy { BackendServer.start() }
    }

    private fun loggedIn(phone: String): AppHarness {
        // The property is set before launch so the app's requests reach this server's port.
        System.setProperty("app.server", "127.0.0.1:${backend.port}")
        val app = AppHarness()
        app.launch()
        app.type("phone_edit", phone)
        app.type("password_edit", "123456")
        app.click("login_text")
        // Polls up to ten times, settling 500 ms each time, waiting for the login to reach
        // MainActivity. It does not fail if that never happens, so a failed login shows up later
        // when app.top is cast to BaseActivity.
        repeat(10) { if (app.top !is MainActivity) app.settle(500) }
        return app
    }

    @Test
    fun hostMutesUserFromCard() {
        val app = loggedIn("13800000002")
        // User 4 is put into room 101 through the server, and the card opened below is for that
        // same user and room.
        backend.enterAs(4, 101)
        app.settle()
        ChatRoomUserInfoDialogFragment.newInstance(1, 0, 0, 4, 101, 2).show((app.top as BaseActivity).supportFragmentManager, "card")
        app.settle()
        assertTrue(app.dump(), app.click("jinyan_layout"))
        // Confirms the tip dialog; the mute must then exist on the server as a roomMutes record
        // for room 101 and user 4.
        app.click("confirm_text_app_tip")
        assertNotNull(synchronized(backend.state) { backend.state.one("roomMutes", "chatRoomId" to 101, "userId" to 4) })
    }

    @Test
    fun lockingAGuestSeatNamesItAsShown() {
        val app = loggedIn("13800000002")
        backend.enterAs(5, 101)
        // User 5 takes wheatBit 3 through the API, and the lock prompt must then name that seat
        // with the number 2.
        backend.apiAs(5, "shangmai", "{\"chatRoomId\":\"101\",\"wheatBit\":\"3\"}")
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
        // The latest toast text is also the assertion message, so a failure shows what was
        // toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("不足"))
        // After the refusal, user 4's balance must still equal 20.0 with zero tolerance.
        assertEquals(20.0, synchronized(backend.state) { backend.state.user(4)!!.d("balance") }, 0.0)
    }
}
