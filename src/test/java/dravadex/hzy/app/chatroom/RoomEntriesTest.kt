/*
 * Each test builds a RoomBHost for one signed-in user. Most then call inRoom, which opens
 * ChatRoomActivity for a room and waits until the server lists that user in it and the loudspeaker
 * button is drawn. Actions go through the app's views, and checks either read server state inside
 * synchronized or wait on views with await. leave closes the room socket, clears the floating room
 * info and shuts the server down. It needs host to be set, and every test here sets it first.
 */
package dravadex.hzy.app.chatroom

import android.widget.EditText
import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.R
import dravadex.hzy.app.common.SearchActivity
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.custom.ChatActivityCustom
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.mine.UserInfoActivity
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.d
import stubs.backend.rec
import stubs.backend.s

/**
 * Room entries reached from the room screen: loudspeaker, @TA, first recharge, the admins page, inviting a friend; and user search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class RoomEntriesTest {

    private lateinit var host: RoomBHost
    /**
     * These getters always refer to the host set by the current test, which is assigned only once
     * the test starts.
     */
    private val app get() = host.app
    private val st get() = host.backend.state

    @After
    fun leave() {
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        FloatUtil.setChatRoomInfo(null)
        host.backend.shutdown()
    }

    private fun inRoom(userId: Int, roomId: Int = 101) {
        host = RoomBHost(userId)
        ChatRoomActivity.newInstance(app.top!!, roomId, 0, 2)
        // Both conditions must hold together: the server has the user in the room, and the room
        // toolbar is drawn.
        assertTrue(app.await { userId in host.backend.inRoom(roomId) && app.find("laba_img_room") != null })
    }

    @Test
    fun loudspeakerFromRoomFloatsWithItsPrice() {
        inRoom(1)
        app.click("laba_img_room")
        app.type("content_edit", "今晚八点见")
        app.click("confirm_text")
        assertTrue(app.dump(), app.await { app.find("小鱼：今晚八点见") != null })
        // The loudspeaker costs 100: user 1's balance goes from 10000 to 9900.
        assertEquals(9900.0, synchronized(st) { st.user(1)!!.d("balance") }, 0.0)
    }

    @Test
    fun ateOnUserCardOpensInputWithTheName() {
        inRoom(1)
        // Tapping the owner's place opens the room owner's card.
        app.click("fangzhu_layout")
        assertTrue(app.await { app.find("ate_layout") != null })
        app.click("ate_layout")
        // The input must hold @, the owner's name and one trailing space.
        assertTrue(app.dump(), app.await { (app.find("input_edit") as? EditText)?.text.toString() == "@阿星 " })
    }

    @Test
    fun giftOnUserCardGoesToThatUser() {
        inRoom(1)
        app.click("fangzhu_layout")
        assertTrue(app.await { app.find("songliwu_layout") != null })
        app.click("songliwu_layout")
        // The gift panel must preselect the card's user as the recipient.
        assertTrue(app.dump(), app.await { app.find("select_name_text") != null && host.text("select_name_text") == "阿星" })
        app.click("confirm_text")
        assertTrue(app.await { synchronized(st) { st.one("roomGifts", "chatRoomId" to 101, "userId" to 1, "toUserId" to 2) } != null })
    }

    @Test
    fun firstRechargeIconOpensOfferThenRechargePage() {
        inRoom(1)
        app.click("shouchong_tip_img")
        // Checked right after the click, with no await.
        assertNotNull(app.dump(), app.find("充值6元送骑士之剑"))
        app.click("去充值")
        assertTrue(app.await { app.top is ViewPagerListActivity })
        assertNotNull(app.find("我的钻石"))
    }

    @Test
    fun adminsPageFromUserCardListsAndRemoves() {
        inRoom(2)
        // Opens the card of user 4 in room 101, with user 2 signed in.
        ChatRoomUserInfoDialogFragment.newInstance(1, 0, 0, 4, 101, 2).show(host.activity.supportFragmentManager, "card")
        assertTrue(app.await { app.find("大熊") != null })
        // the card keeps its more button hidden; its listener is what opens the menu
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.more_img).performClick()
        app.settle()
        app.click("guanliyuan_text")
        assertTrue(app.dump(), app.await { app.top is ViewPagerListActivity && app.find("糖糖") != null })
        // After the removal, no roomAdmins row is left for room 101.
        app.click("移除")
        assertTrue(app.await { app.find("糖糖") == null })
        assertNull(synchronized(st) { st.one("roomAdmins", "chatRoomId" to 101) })
    }

    @Test
    fun inviteFriendShowsInTheirConversation() {
        inRoom(1)
        // Adds a follow from user 1 to user 4 before the friend list opens.
        synchronized(st) { st.t("follows").add(rec("userId" to 1, "toUserId" to 4)) }
        app.click("more_img")
        app.click("分享")
        app.click("站内好友")
        // 糖糖 is followed but not a friend
        assertTrue(app.await { host.inTop("大熊") != null && host.inTop("阿星") != null })
        assertNull(host.inTop("糖糖"))
        app.click("大熊")
        assertTrue(app.await { synchronized(st) { st.one("messages", "sendUserId" to 1, "receiveUserId" to 4) } != null })
        // The sent message content is parsed with AppUtil.getChatExtBean, and it must carry room
        // 101.
        val ext = AppUtil.getChatExtBean(synchronized(st) { st.one("messages", "receiveUserId" to 4)!!.s("content") })!!
        assertEquals(101, ext.chatRoomInfo.chatRoomDetails.chatRoomId)
        // 大熊 opens the chat with 小鱼
        val ctx = RuntimeEnvironment.getApplication()
        // Switching the stored token and user to 4 makes the app act as the receiver without
        // logging in again.
        setToken(ctx, host.backend.tokenFor(4))
        setUserInfo(ctx, PersonInfoBean().apply { userId = 4 })
        ChatActivityCustom.newInstance(app.top!!, "小鱼", "1")
        assertTrue(app.dump(), app.await { app.top is ChatActivityCustom && app.find("分享直播间【星光交友厅】") != null })
        // and enters the room from it
        app.click("jinru_room_yaoqing_left")
        assertTrue(app.dump(), app.await { app.top is ChatRoomActivity })
    }

    @Test
    fun searchFindsUsersByNicknameOrId() {
        host = RoomBHost(1)
        // The home screen's filter entry opens the search screen.
        app.click("shaixuan_text")
        assertTrue(app.top is SearchActivity)
        app.click("search_text_search")
        // Searching with an empty field must show this prompt text.
        assertNotNull(app.dump(), app.await(5000) { app.find("请输入用户昵称或ID") != null })
        app.type("search_edit_search", "糖")
        app.click("search_text_search")
        // A partial nickname must find both the user and their room.
        assertTrue(app.await { app.find("糖糖") != null && app.find("糖糖的点唱房") != null })
        app.type("search_edit_search", "100004")
        app.click("search_text_search")
        // Searching by ID must list only that one user.
        assertTrue(app.await { app.find("大熊") != null && app.find("糖糖") == null })
        app.click("大熊")
        assertTrue(app.await { app.top is UserInfoActivity })
    }
}
