/*
 * Robolectric tests of the gift dialog opened from a chat. Each test records the sender's stored
 * balance first, selects a gift cell with pick and presses a send control. It then compares the
 * balance and the receivedGifts rows in backend.state. Bought gifts must cost price times
 * quantity, backpack gifts must use up the backpack count instead of diamonds, and a sender who is
 * short of diamonds must be refused.
 */
package dravadex.hzy.app.custom

import android.view.View
import dravadex.hzy.app.R
import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.SocialHost
import dravadex.hzy.app.SocialHost.await
import dravadex.hzy.app.SocialHost.backend
import hzy.app.networklibrary.base.BaseDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.d
import stubs.backend.i

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class SendGiftTest {

    /**
     * The balance is read as a double, so every comparison passes a tolerance of 0.01.
     */
    private fun balance(userId: Int) = backend.state.user(userId)!!.d("balance")

    /**
     * Sums num over every matching receivedGifts row, so repeated sends add up. With no rows the
     * result is 0.
     */
    private fun received(userId: Int, from: Int, giftId: Int) =
        backend.state.all("receivedGifts", "userId" to userId, "fromUserId" to from, "giftId" to giftId).sumOf { it.i("num") }

    /** Taps the grid cell of [name] (selects it). */
    private fun pick(app: dravadex.hzy.app.AppHarness, name: String) {
        // Climbs from the text view to its ancestor whose id is gift_layout and clicks that cell.
        // The cast fails if no such ancestor exists.
        var cell = app.await(name)!!
        while (cell.id != R.id.gift_layout) cell = cell.parent as View
        cell.performClick()
        app.settle()
    }

    @Test
    fun giftInPrivateChatTakesDiamondsByQuantity() {
        val before = balance(1)
        val app = SocialHost.open(1, SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT, 0, 2))
        pick(app, "棒棒糖")
        app.click("送10个")
        // Ten of gift 2 must take exactly 100 diamonds, which is 10 each, and the receiver must
        // hold 10 of them.
        assertEquals(before - 100, balance(1), 0.01)
        assertEquals(10, received(2, 1, 2))
    }

    @Test
    fun backpackGiftIsTakenFromBackpackNotDiamonds() {
        val before = balance(1)
        val left = backend.state.one("backpack", "userId" to 1, "giftId" to 3)!!.i("num")
        val app = SocialHost.open(1, SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT, 0, 3))
        app.click("背包")
        pick(app, "爱心")
        app.click("confirm_text")
        assertEquals(before, balance(1), 0.01)
        // The backpack row may be gone once its last gift is used, so a missing row counts as 0.
        assertEquals(left - 1, backend.state.one("backpack", "userId" to 1, "giftId" to 3)?.i("num") ?: 0)
        assertEquals(1, received(3, 1, 3))
    }

    @Test
    fun giftRefusedWithTooFewDiamonds() {
        var recharge = false
        val dialog = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT, 0, 2)
        // onConfirmClick only sets recharge. The test requires the refusal to call it.
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                recharge = true
            }
        }
        val app = SocialHost.open(4, dialog)
        pick(app, "爱心")
        app.click("confirm_text")
        // The balance must be exactly 20 after the refusal, a toast containing 不足 must appear, and
        // user 2 must have received none of gift 3.
        assertEquals(20.0, balance(4), 0.01)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不足"))
        assertTrue(recharge)
        assertEquals(0, received(2, 4, 3))
    }
}
