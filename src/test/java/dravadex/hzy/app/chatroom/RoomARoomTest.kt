/*
 * Tests of a host's own room pages: restarting a closed room, reaching its info page from home and
 * from the profile, its daily and monthly figures, room creation, and locking with a password.
 * Fixtures are written straight into backend.state tables (rooms, roomGifts, roomVisits, fans)
 * under its lock. The After hook reopens room 101 and clears the gift and visit tables, so one
 * test's data does not reach the next. Here the lazy backend does not publish its address;
 * loggedIn sets app.server before each launch.
 */
package dravadex.hzy.app.chatroom

import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.MainActivity
import dravadex.hzy.app.PHONE_QUALIFIERS
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import stubs.backend.i
import stubs.backend.put
import stubs.backend.rec
import stubs.backend.s
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class RoomARoomTest {

    companion object {
        val backend: BackendServer by lazy { BackendServer.start() }
    }

    private fun loggedIn(phone: String): AppHarness {
        // Set on every login, because the lazy block above leaves the property unset.
        System.setProperty("app.server", "127.0.0.1:${backend.port}")
        val app = AppHarness()
        app.launch()
        app.type("phone_edit", phone)
        app.type("password_edit", "123456")
        app.click("login_text")
        // Polls up to 10 × 500 ms for MainActivity without asserting, so a failed login only shows
        // in later checks.
        repeat(10) { if (app.top !is MainActivity) app.settle(500) }
        return app
    }

    //阿星's room 101 closed, with [gifts] (time to value) in it; his page from home → 开黑 → the create icon
    private fun closedRoomPage(vararg gifts: Pair<Long, Int>): AppHarness {
        // Closes room 101 and adds one gift per pair, from user 1 to host user 2, with the given
        // time and value.
        synchronized(backend.state) {
            backend.state.room(101)!!.put("status", 0)
            gifts.forEach { (at, v) -> backend.state.t("roomGifts").add(rec("chatRoomId" to 101, "userId" to 1, "toUserId" to 2, "giftId" to 3, "num" to 1, "value" to v, "at" to at)) }
        }
        val app = loggedIn("13800000002")
        app.click("kaihei_tip_img")
        app.settle()
        app.click("create_chat_room_img")
        // The page counts as reached once the room ID line for 101 shows.
        assertTrue(app.dump(), app.await { app.find("房间ID：101") != null })
        return app
    }

    @After
    fun reopen() = synchronized(backend.state) { backend.state.room(101)!!.put("status", 1); backend.state.t("roomGifts").clear(); backend.state.t("roomVisits").clear() }

    @Test
    fun closedRoomStartsAgainFromItsPage() {
        val app = closedRoomPage()
        app.type("fensipai_edit", "阿星团")
        app.type("huanyingyu_edit", "欢迎新朋友")
        app.click("开始直播")
        assertTrue(app.dump(), app.await { synchronized(backend.state) { backend.state.room(101)!!.i("status") } == 1 })
        assertEquals("阿星团", synchronized(backend.state) { backend.state.room(101)!!.s("vermicelliName") })
        assertEquals("欢迎新朋友", synchronized(backend.state) { backend.state.room(101)!!.s("greetingText") })
        app.click("create_chat_room_img")
        assertTrue(app.dump(), app.await { app.top is ChatRoomActivity })
    }

    //我的 → 我的房间 and the 房间 tab enter one's own room only when it is open; else its page
    @Test
    fun myRoomAndTheRoomTabShowARoomThatIsNotOpenAsItsPage() {
        synchronized(backend.state) { backend.state.room(101)!!.put("status", 0) }
        val app = loggedIn("13800000002")
        app.click("我的")
        app.settle()
        app.click("wodefangjian_text")
        assertTrue(app.dump(), app.await { app.top is CreateChatRoomInfoActivity && app.find("房间ID：101") != null })
        app.back()
        app.settle()
        app.click("房间")
        assertTrue(app.dump(), app.await { app.top is CreateChatRoomInfoActivity && app.find("房间ID：101") != null })
    }

    @Test
    fun daysOnAirCountTheHostsVisitsWithoutGifts() {
        val now = System.currentTimeMillis()
        // A one-second visit by the host, with no gifts, still counts as one day on air this
        // month.
        synchronized(backend.state) { backend.state.t("roomVisits").add(rec("chatRoomId" to 101, "userId" to 2, "at" to now - 1000, "leftAt" to now)) }
        val app = closedRoomPage()
        assertEquals("当月天数：1", (app.find("dangyue_tianshu_text") as TextView).text.toString())
    }

    @Test
    fun ownRoomPageShowsTodaysAndThisMonthsFigures() {
        val now = System.currentTimeMillis()
        // 36,000 ms on air is 0.01 hours, which the page shows as "0.01".
        val visit = rec("chatRoomId" to 101, "userId" to 2, "at" to now - 36_000, "leftAt" to now)
        val fan = rec("chatRoomId" to 101, "userId" to 3)
        synchronized(backend.state) { backend.state.t("roomVisits").add(visit); backend.state.t("fans").add(fan) }
        // One gift of value 100 at the current time becomes today's flow of 100.
        val app = closedRoomPage(now to 100)
        val text = { id: String -> (app.find(id) as TextView).text.toString() }
        assertEquals("已关注人数：1", text("yiguanzhu_tip_text"))
        assertEquals("已加入粉丝团人数：1", text("fensituan_tip_text"))
        assertEquals("0.01", text("kaiboshichang_text"))
        assertEquals("100", text("jinri_liushui_text"))
        assertEquals("当月天数：1", text("dangyue_tianshu_text"))
        // Removes the fan again, because reopen() does not clear fans.
        synchronized(backend.state) { backend.state.t("fans").remove(fan) }
    }

    @Test
    fun threeMonthsShowEachMonthsFlow() {
        // Day 2 exists in every month, so stepping back n months always lands inside the intended
        // month.
        fun monthAgo(n: Int) = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 2); add(Calendar.MONTH, -n) }.timeInMillis
        // 300 this month and 200 last month. The 50 from three months back lies outside the three
        // shown months.
        val app = closedRoomPage(monthAgo(0) to 300, monthAgo(1) to 200, monthAgo(3) to 50)
        app.click("sangeyue_jilu_text")
        assertTrue(app.dump(), app.await { app.find("流水 300") != null })
        assertNotNull(app.find("流水 200"))
        // The month two back has no gifts but still gets its yyyy年MM月 heading.
        assertNotNull(app.find(SimpleDateFormat("yyyy年MM月").format(monthAgo(2))))
        assertNull(app.find("流水 50"))
    }

    @Test
    fun createdRoomIsStored() {
        val app = loggedIn("13800000001")
        CreateChatRoomActivity.newInstance(app.top as BaseActivity, 0, 1)
        app.settle()
        app.type("content_edit", "小鱼的歌房")
        app.type("content_edit_mima", "2468")
        app.click("confirm_text")
        // The new room is looked up by host user 1, with the name and password typed above.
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
        // The four digits must be stored as room 101's password.
        assertEquals(app.dump(), "1357", synchronized(backend.state) { backend.state.room(101)!!.s("password") })
    }
}
