/*
 * Tests the room's gift rankings and the weekly-star entry in the room header. gift adds a
 * roomGifts record for room 101, stamped daysAgo days before now, so period filters can be
 * checked. rowValue reads the value_text in the row that holds a given name. Tests either open
 * BangdanListDialogFragment directly or enter the room with ChatRoomActivity and reach it from the
 * header. tearDown closes the room socket before shutting down the server.
 */
package dravadex.hzy.app.chatroom

import dravadex.hzy.app.websocket.WebSocketChatRoomUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.rec

@RunWith(RobolectricTestRunner::class)
class RoomBRankTest {

    private lateinit var host: RoomBHost

    @After
    fun tearDown() {
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        host.backend.shutdown()
    }

    private fun gift(from: Int, to: Int, value: Int, daysAgo: Int = 0) = host.backend.state.t("roomGifts").add(
        rec("chatRoomId" to 101, "userId" to from, "toUserId" to to, "value" to value, "at" to System.currentTimeMillis() - daysAgo * 86_400_000L))

    private fun rowValue(name: String): String =
        ((host.inTop(name)!!.parent as android.view.ViewGroup).findViewById<android.widget.TextView>(dravadex.hzy.app.R.id.value_text)).text.toString()

    @Test
    fun roomListsRankSendersAndReceivers() {
        host = RoomBHost(1)
        gift(1, 2, 1314)
        gift(3, 2, 200)
        gift(4, 3, 999, daysAgo = 30)
        host.show(BangdanListDialogFragment.newInstance(101, ownerId = 2))
        val app = host.app
        assertTrue(app.dump(), app.await { host.inTop("小鱼") != null })
        // Sender list: user 1 gave 1314 and user 3 gave 200.
        assertEquals("1314", rowValue("小鱼"))
        assertEquals("200", rowValue("糖糖"))
        // last month's gift only counts in the all-time list
        assertTrue(host.inTop("大熊") == null)
        app.click("zongbang_text")
        assertTrue(app.await { host.inTop("大熊") != null })
        app.click("meili_bang_text")
        assertTrue(app.await { host.inTop("阿星") != null })
        // Receiver list: user 2 received 1314 + 200 = 1514.
        assertEquals("1514", rowValue("阿星"))
    }

    @Test
    fun weeklyStarHeaderCountsTheAudience() {
        host = RoomBHost(1)
        host.backend.enterAs(3, 101)
        val app = host.app
        ChatRoomActivity.newInstance(app.top!!, 101, 0, 2)
        assertTrue(app.await { app.find("zhouxingbang_text_room") != null })
        app.settle()
        // The count is read after settling, so the value loaded with the room is captured before
        // user 4 enters.
        val before = host.text("zaixian_num_text_room")
        //someone entering after the room loaded counts too
        host.backend.enterAs(4, 101)
        // The count must change by itself, with no reload of the room.
        assertTrue(app.await { host.text("zaixian_num_text_room") != before })
        // Keeps only the number, which the weekly-star dialog must show inside parentheses.
        val online = host.text("zaixian_num_text_room").removeSuffix("人在线")
        app.click("zhouxingbang_text_room")
        assertTrue(app.dump(), app.await { app.find("zaixian_renshu_tip_text") != null })
        assertEquals("($online)", host.text("zaixian_renshu_tip_text"))
    }

    @Test
    fun weeklyStarShowsThisWeeksCharmAndRules() {
        host = RoomBHost(1)
        gift(1, 2, 520)
        val app = host.app
        //房间顶部的周星榜入口
        ChatRoomActivity.newInstance(app.top!!, 101, 0, 2)
        // The click is retried inside await until the header entry exists and the click succeeds.
        assertTrue(app.await { app.click("zhouxingbang_text_room") })
        // The entry opens the same dialog class, registered with its class name as tag.
        assertTrue(host.activity.supportFragmentManager.findFragmentByTag(BangdanListDialogFragment::class.java.name) is BangdanListDialogFragment)
        // User 1's 520 gift to user 2, made today, puts user 2 on this week's list.
        assertTrue(app.dump(), app.await { host.inTop("阿星") != null })
        app.click("zhouxingbang_guize_img")
        assertTrue(app.await { app.find("每周一0点结算上周周星榜，榜首获得周星头像框。") != null })
    }
}
