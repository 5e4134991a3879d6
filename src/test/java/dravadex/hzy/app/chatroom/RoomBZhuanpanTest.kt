package dravadex.hzy.app.chatroom

import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.cretin.www.wheelsruflibrary.view.WheelSurfView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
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
        val wheel = app.find("zhuanpanView") as WheelSurfView
        (wheel as ViewGroup).getChildAt(1).performClick()
        app.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(app.await(10000) { ShadowToast.getTextOfLatestToast()?.startsWith("结束了") == true })
    }
}
