/*
 * Checks a custom-amount recharge for user 1: the wallet shows the balance, a custom amount turns
 * into diamonds, and paying with zhifubao stores an order left at status 0 while the balance stays
 * the same on the server and on screen.
 */
package dravadex.hzy.app.mine

import android.widget.TextView
import dravadex.hzy.app.AppHarness
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import stubs.backend.d
import stubs.backend.i

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class WalletTest {

    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = BackendServer.start()
        System.setProperty("app.server", "127.0.0.1:${backend.port}")
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun rechargeCustomAmountStaysUnpaid() {
        val context = RuntimeEnvironment.getApplication()
        setToken(context, backend.tokenFor(1))
        setUserInfo(context, PersonInfoBean().apply { userId = 1 })
        // Token and user are stored before launch so the app opens logged in, then the Mine tab is
        // opened.
        val app = AppHarness().apply { launch(); click("我的") }
        app.click("qianbao")
        assertEquals("10000", (app.find("yue_text") as TextView).text.toString())

        app.click("zidingyi_text")
        app.type("comment_edit", "12")
        // 12 shows as 120 diamonds, ten diamonds for each unit typed.
        assertEquals("钻石数量 120", (app.find("zuanshi_num_text") as TextView).text.toString())
        app.click("confirm_text")
        // After confirming, the custom button's label carries the amount.
        assertEquals("自定义 ¥12", (app.find("zidingyi_text") as TextView).text.toString())

        app.click("zhifubao_text")
        app.click("立即充值")
        val order = backend.state.one("orders", "userId" to 1)!!
        assertEquals(12.0, order.d("money"), 0.0)
        // The order keeps money 12.0 and status 0, and with the 支付失败 toast no diamonds are added.
        assertEquals(0, order.i("status"))
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        assertEquals(10000.0, backend.state.user(1)!!.d("balance"), 0.0)
        assertEquals("10000", (app.find("yue_text") as TextView).text.toString())
    }
}
