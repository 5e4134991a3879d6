/*
 * End-to-end tests of startup, login, the main tabs, settings, payment, conversation deletion and
 * gift pushes. Each test drives the app through AppHarness against one BackendServer held in the
 * companion. start() touches that lazy backend before launching, so app.server is set before the
 * first activity exists. loggedIn() fills in the login screen and waits for MainActivity, and most
 * tests build on it. They then check both what the screen shows and what the backend state
 * recorded.
 */
package dravadex.hzy.app

import dravadex.hzy.app.chatroom.FloatGiftMsgUtil
import dravadex.hzy.app.common.WebViewActivity
import dravadex.hzy.app.login.LoginLayoutTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import stubs.backend.d
import stubs.backend.i
import stubs.backend.rec

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class StartTest {

    companion object {
        /**
         * Started on first access only; the also block publishes its address at that same moment.
         */
        val backend: BackendServer by lazy {
            BackendServer.start().also { System.setProperty("app.server", "127.0.0.1:${it.port}") }
        }
    }

    private fun start(): AppHarness {
        // Reading the property forces the lazy start before launch().
        backend
        return AppHarness().apply { launch() }
    }

    private fun loggedIn(phone: String = "13800000001"): AppHarness {
        val app = start()
        app.type("phone_edit", phone)
        app.type("password_edit", "123456")
        app.click("login_text")
        // The dump is the assertion message, so a login that never reaches MainActivity prints the
        // current screen.
        assertTrue(app.dump(), app.await { app.top is MainActivity })
        return app
    }

    @Test
    fun loggedOutStartReachesLogin() {
        val app = start()
        assertTrue(app.top is LoginLayoutTaskActivity)
        assertTrue(app.find("login_text") != null)
    }

    @Test
    fun wrongPasswordStaysOnLogin() {
        val app = start()
        app.type("phone_edit", "13800000001")
        app.type("password_edit", "654321")
        app.click("login_text")
        // Checked right after the click, without waiting: the rejected login must leave the login
        // screen on top.
        assertTrue(app.top is LoginLayoutTaskActivity)
    }

    @Test
    fun loginOpensHomeWithRooms() {
        val app = loggedIn()
        assertTrue(app.dump(), app.await { app.find("星光交友厅") != null })
    }

    @Test
    fun eachTabShowsItsList() {
        val app = loggedIn()
        app.click("我的")
        assertTrue(app.await { app.find("小鱼") != null })
        app.click("消息")
        assertTrue(app.dump(), app.await { app.find("晚上来我房间玩") != null })
        app.click("社区")
        assertTrue(app.dump(), app.await { app.find("dongtai_root_layout") != null })
    }

    @Test
    fun settingsShowVersionAndServedPrivacyPage() {
        val app = loggedIn()
        app.click("我的")
        assertTrue(app.click("设置"))
        app.click("隐私政策")
        assertTrue(app.dump(), app.top is WebViewActivity)
        // !! fails the test if there is no top activity or the WebView has no URL yet.
        val url = app.top!!.findViewById<android.webkit.WebView>(R.id.web_view).url!!
        // The privacy page must come from this backend's own port.
        assertTrue(url, url.startsWith("http://127.0.0.1:${backend.port}/"))
        // Fetches the same URL directly to check the HTML the server serves, apart from what the
        // WebView rendered.
        val page = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().body()!!.string()
        assertTrue(page, page.contains("<title>隐私政策</title>"))
        app.back()
        app.click("关于我们")
        assertTrue(app.dump(), app.find("V1.0.0") != null)
    }

    @Test
    fun wechatPayWithoutWechatStaysUnpaid() {
        val app = loggedIn()
        app.click("我的")
        app.click("qianbao")
        app.click("¥6")
        app.click("weixin_text")
        app.click("立即充值")
        // The failure toast alone is not enough. The backend must still hold the order at status 0
        // and the balance at 10000.
        assertTrue(app.await { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "支付失败" })
        assertEquals(0, backend.state.one("orders", "userId" to 1)!!.i("status"))
        assertEquals(10000.0, backend.state.user(1)!!.d("balance"), 0.0)
    }

    @Test
    fun swipingAConversationDeletesIt() {
        val app = loggedIn("13800000002")
        app.click("消息")
        assertTrue(app.dump(), app.await { app.find("晚上来我房间玩") != null })
        assertTrue(app.swipe("小鱼"))
        // delete_message only appears after the swipe above exposes it.
        assertTrue(app.dump(), app.click("delete_message"))
        assertTrue(app.dump(), app.await { app.find("晚上来我房间玩") == null })
        // The deletion is recorded for user 2, with user 1 as the other side of the conversation.
        assertEquals(1, backend.state.one("chatDeletes", "userId" to 2)!!.i("otherId"))
    }

    @Test
    fun giftPushShowsBanner() {
        val app = loggedIn()
        // Waits for user 1's push connection, so toUser below has a connection to reach.
        assertTrue(app.await { backend.isOnline(1) })
        // pushType 14 carries a gift; the banner text is expected to contain the gift name from
        // giftInfo.
        backend.toUser(1, rec("pushType" to 14, "content" to "送出礼物", "chatRoomId" to "101", "chatRoomName" to "星光交友厅",
            "details" to rec("isPush" to 1, "num" to 1, "sendUserInfo" to rec("nickname" to "阿杰"), "toUserInfo" to rec("nickname" to "小鱼"),
                "giftInfo" to rec("name" to "玫瑰"))))
        assertTrue(app.await { FloatGiftMsgUtil.isShowFloatGiftView() })
        assertTrue(app.find("content_text_float_msg").toString(), (app.find("content_text_float_msg") as android.widget.TextView).text.contains("玫瑰"))
    }
}
