/*
 * Opens the wheel screen from the home activity and taps the go button. The spin must first ask
 * for confirmation of its cost. Once confirmed, the test waits up to 10 seconds for a toast that
 * starts with the end text.
 */
package dravadex.hzy.app.chatroom

import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoomBZhuanpanTest {

    private lateinit var host: RoomBHost

    @After
    fun tearDown() = host.backend.shutdown()

    @Test
    fun spinAsksFirstThenStopsOnAPrize() {
        host = RoomBHost(1)
        val app = host.app
        ZhuanpanActivity.newInstance(host.activity)
        assertTrue(app.await { app.top is ZhuanpanActivity })
        assertTrue(app.click("wheel_go_img"))
        assertNotNull(app.dump(), app.find("确定要花费100积分抽奖？"))
        assertTrue(app.click("确定"))
        // This wait is longer than the default one used by other awaits in these tests.
        assertTrue(app.await(10000) { ShadowToast.getTextOfLatestToast()?.startsWith("结束了") == true })
    }
}
