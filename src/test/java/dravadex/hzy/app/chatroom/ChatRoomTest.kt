/*
 * Tests of the chat room screen: entering, public messages, going on and off a mic seat, gifts and
 * user cards for a seated user, password rooms, minimizing and leaving. Each test logs the first
 * seeded user into a room with loginIntoRoom. Other users act through the backend's enterAs and
 * apiAs, like a second phone. Results are checked on screen and in backend state, such as who is
 * in a room and who holds a seat.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil
import hzy.app.networklibrary.basbean.DataInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import okhttp3.WebSocket
import stubs.backend.BackendServer
import stubs.backend.i
import stubs.backend.list

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class ChatRoomTest {

    companion object {
        val backend: BackendServer by lazy {
            BackendServer.start().also { System.setProperty("app.server", "127.0.0.1:${it.port}") }
        }
    }

    //房间长连接、悬浮窗是进程里的单例，每个测试从没进房间开始
    @After
    fun leave() {
        // The safe call covers the case where no room connection was ever created.
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        FloatUtil.setChatRoomInfo(null)
    }

    //小鱼登录后进房间 roomId
    private fun inRoom(roomId: Int, roomType: Int = 2): AppHarness {
        // Forces the lazy backend start, so app.server is set before the app launches.
        backend
        return AppHarness().loginIntoRoom("13800000001", roomId, roomType)
    }

    /**
     * Room actions pass through the WebSocket and API, so waits here allow up to 15 s.
     */
    private fun AppHarness.waitFor(cond: () -> Boolean) = await(15000, cond)

    private fun seats(app: AppHarness) = app.find("recycler_view_maiwei") as RecyclerView

    /**
     * Adapter positions start at seat wheatBit 2: wheatBit 2 is position 0 and wheatBit 9 is
     * position 7. !! fails if that holder is not laid out.
     */
    private fun seatName(app: AppHarness, wheatBit: Int): String =
        seats(app).findViewHolderForAdapterPosition(wheatBit - 2)!!.itemView.findViewById<TextView>(dravadex.hzy.app.R.id.name_text_maiwei).text.toString()

    @Test
    fun enterRoomShowsSeatsAndJoinsTheRoom() {
        val app = inRoom(101)
        assertTrue(app.top is ChatRoomActivity)
        assertNotNull(app.find("星光交友厅"))
        // Eight seats; the last one, position 7, must show its lock icon.
        assertEquals(8, seats(app).adapter!!.itemCount)
        val locked = seats(app).findViewHolderForAdapterPosition(7)!!.itemView.findViewById<View>(dravadex.hzy.app.R.id.suo_tip_img_maiwei)
        assertEquals(View.VISIBLE, locked.visibility)
        assertTrue(app.waitFor { 1 in backend.inRoom(101) })
        val comments = app.find("recycler_view_comment") as RecyclerView
        // Scrolls to the newest comment on each poll, because RecyclerView only creates views for
        // visible rows, so find could not see the welcome line otherwise.
        assertTrue(app.waitFor { comments.scrollToPosition(comments.adapter!!.itemCount - 1); app.find("欢迎加入粉丝团") != null })
    }

    @Test
    fun sentMessageShowsOnThePublicScreen() {
        val app = inRoom(101)
        app.click("pinglun_text_room")
        app.type("input_edit", "大家晚上好")
        app.click("confirm_text_input")
        assertTrue(app.waitFor { app.find("大家晚上好") != null })
    }

    @Test
    fun goUpAndDownMic() {
        val app = inRoom(101)
        app.click("shangmai_text_room")
        // A fixed 1500 ms is given for the seat request and the screen update.
        app.settle(1500)
        assertEquals("小鱼", seatName(app, 2))
        assertEquals("下麦", (app.find("shangmai_text_room") as TextView).text.toString())
        // The backend's seat with wheatBit 2 must now hold user 1.
        assertEquals(1, backend.state.room(101)!!.list("seats").first { it.i("wheatBit") == 2 }.i("userId"))
        app.click("shangmai_text_room")
        app.settle(1500)
        // After leaving, the seat shows its empty label again.
        assertEquals("1号麦", seatName(app, 2))
    }

    //另一个用户进房间并上麦（长连接 + 接口，像另一台手机）
    private fun otherUserOnMic(userId: Int, roomId: Int, wheatBit: Int): WebSocket =
        backend.enterAs(userId, roomId).also { backend.apiAs(userId, "shangmai", "{\"chatRoomId\":\"$roomId\",\"wheatBit\":\"$wheatBit\"}") }

    @Test
    fun giftToSomeoneOnMicShowsOnThePublicScreen() {
        val ws = otherUserOnMic(3, 101, 2)
        val app = inRoom(101)
        // The seat is taken before inRoom, so the room must load already showing user 3 on
        // wheatBit 2.
        assertEquals("糖糖", seatName(app, 2))
        val before = backend.state.user(1)!!.i("balance")
        app.click("liwu_img_room")
        app.click("全选")
        app.click("confirm_text")
        assertTrue(app.waitFor { app.find("送给糖糖") != null })
        // The balance must drop on the backend, not only the message appear.
        assertTrue(backend.state.user(1)!!.i("balance") < before)
        ws.close(1000, null)
    }

    @Test
    fun tappingSomeoneOnMicOpensTheirCard() {
        val ws = otherUserOnMic(3, 101, 2)
        val app = inRoom(101)
        // Position 0 is wheatBit 2, where user 3 sits.
        seats(app).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(app.dump(), app.waitFor { app.find("songliwu_layout") != null })
        ws.close(1000, null)
    }

    @Test
    fun passwordRoomOpensOnlyWithTheRightPassword() {
        backend
        val app = inRoom(101)
        // Builds room 103's info by hand as type 7 with its password, then opens it over the
        // current room.
        val info = DataInfoBean()
        info.chatRoomId = 103
        info.chatRoomType = 7
        info.roomPassword = "8888"
        ChatRoomActivity.newInstance(app.top!!, info)
        app.settle()
        app.type("password_edit", "1234")
        app.click("confirm_text_password")
        // After the wrong password the name still reads room 101's name.
        assertEquals("星光交友厅", (app.find("name_text_room") as TextView).text.toString())
        ChatRoomActivity.newInstance(app.top!!, info)
        app.settle()
        app.type("password_edit", "8888")
        app.click("confirm_text_password")
        app.settle(2000)
        assertEquals("深夜电台", (app.find("name_text_room") as TextView).text.toString())
        // Entering 103 must also take the user out of 101 on the backend.
        assertTrue(1 in backend.inRoom(103))
        assertFalse(1 in backend.inRoom(101))
    }

    @Test
    fun backMinimizesAndExitLeavesTheRoom() {
        val app = inRoom(101)
        //房间信息到了 (加载框已关) 才收起或退出
        val loaded = { app.await { (app.find("name_text_room") as? TextView)?.text?.toString() == "星光交友厅" } }
        assertTrue(loaded())
        // Back only minimizes: FloatUtil keeps room 101 and the user stays in the backend's room
        // list.
        app.back()
        assertEquals(101, FloatUtil.chatRoomInfo?.chatRoomDetails?.chatRoomId)
        assertTrue(1 in backend.inRoom(101))
        // Reopens the minimized room before leaving it through the menu.
        ChatRoomActivity.newInstance(app.top!!, 101, 0, 2)
        assertTrue(loaded())
        // && stops at the first click that finds nothing, so the assertion names no particular
        // step.
        assertTrue(app.click("more_img") && app.click("退出房间") && app.click("确定"))
        assertTrue(app.await { app.top !is ChatRoomActivity && 1 !in backend.inRoom(101) })
    }

    @Test
    fun closingTheFloatLeavesTheRoomForGood() {
        val app = inRoom(101)
        assertTrue(app.await { (app.find("name_text_room") as? TextView)?.text?.toString() == "星光交友厅" })
        app.back()
        assertTrue(app.click("close_img_float_room"))
        assertTrue(app.await { 1 !in backend.inRoom(101) })
        //没被用户关掉的长连接过几秒会重连回房间
        app.settle(5000)
        // Fixed 5 s wait, then the user must still be out of room 101.
        assertFalse(1 in backend.inRoom(101))
    }
}
