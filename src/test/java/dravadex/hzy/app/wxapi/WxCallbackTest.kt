package dravadex.hzy.app.wxapi

import com.tencent.mm.opensdk.modelpay.PayResp
import hzy.app.networklibrary.basbean.WxPayEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * WeChat hands its answers to these pages through the SDK's handleIntent; most of the SDK's classes fail the JVM's
 * verifier here (no stack map frames), so the pay answer is given to the page's callback directly.
 */
@RunWith(RobolectricTestRunner::class)
class WxCallbackTest {

    @Test
    fun payAnswerIsPostedAndClosesThePage() {
        val events = ArrayList<WxPayEvent>()
        val subscriber = object {
            @Subscribe
            fun onPay(event: WxPayEvent) {
                events.add(event)
            }
        }
        EventBus.getDefault().register(subscriber)
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java).get()
        activity.onResp(PayResp().apply { errCode = -2; extData = "order-1" })
        EventBus.getDefault().unregister(subscriber)
        assertEquals(-2, events.single().errCode)
        assertEquals("order-1", events.single().extData)
        assertTrue(activity.isFinishing)
    }
}
