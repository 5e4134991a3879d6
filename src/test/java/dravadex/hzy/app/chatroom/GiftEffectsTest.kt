/*
 * Checks gift and room-effect screens against backend state. Each test logs a seeded phone into a
 * room with loginIntoRoom. Some tests also have other users act through enterAs and apiAs, or edit
 * backend tables directly, before waiting for the matching text, icon or fragment. Sockets opened
 * for other users are kept in sockets. The After hook closes them together with the app's own room
 * connection and float info, so no user stays in a room for the next test.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.TextView
import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil
import okhttp3.WebSocket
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

/** Gifts and room effects: balance, big-gift banner, fan club, aiyi, star travel and love castle, constellation, lucky bag, entrance. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class GiftEffectsTest {

    companion object {
        val backend: BackendServer by lazy {
            BackendServer.start().also { System.setProperty("app.server", "127.0.0.1:${it.port}") }
        }
    }

    /**
     * WebSockets of other users opened by a test; closed in leave().
     */
    private val sockets = ArrayList<WebSocket>()

    @After
    fun leave() {
        sockets.forEach { it.close(1000, null) }
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        FloatUtil.setChatRoomInfo(null)
    }

    private fun inRoom(phone: String, roomId: Int, roomType: Int = 2): AppHarness {
        backend
        return AppHarness().loginIntoRoom(phone, roomId, roomType)
    }

    /**
     * null when the view is missing or is not a TextView.
     */
    private fun text(app: AppHarness, key: String) = (app.find(key) as? TextView)?.text?.toString()

    @Test
    fun giftDialogShowsBalanceAndABigGiftShowsItsBannerInTheRoom() {
        // User 3 enters and sits on wheatBit 2 before the app joins, so "1麦" in the gift dialog
        // targets them.
        sockets += backend.enterAs(3, 101)
        backend.apiAs(3, "shangmai", "{\"chatRoomId\":\"101\",\"wheatBit\":\"2\"}")
        val app = inRoom("13800000001", 101)
        app.click("liwu_img_room")
        // User 1's seeded balance is shown as 10000 in the gift dialog.
        assertEquals("10000", text(app, "yue_tip_text"))
        app.click("1麦")
        app.click("跑车")
        app.click("confirm_text")
        // Both conditions are needed: the banner must be showing and must name the sender, the
        // room and the receiver.
        assertTrue(app.await { FloatGiftMsgUtil.isShowFloatGiftView() && text(app, "content_text_float_msg")?.contains("小鱼在星光交友厅房间送给糖糖") == true })
    }

    @Test
    fun fanClubMemberSeesMembersNotJoin() {
        val app = inRoom("13800000001", 102, 4)
        val comments = app.find("recycler_view_comment") as androidx.recyclerview.widget.RecyclerView
        // Scrolls to the newest comment each poll so the row is bound. As a fan club member in
        // room 102, the user gets the room welcome and not the join prompt.
        assertTrue(app.await { comments.scrollToPosition(comments.adapter!!.itemCount - 1); app.find("欢迎小鱼进入房间") != null })
        assertTrue(app.find("欢迎加入粉丝团") == null)
        app.click("fensituan_text_room")
        // The dialog is found by its class name used as fragment tag.
        assertTrue(app.await { (app.top as ChatRoomActivity).supportFragmentManager.findFragmentByTag(FensituanPersonListDialogFragment::class.java.name) != null })
    }

    @Test
    fun aiyiExplanationShowsEachGiftAndItsPrizes() {
        val app = inRoom("13800000001", 101)
        // Shown directly over the room's fragment manager, without going through a room button.
        AiyiShuomingDialogFragment.newInstance().show((app.top as ChatRoomActivity).supportFragmentManager, "aiyi")
        assertTrue(app.await { app.find("爱意花束") != null })
        assertTrue(app.find("199钻石") != null && app.find("送出199钻(爱意花束)") != null)
        assertTrue(app.find("跑车") != null && app.find("70%概率") != null)
    }

    @Test
    fun starTravelAndLoveCastleShowTheRoomsData() {
        val app = inRoom("13800000001", 101)
        assertTrue(app.await { app.find("xingyun_baozang_tip_img") != null && app.find("xingji_chuanyue_tip_img") != null })
        app.click("xingji_chuanyue_tip_img")
        assertTrue(app.await { app.find("房间热度达到3000开启星际穿越。") != null })
        app.back()
        app.click("xingyun_baozang_tip_img")
        // The expected text is built from the backend's current heatValue, so it follows whatever
        // the state holds.
        assertTrue(app.await { app.find("星光交友厅热度${backend.state.room(101)!!.i("heatValue")}，幸运宝藏开启中") != null })
    }

    @Test
    fun giftRaisingTheHeatShowsStarTravelAndLoveCastle() {
        // Heat is set to 800 under the state lock, so neither effect icon shows when the room
        // first loads.
        synchronized(backend.state) { backend.state.room(102)!!.put("heatValue", 800) }
        val app = inRoom("13800000001", 102, 4)
        assertTrue(app.await { app.find("shouchong_tip_img") != null })
        assertTrue(app.find("xingji_chuanyue_tip_img") == null && app.find("xingyun_baozang_tip_img") == null)
        // User 2 sends gift 5 to user 3 in room 102 through the API; the app must show both icons
        // without being reopened.
        backend.apiAs(2, "sendGiftChatRoom", "{\"chatRoomId\":\"102\",\"toUserId\":\"3\",\"giftId\":\"5\",\"num\":\"1\"}")
        assertTrue(app.dump(), app.await { app.find("xingji_chuanyue_tip_img") != null && app.find("xingyun_baozang_tip_img") != null })
    }

    @Test
    fun constellationIconShowsOnlyToHoldersOfConstellationGifts() {
        val app = inRoom("13800000004", 101)
        assertTrue(app.await { app.find("xingji_chuanyue_tip_img") != null })
        assertTrue(app.find("xingzuo_tip_img") == null)
        // Records gift 53 as received by user 4. The room is then opened again, so the icon can
        // only come from a fresh load of the room data.
        backend.state.t("receivedGifts").add(stubs.backend.rec("userId" to 4, "fromUserId" to 2, "giftId" to 53, "num" to 1))
        ChatRoomActivity.newInstance(app.top!!, 101, 0, 2)
        app.settle(2500)
        assertTrue(app.await { app.find("xingzuo_tip_img") != null })
        app.click("xingzuo_tip_img")
        // The constellation page must count exactly the one gift just added.
        assertTrue(app.await { app.find("已获得:1") != null })
    }

    @Test
    fun nobleEnteringTheRoomShowsTheEntranceEffect() {
        val app = inRoom("13800000001", 102, 4)
        // User 2 enters after the app is in the room, so the app receives the entrance event for
        // that user.
        sockets += backend.enterAs(2, 102)
        assertTrue(app.await { text(app, "jinchang_text") == "阿星 进入了房间" })
    }
}
