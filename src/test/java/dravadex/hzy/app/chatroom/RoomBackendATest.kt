/*
 * Runs whole room flows against a BackendServer, with the app signed in through
 * AppHarness.loginIntoRoom. The flows cover lucky-bag payouts, paid headlines, gifting in type-6
 * rooms, and the host's stage controls there. Other users act through apiAs or enterAs on the
 * server. Every read or write of st is done inside synchronized on the state object. leave closes
 * the room socket, clears the floating room info and shuts the server down after each test.
 */
package dravadex.hzy.app.chatroom

import android.widget.FrameLayout
import android.widget.TextView
import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import stubs.backend.d
import stubs.backend.i
import stubs.backend.put
import stubs.backend.rec

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class RoomBackendATest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, and the
     * property points the app at its port.
     */
    private val backend = BackendServer.start().also { System.setProperty("app.server", "127.0.0.1:${it.port}") }
    private val st get() = backend.state

    @After
    fun leave() {
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        FloatUtil.setChatRoomInfo(null)
        backend.shutdown()
    }

    private fun balance(userId: Int) = synchronized(st) { st.user(userId)!!.d("balance") }

    /**
     * Picks the ChatRoomFragment among the room activity's fragments; the cast fails if app.top is
     * not ChatRoomActivity.
     */
    private fun fragment(app: AppHarness) = (app.top as ChatRoomActivity).supportFragmentManager.fragments.first { it is ChatRoomFragment } as ChatRoomFragment

    @Test
    fun luckyBagPaysThoseWhoSaidThePasswordOnce() {
        // djs is set in the fudai config before login, so the room is loaded with it.
        synchronized(st) { st.conf("fudai").put("djs", 3) }
        val app = AppHarness().loginIntoRoom("13800000001", 101, 2)
        backend.enterAs(2, 101)
        app.settle()
        // User 2 sends two of gift 6 to user 1 with the password text, which starts the lucky bag.
        backend.apiAs(2, "sendGiftChatRoom", "{\"chatRoomId\":\"101\",\"toUserId\":\"1\",\"giftId\":\"6\",\"num\":\"2\",\"cytjType\":\"1\",\"ptContent\":\"好运来\"}")
        // 50000 − 200 for the two gifts, so one gift 6 costs 100.
        assertEquals(50000.0 - 200, balance(2), 0.0)
        assertTrue(app.dump(), app.await { app.find("的福袋即将开启") != null })
        // User 1 says the password in the room chat.
        fragment(app).requestSendChatRoomMsg("好运来")
        //Robolectric's clock runs ahead of the server's: the draw is due on the server before the app's countdown ends
        synchronized(st) { st.t("fudai")[0].put("drawAt", System.currentTimeMillis() + 300) }
        //the packets fall fast on Robolectric's clock: keep the first one that is dropped
        val rain = app.top!!.findViewById<FrameLayout>(dravadex.hzy.app.R.id.view_temp_hongbaoyu)
        var packet: android.view.View? = null
        // Keeps only the first packet view added, even if it is removed right after.
        rain.setOnHierarchyChangeListener(object : android.view.ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: android.view.View?, child: android.view.View?) { if (packet == null) packet = child }
            override fun onChildViewRemoved(parent: android.view.View?, child: android.view.View?) {}
        })
        assertTrue(app.dump(), app.await(10000) { packet != null })
        // Clicking the packet must raise user 1's balance from 10000 by 200.
        packet!!.performClick()
        assertTrue(app.await { balance(1) == 10000.0 + 200 })
        assertTrue(app.dump(), app.await { app.find("已抢到 200 钻") != null })
        // A second claim through the API must not pay again: there is still one claim record and
        // the balance stays 10200.
        backend.apiAs(1, "lingquHongbao", "{}")
        assertEquals(1, synchronized(st) { st.t("fudaiClaims").size })
        assertEquals(10200.0, balance(1), 0.0)
    }

    @Test
    fun headlineCostsDiamondsAndShowsInTheRoom() {
        val app = AppHarness().loginIntoRoom("13800000001", 101, 2)
        // The headline entry is found by its visible text.
        assertTrue(app.dump(), app.click("头条：点此上头条"))
        app.type("content_edit", "今晚八点不见不散")
        app.click("confirm_text")
        // Posting the headline costs 200: 10000 − 200 = 9800.
        assertTrue(app.await { balance(1) == 10000.0 - 200 })
        val strip = app.top!!.findViewById<TextView>(dravadex.hzy.app.R.id.toutiao_text_room)
        assertTrue(app.dump(), app.await { strip.text.contains("今晚八点不见不散") })
    }

    @Test
    fun xingqiuGuestGiftsAnotherGuestFromTheirCard() {
        // User 2 enters room 105 and takes wheatBit 3 before user 1 loads the room.
        backend.enterAs(2, 105)
        backend.apiAs(2, "shangmai", "{\"chatRoomId\":\"105\",\"wheatBit\":\"3\"}")
        val app = AppHarness().loginIntoRoom("13800000001", 105, 6)
        // Tapping that guest's name opens their card.
        app.click("阿星")
        assertTrue(app.dump(), app.await { app.find("songliwu_layout") != null })
        app.click("songliwu_layout")
        app.click("confirm_text")
        // A roomGifts record from user 1 to user 2 in room 105 shows the gift went to the other
        // guest.
        assertTrue(app.dump(), app.await { synchronized(st) { st.one("roomGifts", "chatRoomId" to 105, "userId" to 1, "toUserId" to 2) } != null })
    }

    @Test
    fun xingqiuHostsPlaceOpensTheirCard() {
        val app = AppHarness().loginIntoRoom("13800000001", 105, 6)
        // The click is retried until the host's place has been rendered.
        assertTrue(app.dump(), app.await { app.click("月亮") })
        assertTrue(app.dump(), app.await { app.find("songliwu_layout") != null })
    }

    @Test
    fun hostRunsXingqiuStagesToMatchAndEnd() {
        val roomId = synchronized(st) {
            // Creates a type-6 room hosted by user 1 with seats 2 to 9: seat 2 holds user 3, seat
            // 3 holds user 4, and the rest are empty. The new id is read back from what add
            // returns.
            st.add("rooms", "chatRoomId", rec("name" to "星球相亲", "chatRoomType" to 6, "hostUserId" to 1, "status" to 1, "publicScreenStatus" to 1, "password" to "",
                "seats" to (2..9).map { rec("wheatBit" to it, "userId" to if (it == 2) 3 else if (it == 3) 4 else 0, "mwIsForbidden" to 0, "isBlanking" to 0) })).i("chatRoomId")
        }
        val host = AppHarness().loginIntoRoom("13800000001", roomId, 6)
        // Next-stage button, then its confirm; the game stage must become 1.
        host.click("confirm_text_next_out"); host.click("确定")
        assertTrue(host.dump(), host.await { synchronized(st) { st.room(roomId)!!.getAsJsonObject("game")?.i("stage") } == 1 })
        synchronized(st) {
            val now = System.currentTimeMillis()
            // Users 3 and 4 give to each other; at the end, exactly one entry is expected in
            // lastJieyuan.
            st.t("roomGifts").add(rec("chatRoomId" to roomId, "userId" to 3, "toUserId" to 4, "value" to 10, "at" to now))
            st.t("roomGifts").add(rec("chatRoomId" to roomId, "userId" to 4, "toUserId" to 3, "value" to 10, "at" to now))
        }
        // Two more advances take the stage from 1 to 3.
        repeat(2) { host.click("confirm_text_next_out"); host.click("确定") }
        assertTrue(host.await { synchronized(st) { st.room(roomId)!!.getAsJsonObject("game")?.i("stage") } == 3 })
        assertTrue(host.dump(), host.await { host.find("进入公布结缘阶段") != null })
        assertTrue(host.dump(), host.await { host.find("结缘名单") != null && host.find("jieyuan_svga") != null })
        val end = synchronized(st) { st.room(roomId)!!.getAsJsonObject("game").d("endAt") }
        (host.top as ChatRoomActivity).supportFragmentManager.fragments.filterIsInstance<ChatRoomXingqiuFragment>().first().requestYouxiYanchang()
        assertTrue(host.await { synchronized(st) { st.room(roomId)!!.getAsJsonObject("game").d("endAt") } == end + 5 * 60_000 })
        host.click("jieshu_text_youxi"); host.click("确定")
        // Ending the game removes the game object from the room record.
        assertTrue(host.await { synchronized(st) { st.room(roomId)!!.has("game") } == false })
        assertEquals(1, synchronized(st) { st.room(roomId)!!.getAsJsonArray("lastJieyuan").size() })
    }
}
