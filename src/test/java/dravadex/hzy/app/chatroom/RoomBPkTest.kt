/*
 * Exercises the PK dialogs of room 101 with user 2 signed in: choosing an opponent, changing PK
 * settings, and viewing the last result and contribution lists. Each test builds a fresh RoomBHost
 * and opens one dialog the way the room screen does. Some tests act through the UI and then poll
 * the server's pks and rooms tables. Others seed those tables with rec records before opening the
 * dialog and check what it renders. The server is shut down after each test.
 */
package dravadex.hzy.app.chatroom

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.i
import stubs.backend.rec

@RunWith(RobolectricTestRunner::class)
class RoomBPkTest {

    private lateinit var host: RoomBHost

    @After
    fun tearDown() = host.backend.shutdown()

    @Test
    fun hostInvitesRecommendedRoomToPk() {
        host = RoomBHost(2)
        host.show(PkSelectDialogFragment.newInstance(101))
        val app = host.app
        assertTrue(app.dump(), app.await { host.inTop("糖糖") != null })
        // 103's PK invitations are off, so it is not recommended
        assertTrue(host.inTop("月亮") == null)
        // The name text sits two levels below its list row, so parent.parent reaches the row that
        // holds that entry's invite button.
        val row = host.inTop("糖糖")!!.parent.parent as android.view.View
        // The button is looked up inside this row, so the invite goes to the room listed under
        // that name and not to another row with the same id.
        row.findViewById<android.view.View>(dravadex.hzy.app.R.id.yaoqing_pk_text).performClick()
        // The invite must create a pks record going from room 101 to room 102.
        assertTrue(app.await { host.backend.state.t("pks").isNotEmpty() })
        val pk = host.backend.state.t("pks")[0]
        assertEquals(101, pk.i("chatRoomId"))
        assertEquals(102, pk.i("toChatRoomId"))
        // After a successful invite, the selection dialog closes.
        assertTrue(app.await { app.find("content_layout_pk_select") == null })
    }

    @Test
    fun settingsTurnOffInvitesAndSetDuration() {
        host = RoomBHost(2)
        val app = host.app
        host.show(PkSettingDialogFragment.newInstance(101))
        assertTrue(app.await { app.find("5分钟") != null })
        app.click("jieshou_pk_img")
        // Tapping the toggle stores isPkInvite = 0 on room 101.
        assertTrue(app.await { host.backend.state.room(101)!!.i("isPkInvite") == 0 })
        app.click("pk_time_text")
        // Chooses the 10-minute option before confirming, so pkDuration becomes 10.
        app.click("time_tip_layout_10")
        app.click("confirm_text")
        assertTrue(app.await { host.backend.state.room(101)!!.i("pkDuration") == 10 })
        // a zero custom duration is refused before any request
        host.show(SelectPkTimeDialogFragment.newInstance(101, 10))
        app.type("content_edit", "0")
        app.click("confirm_text")
        // This is read right after the click with no await, so it only holds if nothing was sent.
        assertEquals(10, host.backend.state.room(101)!!.i("pkDuration"))
    }

    @Test
    fun lastResultShowsWinnerAndOwnRoomContributors() {
        host = RoomBHost(2)
        val st = host.backend.state
        // Seeds a finished PK (status 2) between 101 and 102: user 1 gave 520 on 101's side, and
        // user 4 gave 100 on 102's side.
        st.t("pks").add(rec("pkId" to 1, "chatRoomId" to 101, "toChatRoomId" to 102, "status" to 2, "pkDuration" to 5))
        st.t("pkGifts").add(rec("pkId" to 1, "chatRoomId" to 101, "userId" to 1, "value" to 520))
        st.t("pkGifts").add(rec("pkId" to 1, "chatRoomId" to 102, "userId" to 4, "value" to 100))
        host.show(PkResultLastListDialogFragment.newInstance(101, 1))
        val app = host.app
        assertTrue(app.dump(), app.await { host.inTop("小鱼") != null })
        assertEquals("阿星的PK贡献榜", host.text("gongxian_tip_text"))
        // The left score is 101's total, 520. Only the left side has the success tip, because 520
        // beats 100.
        assertEquals("520", host.text("pk_jindu_text_left"))
        assertTrue(app.find("chenggong_tip_text_left") != null && app.find("chenggong_tip_text_right") == null)
        // User 4 gave only to room 102, so that user is missing from room 101's contributor list.
        assertTrue(host.inTop("大熊") == null)
    }

    @Test
    fun contributionSearchListsOnlyMatchingNames() {
        host = RoomBHost(2)
        val st = host.backend.state
        // Seeds an ongoing PK (status 1) in which both gifts count for room 101, so both
        // contributors are listed before the search.
        st.t("pks").add(rec("pkId" to 1, "chatRoomId" to 101, "toChatRoomId" to 102, "status" to 1, "pkDuration" to 5))
        st.t("pkGifts").add(rec("pkId" to 1, "chatRoomId" to 101, "userId" to 1, "value" to 520))
        st.t("pkGifts").add(rec("pkId" to 1, "chatRoomId" to 101, "userId" to 4, "value" to 100))
        host.show(PkGongxianListDialogFragment.newInstance(101, 1, false, 2))
        val app = host.app
        assertTrue(app.dump(), app.await { host.inTop("小鱼") != null && host.inTop("大熊") != null })
        app.type("search_edit", "大熊")
        app.click("search_text")
        // A search by nickname keeps only the row whose name matches.
        assertTrue(app.dump(), app.await { host.inTop("小鱼") == null && host.inTop("大熊") != null })
    }
}
