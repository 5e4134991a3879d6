package dravadex.hzy.app.custom

import android.view.View
import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.SocialHost
import dravadex.hzy.app.SocialHost.await
import dravadex.hzy.app.SocialHost.backend
import dravadex.hzy.app.base.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import stubs.backend.i
import stubs.backend.rec
import stubs.backend.s

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class ChatTest {

    private fun sent(from: Int, to: Int, content: String) =
        backend.state.all("messages", "sendUserId" to from, "receiveUserId" to to).any { it.s("content") == content }

    @Test
    fun conversationOpensChatThatSendsText() {
        val app = SocialHost.open(1, ChatFragmentCustom.newInstance())
        app.await("阿星")
        app.click("阿星")
        assertTrue(app.top is ChatActivityCustom)
        assertNotNull(app.dump(), app.await("晚上来我房间玩"))
        app.type("input_edit_chat", "好的马上来")
        app.click("send_text_chat")
        assertTrue(sent(1, 2, "好的马上来"))
        assertNotNull(app.find("好的马上来"))
    }

    @Test
    fun letterFromWebSocketShowsInOpenChat() {
        SocialHost.login(1)
        (RuntimeEnvironment.getApplication() as App).startWebSocketService()
        val app = SocialHost.open(1) { ChatActivityCustom.newInstance(it, "糖糖", "3") }
        backend.toUser(1, rec("pushType" to 1, "content" to "今晚有空吗", "details" to rec("id" to 99, "sendUserId" to 3, "receiveUserId" to 1,
            "msgType" to 1, "content" to "今晚有空吗", "sendTime" to "2024-05-02 20:00:00", "sendUserNickname" to "糖糖")))
        assertNotNull(app.dump(), app.await("今晚有空吗"))
    }

    @Test
    fun letterToSomeoneWhoBlockedMeFailsWithRetry() {
        backend.state.t("blacks").add(rec("userId" to 4, "toUserId" to 1))
        val app = SocialHost.open(1) { ChatActivityCustom.newInstance(it, "大熊", "4") }
        app.type("input_edit_chat", "在吗")
        app.click("send_text_chat")
        assertEquals(false, sent(1, 4, "在吗"))
        assertEquals(View.VISIBLE, app.find("fail_tip_imgbtn_chat_right")?.visibility)
        assertEquals(0, backend.state.all("messages", "receiveUserId" to 4).count { it.i("sendUserId") == 1 })
    }

    @Test
    fun chatSettingsBlockAndUnblock() {
        val app = SocialHost.open(1) { ChatSettingActivityCustom.newInstance(it, "5") }
        assertNotNull(app.dump(), app.await("月亮"))
        app.click("lahei_tip_layout")
        app.click("confirm_text_app_tip")
        assertNotNull(backend.state.one("blacks", "userId" to 1, "toUserId" to 5))
        assertTrue(app.find("lahei_tip_img")!!.isSelected)
        app.click("lahei_tip_layout")
        assertNull(backend.state.one("blacks", "userId" to 1, "toUserId" to 5))
    }
}
