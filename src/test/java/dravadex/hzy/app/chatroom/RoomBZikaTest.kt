/*
 * Checks card exchanges from ZiKaTabListDialogFragment against the server's receivedGifts and user
 * records. Cards are granted by adding receivedGifts rows for user 1 before the dialog opens. Each
 * exchange goes through the dialog's button and then the app's confirm tip. The test then polls
 * user 1's record for the result.
 */
package dravadex.hzy.app.chatroom

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.i
import stubs.backend.o
import stubs.backend.rec
import stubs.backend.s

@RunWith(RobolectricTestRunner::class)
class RoomBZikaTest {

    private lateinit var host: RoomBHost

    @After
    fun tearDown() = host.backend.shutdown()

    @Test
    fun collectedCardExchangesMountAndUsesGifts() {
        host = RoomBHost(1)
        val st = host.backend.state
        // Gift 62 with num 1 gives user 1 the card that the mount exchange needs.
        st.t("receivedGifts").add(rec("userId" to 1, "fromUserId" to 2, "giftId" to 62, "num" to 1))
        host.show(ZiKaTabListDialogFragment.newInstance())
        val app = host.app
        assertTrue(app.dump(), app.await { host.inTop("兑换座驾") != null })
        host.inTop("兑换座驾")!!.performClick()
        app.settle()
        app.click("confirm_text_app_tip")
        assertTrue(app.await { st.user(1)!!.o("mountInfo") != null })
        assertEquals("龙腾座驾", st.user(1)!!.o("mountInfo")!!.s("name"))
        // The exchange uses up the card: num, summed over user 1's gift-62 rows, must be 0.
        assertEquals(0, st.all("receivedGifts", "userId" to 1, "giftId" to 62).sumOf { it.i("num") })
        assertTrue(app.await { host.inTop("龙腾座驾") != null })
    }

    @Test
    fun premiumNumberNeedsAllCardsThenExchangesAndGivesUp() {
        host = RoomBHost(1)
        val st = host.backend.state
        val app = host.app
        host.show(ZiKaTabListDialogFragment.newInstance(ZikaListFragment.ENTRY_TYPE_LIANGHAO))
        // With no gift 63 held, the button shows the unsupported text.
        assertTrue(app.dump(), app.await { host.inTop("暂不支持兑换靓号") != null })
        host.inTop("暂不支持兑换靓号")!!.performClick()
        app.settle()
        // Tapping the unsupported button opens no exchange prompt.
        assertTrue(host.inTop("兑换靓号") == null)
        app.back()

        // Granting gift 63 makes the exchange button appear in a newly shown dialog.
        st.t("receivedGifts").add(rec("userId" to 1, "fromUserId" to 2, "giftId" to 63, "num" to 1))
        host.show(ZiKaTabListDialogFragment.newInstance(ZikaListFragment.ENTRY_TYPE_LIANGHAO))
        assertTrue(app.await { host.inTop("兑换靓号") != null })
        host.inTop("兑换靓号")!!.performClick()
        assertTrue(app.await { host.inTop("888888") != null })
        app.settle()
        app.click("confirm_text")
        // Confirms the chosen number, then the app's tip dialog.
        app.click("confirm_text_app_tip")
        assertTrue(app.await { st.user(1)!!.s("recodeCode") == "888888" })
        host.show(DuihuanLianghaoListDialogFragment.newInstance())
        // a search lists only the numbers holding the keyword
        assertTrue(app.await { host.inTop("666666") != null })
        app.type("search_edit", "666")
        app.click("search_text")
        assertTrue(app.dump(), app.await { host.inTop("888888") == null && host.inTop("666666") != null })
        app.click("fangqi_text")
        app.click("confirm_text_app_tip")
        // After giving the number up, recodeCode is back to 100001.
        assertTrue(app.await { st.user(1)!!.s("recodeCode") == "100001" })
    }
}
