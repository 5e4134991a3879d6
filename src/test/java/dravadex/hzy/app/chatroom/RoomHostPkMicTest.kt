/*
 * User 2 signs in through the login screen and enters room 101 as host. hostInRoom also puts the
 * other users, given as userId to roomId pairs, into their rooms through the server, then waits
 * until all of them are listed. api sends the given pairs as JSON on behalf of another user. menu
 * opens the more menu and taps an entry by its text. The tests cover accepting a PK, refusing a
 * second invitation while in PK, gift values on seats, and apply mode for seats.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.R
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import stubs.backend.gson
import stubs.backend.i
import stubs.backend.put
import stubs.backend.seatOf

/**
 * 阿星 hosts room 101 in the app; the other users act through the stand-in (room socket and api calls).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class RoomHostPkMicTest {

    private val backend = BackendServer.start().also { System.setProperty("app.server", "127.0.0.1:${it.port}") }
    private val st get() = backend.state
    private val app = AppHarness()

    @After
    fun leave() {
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        FloatUtil.setChatRoomInfo(null)
        backend.shutdown()
    }

    //阿星进房间 101, 其他人 (userId to roomId) 进各自的房间
    private fun hostInRoom(vararg others: Pair<Int, Int>) {
        app.launch()
        app.type("phone_edit", "13800000002")
        app.type("password_edit", "123456")
        app.click("login_text")
        // The room is opened right after the login click; the await below covers both steps.
        ChatRoomActivity.newInstance(app.top!!, 101, 0, 2)
        others.forEach { backend.enterAs(it.first, it.second) }
        assertTrue(app.await { 2 in backend.inRoom(101) && others.all { it.first in backend.inRoom(it.second) } })
    }

    /**
     * The pairs become a map before gson serialises them, so if a key repeats, its last value
     * wins.
     */
    private fun api(userId: Int, name: String, vararg kv: Pair<String, Any>) = backend.apiAs(userId, name, gson.toJson(kv.toMap()))

    private fun menu(action: String) {
        app.click("more_img")
        assertTrue(app.dump(), app.click(action))
    }

    /**
     * Reads the value text of the first seat's view holder; the !! requires that row to be bound.
     */
    private fun firstSeatValue(): TextView = (app.find("recycler_view_maiwei") as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.liwuzhi_text_maiwei)

    @Test
    fun invitedHostAcceptsPkThenSeesScoresBossSeatAndResult() {
        // User 5 waits in room 102 to give gifts there later.
        hostInRoom(5 to 102)
        menu("PK")
        assertTrue(app.await { app.find("content_layout_pk_select") != null })
        // Back closes the selection dialog once it has been shown.
        app.back()
        // User 3 invites room 101 from room 102; the prompt must show room ID 102.
        api(3, "kaiqiPkOuter", "chatRoomId" to 102, "toChatRoomId" to 101)
        assertTrue(app.dump(), app.await { app.find("房间ID:102") != null })
        app.click("confirm_text")
        assertTrue(app.dump(), app.await { app.find("pk_layout_room") != null && app.find("laoban_layout") != null })
        // One gift 2 from user 5 to user 3 in room 102 must show 10 as the right-hand score.
        api(5, "sendGiftChatRoom", "chatRoomId" to 102, "toUserId" to 3, "giftId" to 2, "num" to 1)
        assertTrue(app.dump(), app.await { (app.find("pk_jindu_text_right") as TextView).text == "10" })
        // Ends the PK on the server by moving its endAt to now, with 101 at 0 against 102's 10.
        synchronized(st) { st.t("pks")[0].put("endAt", System.currentTimeMillis()) }
        assertTrue(app.dump(), app.await { app.find("别灰心") != null })
        app.click("confirm_text")
        assertTrue(app.dump(), app.await { app.find("阿星的PK贡献榜") != null && app.find("pk_layout_room") == null })
    }

    @Test
    fun secondPkInvitationIsRefusedWhileInPk() {
        hostInRoom()
        api(3, "kaiqiPkOuter", "chatRoomId" to 102, "toChatRoomId" to 101)
        api(4, "kaiqiPkOuter", "chatRoomId" to 104, "toChatRoomId" to 101)
        assertTrue(app.dump(), app.await { app.find("房间ID:102") != null && app.find("房间ID:104") != null })
        app.click("confirm_text")
        assertTrue(app.dump(), app.await { app.find("pk_layout_room") != null })
        // The second confirm, on the other invitation, must be refused with the in-PK toast.
        app.click("confirm_text")
        assertTrue(app.dump(), app.await { ShadowToast.getTextOfLatestToast() == "房间正在PK中" })
        // Of the two pks, exactly one is at status 1 and the other stays at 0.
        assertEquals(listOf(0, 1), synchronized(st) { st.t("pks").map { it.i("status") }.sorted() })
    }

    @Test
    fun giftValuesOnMicFollowTheHostsClearAndSwitch() {
        hostInRoom(1 to 101, 5 to 101)
        // User 1 takes wheatBit 2, which shows as adapter position 0.
        api(1, "shangmai", "chatRoomId" to 101, "wheatBit" to 2)
        api(5, "sendGiftChatRoom", "chatRoomId" to 101, "toUserId" to 1, "giftId" to 2, "num" to 3)
        // Three of gift 2 at 10 each gives 30 on that seat.
        assertTrue(app.dump(), app.await { firstSeatValue().text == "30" })
        menu("礼物值清零")
        assertTrue(app.dump(), app.await { firstSeatValue().text == "0" })
        menu("关闭礼物值")
        assertTrue(app.await { firstSeatValue().visibility == View.INVISIBLE })
        // Closing gift values hides the seat value and stores isCloseMaishangJinbi = 1 on room
        // 101.
        assertEquals(1, synchronized(st) { st.room(101)!!.i("isCloseMaishangJinbi") })
    }

    @Test
    fun applyModeSeatsWhomTheHostAgreesTo() {
        hostInRoom(1 to 101, 4 to 101)
        menu("上麦模式")
        app.click("shenqing_text")
        // Chooses apply mode and confirms; the server's wheatServingType must become 1.
        app.click("confirm_text")
        assertTrue(app.await { synchronized(st) { st.room(101)!!.i("wheatServingType") } == 1 })
        // With no wheatBit given, the request becomes an application, and user 1 stays unseated
        // until the host agrees.
        api(1, "shangmai", "chatRoomId" to 101)
        assertTrue(app.dump(), app.await { app.find("小鱼申请上麦") != null })
        assertNull(synchronized(st) { seatOf(st.room(101)!!, 1) })
        app.click("同意")
        assertTrue(app.await { synchronized(st) { seatOf(st.room(101)!!, 1) } != null })
        api(4, "shangmai", "chatRoomId" to 101)
        assertTrue(app.await { app.find("大熊申请上麦") != null })
        // Back dismisses the prompt, and user 4's pending application is then handled from the
        // menu's list.
        app.back()
        menu("上麦申请")
        assertTrue(app.dump(), app.await { app.find("大熊") != null })
        app.click("处理")
        app.click("拒绝")
        assertTrue(app.await { synchronized(st) { st.t("micApplies").isEmpty() } })
        // Refusing deletes the application and leaves user 4 without a seat.
        assertNull(synchronized(st) { seatOf(st.room(101)!!, 4) })
    }
}
