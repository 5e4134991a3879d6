/*
 * Checks the music list dialog. Picking a song starts it on the TRTC cloud's audio effect manager.
 * The next button then moves to another song and stops the current one. The tab bar switches to
 * the second page. playing treats any non-negative current position of a music id as playing.
 */
package dravadex.hzy.app.chatroom

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomBMusicTest {

    private lateinit var host: RoomBHost

    @After
    fun tearDown() = host.backend.shutdown()

    private fun playing(id: Int) = ChatRoomInstance.getTRTCCloud().audioEffectManager.getMusicCurrentPosInMS(id) >= 0

    @Test
    fun pickSongPlaysItAndNextWrapsAround() {
        host = RoomBHost(1)
        val app = host.app
        host.show(ChatRoomMusicListDialogFragment.newInstance())
        assertTrue(app.dump(), app.await { host.inTop("小城雨巷") != null })
        assertTrue(host.inTop("星河入梦") == null)
        app.click("小城雨巷")
        // Waits until song 2 is current and has a position.
        assertTrue(app.await { ChatRoomInstance.currentMusicId == 2 && playing(2) })
        assertEquals("小城雨巷", host.text("music_name_text_bot"))
        app.click("next_img")
        // From song 2, next lands on song 1.
        assertTrue(app.await { ChatRoomInstance.currentMusicId == 1 && playing(1) })
        // Song 2 must have stopped by then.
        assertTrue(!playing(2))
        assertEquals("夏夜晚风", host.text("music_name_text_bot"))
        // the tab bar switches the page (its scroll only finishes when drawn)
        app.click("个人音乐")
        assertTrue(app.await { (app.find("viewpager_dongtai_tab") as androidx.viewpager.widget.ViewPager).currentItem == 1 })
        // onScreen = false because the second page may not be inside the screen before it is
        // drawn.
        assertTrue(app.await { host.inTop("星河入梦", onScreen = false) != null })
    }
}
