/*
 * Robolectric tests of the one-to-one chat screens on phone qualifiers. Each test opens a screen
 * through SocialHost as a given user id, taps views by id name or by text, and then checks both
 * what is shown and what backend.state stored. The helpers sent, ext and balance read the messages
 * and users tables directly, so each assertion rests on the stored row and not on the view alone.
 * The tests that need pushed letters log in and start the web socket service before opening the
 * screen. The room-invite test closes the room socket and clears the float room info before it
 * returns.
 */
package dravadex.hzy.app.custom

import android.view.View
import android.widget.TextView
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

    /**
     * True when any messages row from [from] to [to] has exactly [content]. The tests use it both
     * ways: true proves a send was stored, and false proves a blocked send was not.
     */
    private fun sent(from: Int, to: Int, content: String) =
        backend.state.all("messages", "sendUserId" to from, "receiveUserId" to to).any { it.s("content") == content }

    @Test
    fun conversationOpensChatThatSendsText() {
        // User 1 starts on the conversation list, and clicking the peer's name must push
        // ChatActivityCustom. await must find the earlier message text before the reply is typed.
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

    //a chat opened over another one doesn't take over the first one's receiver
    @Test
    fun chatUnderAnotherChatSendsToItsOwnUser() {
        // The second chat is pushed over the first, with the first activity as its context, and
        // back() then pops it. The text typed afterwards belongs to the first chat, so the stored
        // row must have receiver 2, not 3.
        val app = SocialHost.open(1) { ChatActivityCustom.newInstance(it, "阿星", "2") }
        ChatActivityCustom.newInstance(app.top as ChatActivityCustom, "糖糖", "3")
        app.settle()
        app.back()
        app.settle()
        app.type("input_edit_chat", "还是找你")
        app.click("send_text_chat")
        assertTrue(app.dump(), sent(1, 2, "还是找你"))
    }

    @Test
    fun letterFromWebSocketShowsInOpenChat() {
        // User 1 is logged in and the web socket service is started before the chat opens and
        // before anything is pushed.
        SocialHost.login(1)
        (RuntimeEnvironment.getApplication() as App).startWebSocketService()
        val app = SocialHost.open(1) { ChatActivityCustom.newInstance(it, "糖糖", "3") }
        // The letter reaches user 1 only through backend.toUser and is never posted through the
        // API. Its sendUserId of 3 matches the chat opened for user 3, where its text must then
        // appear.
        backend.toUser(1, rec("pushType" to 1, "content" to "今晚有空吗", "details" to rec("id" to 99, "sendUserId" to 3, "receiveUserId" to 1,
            "msgType" to 1, "content" to "今晚有空吗", "sendTime" to "2024-05-02 20:00:00", "sendUserNickname" to "糖糖")))
        assertNotNull(app.dump(), app.await("今晚有空吗"))
    }

    @Test
    fun letterToSomeoneWhoBlockedMeFailsWithRetry() {
        // The blacks row has userId 4 and toUserId 1. With it in place, the send from 1 to 4 must
        // store nothing and must show the failure icon on the outgoing bubble.
        backend.state.t("blacks").add(rec("userId" to 4, "toUserId" to 1))
        val app = SocialHost.open(1) { ChatActivityCustom.newInstance(it, "大熊", "4") }
        app.type("input_edit_chat", "在吗")
        app.click("send_text_chat")
        assertEquals(false, sent(1, 4, "在吗"))
        assertEquals(View.VISIBLE, app.find("fail_tip_imgbtn_chat_right")?.visibility)
        // Counts every message from 1 to 4 whatever its content, so a stored row with any other
        // text would also fail the test.
        assertEquals(0, backend.state.all("messages", "receiveUserId" to 4).count { it.i("sendUserId") == 1 })
    }

    @Test
    fun chatSettingsBlockAndUnblock() {
        // Opens the settings for user 5. The first click plus its confirm adds a blacks row and
        // selects the icon. The second click removes the row with no confirm step.
        val app = SocialHost.open(1) { ChatSettingActivityCustom.newInstance(it, "5") }
        assertNotNull(app.dump(), app.await("月亮"))
        app.click("lahei_tip_layout")
        app.click("confirm_text_app_tip")
        assertNotNull(backend.state.one("blacks", "userId" to 1, "toUserId" to 5))
        assertTrue(app.find("lahei_tip_img")!!.isSelected)
        app.click("lahei_tip_layout")
        assertNull(backend.state.one("blacks", "userId" to 1, "toUserId" to 5))
    }

    /**
     * Parses the content column of message [id] as a JSON object. The red packet and transfer
     * tests read their status fields from it.
     */
    private fun ext(id: Int) = com.google.gson.JsonParser.parseString(backend.state.one("messages", "id" to id)!!.s("content")).asJsonObject

    private fun balance(userId: Int) = backend.state.user(userId)!!.i("balance")

    @Test
    fun redPacketIsTakenOnceAndTransferOnlyByReceiver() {
        // Both balances are read before any click so the expected totals can be derived. Taking
        // the 52 packet must leave user 1 at mine + 52 and user 3 at hers - 52.
        val (mine, hers) = balance(1) to balance(3)
        val app = SocialHost.open(1) { ChatActivityCustom.newInstance(it, "糖糖", "3") }
        assertNotNull(app.dump(), app.await("52钻石"))
        app.click("hongbao_bg_tip_left_layout")
        app.click("领取")
        // Message 2 holds the red packet, and status 1 in its redPacketInfo marks it as taken.
        assertEquals(1, ext(2).getAsJsonObject("redPacketInfo").i("status"))
        assertEquals(mine + 52 to hers - 52, balance(1) to balance(3))
        assertEquals(View.VISIBLE, app.find("hongbao_tip_yilingqu_text")?.visibility)
        // Tapping the taken packet again only shows a tip whose button reads 确定. Confirming it
        // must not pay twice, so balance(1) stays at mine + 52.
        app.click("hongbao_bg_tip_left_layout")
        assertEquals("确定", (app.find("confirm_text_app_tip") as TextView).text.toString())
        app.click("confirm_text_app_tip")
        assertEquals(mine + 52, balance(1))
        //发转账的一方看到等待收款, 不能自己收
        val sender = SocialHost.open(3) { ChatActivityCustom.newInstance(it, "小鱼", "1") }
        sender.await("等待收款")
        sender.click("zhuanzhang_bg_tip_right_layout")
        assertNotNull(sender.find("等待对方收款"))
        assertEquals("确定", (sender.find("confirm_text_app_tip") as TextView).text.toString())
        // Message 3 holds the transfer. Its status must still be 0 after user 3 has tapped their
        // own bubble.
        assertEquals(0, ext(3).getAsJsonObject("transferInfo").i("status"))
    }

    @Test
    fun locationOpensTheMap() {
        val app = SocialHost.open(1) { ChatActivityCustom.newInstance(it, "糖糖", "3") }
        assertNotNull(app.dump(), app.await("西湖文化广场"))
        // The click goes straight to the location bubble. The next started activity is read from
        // the application shadow, and its data must be a geo URI whose decoded text contains the
        // place name.
        app.find("location_chat_root_layout")!!.performClick()
        val intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("geo", intent.data?.scheme)
        assertTrue(intent.data.toString(), android.net.Uri.decode(intent.data.toString()).contains("西湖文化广场"))
    }

    @Test
    fun roomInvitationAsksThePasswordThenEntersTheRoom() {
        val app = SocialHost.open(1) { ChatActivityCustom.newInstance(it, "糖糖", "3") }
        assertNotNull(app.dump(), app.await("分享直播间【深夜电台】"))
        // The first try uses 1234 and must toast 密码错误 while the chat stays on top. The second try
        // uses 8888 and must reach ChatRoomActivity.
        app.click("jinru_room_yaoqing_left")
        app.type("password_edit", "1234")
        app.click("confirm_text_password")
        assertEquals("密码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(app.top is ChatActivityCustom)
        app.click("jinru_room_yaoqing_left")
        app.type("password_edit", "8888")
        app.click("confirm_text_password")
        assertTrue(app.dump(), app.await { app.top is dravadex.hzy.app.chatroom.ChatRoomActivity })
        // Both of these are reached through static calls rather than through the activity, so they
        // are closed and cleared here before the test ends.
        dravadex.hzy.app.websocket.WebSocketChatRoomUtil.getInstance()?.closeConnect()
        dravadex.hzy.app.float_.FloatUtil.setChatRoomInfo(null)
    }

    @Test
    fun callClosesWhenThePeerHangsUp() {
        SocialHost.login(1)
        (RuntimeEnvironment.getApplication() as App).startWebSocketService()
        // The call is with user 2. After answering, the test waits until the backend reports user
        // 1 online and only then pushes hang-ups.
        val peer = hzy.app.networklibrary.basbean.PersonInfoBean().apply { userId = 2; nickname = "阿星" }
        val app = SocialHost.open(1) { dravadex.hzy.app.chatcall.ChatCallInfoActivity.newInstance(it, 2, peer, 1, 7) }
        app.click("jieting_text_call")
        assertTrue(app.await { backend.isOnline(1) })
        // Builds a pushed letter of msgType 5 whose content is JSON carrying msgType 7. The id 90
        // + from keeps the pushes apart: user 3 gives 93 and user 2 gives 92.
        fun hangUp(from: Int) = backend.toUser(1, rec("pushType" to 1, "details" to rec("id" to 90 + from, "sendUserId" to from, "receiveUserId" to 1,
            "msgType" to 5, "content" to "{\"msgType\":7,\"content\":\"已挂断\"}")))
        // A hang-up from user 3, who is not in this call, must leave the call screen open. Only
        // the hang-up from peer 2 closes it, toasts 对方已挂断 and sets ChatCallInstance.isInRoom to
        // false.
        hangUp(3)
        app.settle()
        assertTrue(app.top is dravadex.hzy.app.chatcall.ChatCallInfoActivity)
        hangUp(2)
        assertTrue(app.dump(), app.await { app.top !is dravadex.hzy.app.chatcall.ChatCallInfoActivity })
        assertEquals("对方已挂断", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(false, dravadex.hzy.app.chatcall.ChatCallInstance.isInRoom)
    }
}
