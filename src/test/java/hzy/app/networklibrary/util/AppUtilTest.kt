/*
 * Robolectric tests of AppUtil's click throttle and TimerUtil, both driven by the main looper
 * clock, and of the relative-time and number formatting helpers. The idle helper advances the
 * paused main looper in exact steps, so every timing assertion matches a known amount of elapsed
 * time.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AppUtilTest {

    /**
     * Advances the main looper's clock by ms milliseconds and runs whatever falls due in that
     * span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun fastClickWindowIs500ms() {
        // The trace is: the first click at t counts as slow, at t+499 it is fast, at t+500 it is
        // slow again, and an immediate repeat is fast. The fast click at 499 does not restart the
        // 500 ms window; only the slow click at t does.
        idle(1000)
        assertFalse(AppUtil.isFastClick())
        idle(499)
        assertTrue(AppUtil.isFastClick())
        idle(1)
        assertFalse(AppUtil.isFastClick())
        assertTrue(AppUtil.isFastClick())
    }

    @Test
    fun timerTicksAfterDelayEveryPeriodUntilCancelled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var ticks = 0
        val timer = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                ticks++
            }
        })
        // With a delay of 100 and a period of 1000, ticks come at 100, 1100 and 2100 ms, so three
        // have fired after 99+1+2000 ms. After cancelTime, none come in the next 5000 ms.
        timer.startTimer(activity, 100, 1000)
        idle(99)
        assertEquals(0, ticks)
        idle(1)
        assertEquals(1, ticks)
        idle(2000)
        assertEquals(3, ticks)
        timer.cancelTime()
        idle(5000)
        assertEquals(3, ticks)

        // A zero delay ticks as soon as the looper runs. Finishing the activity alone stops
        // further ticks, so the count stays at 4.
        timer.startTimer(activity, 0, 1000)
        idle(0)
        assertEquals(4, ticks)
        activity.finish()
        idle(3000)
        assertEquals(4, ticks)
    }

    @Test
    fun toSumTimeByAge() {
        val now = System.currentTimeMillis()
        assertEquals("刚刚", (now - 30_000).toSumTime())
        assertEquals("5分钟前", toSumTime(now - 5 * 60_000 - 1000))
        val threeDaysAgo = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, -3)
            set(Calendar.HOUR_OF_DAY, 12)
        }.timeInMillis
        assertEquals("3天前", threeDaysAgo.toSumTime())
        // An old stamp falls back to its date part, and an empty string gives an empty result.
        assertEquals("2019-05-06", "2019-05-06 10:20:30".timToLong().toSumTime())
        assertEquals("", timToLong("").toSumTime())
    }

    @Test
    fun formatPriceDropsTrailingZerosAndRounds() {
        // The trace is: 3 * 2.3 is not exactly 6.9 in binary floating point but still prints 6.9,
        // and 0.125, which is exact in binary, prints 0.13, so halves round up at two places.
        // Passing true keeps both decimals ("12.50"), and 12345 becomes 1.23 followed by w.
        assertEquals("12", AppUtil.formatPrice(12.0))
        assertEquals("12.5", AppUtil.formatPrice(12.5))
        assertEquals("6.9", AppUtil.formatPrice(3 * 2.3))
        assertEquals("0.13", AppUtil.formatPrice(0.125))
        assertEquals("12.50", AppUtil.formatPrice(12.5, true))
        assertEquals("1.23w", AppUtil.getFormatNumber(12345))
    }
}
