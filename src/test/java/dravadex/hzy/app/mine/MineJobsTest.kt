/*
 * Drives the Mine tab's features end to end through the real app screens in Robolectric. A
 * BackendServer is started before each test and shut down after it. Each test checks what the
 * screens show and the rows the server's state holds afterwards. Most tests start from mine(),
 * which stores a token and a user id before launch so the app opens already logged in, then step
 * through screens with AppHarness clicks and typing. Results are read back with user(), one() or
 * all(), and the inRow helpers reach into a single list row when the same view id repeats across
 * rows.
 */
package dravadex.hzy.app.mine

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import dravadex.hzy.app.AppHarness
import dravadex.hzy.app.MainActivity
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.login.LoginLayoutTaskActivity
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import stubs.backend.d
import stubs.backend.i
import stubs.backend.s
import java.time.Duration

/**
 * The Mine tab's jobs, driven through the app's own screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MineJobsTest {

    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = BackendServer.start()
        // The property is set to the loopback address and this server's port before any activity
        // is launched.
        System.setProperty("app.server", "127.0.0.1:${backend.port}")
    }

    @After
    fun stop() = backend.shutdown()

    /** Logs in as [userId] through the util setters and opens the Mine tab. */
    private fun mine(userId: Int = 1): AppHarness {
        // Token and user info are stored before launch(); the tests that skip this step start on
        // the login screen instead.
        val context = RuntimeEnvironment.getApplication()
        // The token comes from the server for the same userId, so the app acts as that user.
        setToken(context, backend.tokenFor(userId))
        setUserInfo(context, PersonInfoBean().apply { this.userId = userId })
        return AppHarness().apply {
            launch()
            // The harness click takes either a visible label such as this one or a view id name
            // such as fensi_tip_layout.
            click("我的")
        }
    }

    /**
     * Reads the user's current record from server state on every call, so it reflects what the
     * screens changed; the !! fails the test if no such user exists.
     */
    private fun user(id: Int) = backend.state.user(id)!!

    /** The view [id] in the list row that shows [text]. */
    private fun AppHarness.inRow(text: String, id: String): View {
        var row: View = find(text)!!
        // Climbs parents until the next one up is a RecyclerView, leaving row as the item view;
        // the check compares the simple class name, so the text must sit inside a list of exactly
        // that class name.
        while ((row.parent as View).javaClass.simpleName != "RecyclerView") row = row.parent as View
        // Depth-first search from the row for a view with the given id name, so the same id in
        // other rows is never picked.
        fun search(v: View): View? = if (idName(v) == id) v else (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { search(g.getChildAt(it)) }
        }
        return search(row)!!
    }

    /** Clicks the view [id] in the list row that shows [text]. */
    private fun AppHarness.clickInRow(text: String, id: String) {
        // performClick returns true only when a click listener ran, so this also asserts the view
        // really is clickable; settle then lets the click's work run before the next step.
        assertTrue(inRow(text, id).performClick())
        settle()
    }

    @Test
    fun followBackFromFansList() {
        val app = mine()
        app.click("fensi_tip_layout")
        // 大熊 is user 4, a fan of user 1; the follow button in that row is clicked and confirmed.
        app.clickInRow("大熊", "guanzhu_yichu_tip_text")
        app.click("确定")
        assertNotNull(backend.state.one("follows", "userId" to 1, "toUserId" to 4))
        // The row's followed marker becomes visible without reopening the list.
        assertEquals(View.VISIBLE, app.inRow("大熊", "yiguanzhu_tip_text").visibility)
    }

    @Test
    fun editProfileKeepsTheSignatureWhenOnlyTheNicknameChanges() {
        val app = mine()
        // Waits until the loaded nickname is on screen before opening the editor, so the editor
        // starts from the loaded profile.
        assertTrue(app.await { app.find("小鱼") != null })
        app.click("update_tip_img")
        assertEquals("今天也要开心", (app.find("sign_edit_update") as TextView).text.toString())
        app.type("nickname_edit_update", "小鱼儿")
        app.click("save_text_update")
        // await keeps checking until the server holds the new nickname; the signature must still
        // be the old one afterwards.
        assertTrue(app.await { user(1).s("nickname") == "小鱼儿" })
        assertEquals("今天也要开心", user(1).s("personalSignature"))
    }

    @Test
    fun bindInviteCode() {
        val app = mine()
        app.click("yaoqingma_text")
        app.type("yaoqingma_edit", "100002")
        app.click("确定")
        // Typing code 100002 and confirming must record user 2 as user 1's inviter.
        assertEquals(2, user(1).i("inviterId"))
    }

    @Test
    fun levelsAndBadgesShow() {
        val app = mine()
        app.click("juewei")
        assertEquals("我的等级", (app.find("dangqian_dengji_text") as TextView).text.toString())
        app.back()
        app.click("wodedengpai_text")
        // dump() is the failure message, so a missing badge prints the current screen.
        assertNotNull(app.dump(), app.find("糖粉"))
        app.click("yipeidai_tip_text")
        app.click("确定")
        // Confirming on the worn badge's button sets its isUse to 0 in server state.
        assertEquals(0, backend.state.one("badges", "userId" to 1)!!.i("isUse"))
    }

    @Test
    fun buyNobleWithDiamonds() {
        val app = mine()
        app.click("guizu_text")
        app.click("立即开通")
        app.click("确定")
        // The balance drops from 10000, the amount WalletTest shows for user 1, to 9500: the first
        // noble tier costs 500.
        assertEquals(1, user(1).i("noblemanType"))
        assertEquals(9500.0, user(1).d("balance"), 0.0)
    }

    @Test
    fun nobleWithTooFewDiamondsOffersRecharge() {
        // User 4 lacks the diamonds, so the confirm leads to a recharge offer rather than a
        // purchase.
        val app = mine(4)
        app.click("guizu_text")
        app.click("立即开通")
        app.click("确定")
        app.click("去充值")
        assertTrue(app.dump(), app.top is ViewPagerListActivity)
        // The noble type stays 0 because nothing was bought.
        assertEquals(0, user(4).i("noblemanType"))
    }

    @Test
    fun resetPasswordWithSmsCode() {
        // No token is stored, so the app opens on the login screen.
        val app = AppHarness().apply { launch() }
        app.click("wangji_mima_text")
        app.type("phone_edit_deal", "13800000004")
        app.click("get_code_text_deal")
        // The server's codes map is keyed by phone number; the !! fails if get_code_text_deal sent
        // no code.
        app.type("code_edit_deal", backend.state.codes["13800000004"]!!)
        app.type("password_edit_deal", "654321")
        app.click("confirm_text_deal")
        assertEquals("654321", user(4).s("password"))
    }

    @Test
    fun codeLoginTakesOnlyTheSentCode() {
        val app = AppHarness().apply { launch() }
        app.click("login_type_text")
        app.type("phone_edit", "13800000002")
        app.click("get_code_text")
        val code = backend.state.codes["13800000002"]!!
        // Picks a code that always differs from the sent one: if the sent code is 1234 it types
        // 4321, otherwise 1234.
        app.type("code_edit", if (code == "1234") "4321" else "1234")
        app.click("login_text")
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        app.type("code_edit", code)
        app.click("login_text")
        // Login reaches MainActivity asynchronously, hence await.
        assertTrue(app.await { app.top is MainActivity })
    }

    @Test
    fun logoutLeavesOnlyTheLoginScreen() {
        val app = mine()
        app.click("setting_text")
        app.click("logout_text")
        app.click("confirm_text_app_tip")
        assertTrue(app.top is LoginLayoutTaskActivity)
        app.back()
        // Back from the login screen leaves no activity at all, so no earlier screen stayed on the
        // stack.
        assertNull(app.top)
    }

    @Test
    fun giftWallShowsCounts() {
        val app = mine(3)
        app.click("liwuqiang_text")
        assertNotNull(app.dump(), app.find("x2"))
    }

    @Test
    fun backpackShowsGiftCounts() {
        val app = mine()
        app.click("wodebeibao_text")
        // The count x5 is read from the 棒棒糖 row only, not from any other row.
        assertEquals("x5", (app.inRow("棒棒糖", "num_text_liwu") as TextView).text.toString())
    }

    @Test
    fun visitorsAreCountedFromVisits() {
        val app = mine()
        // The Mine page shows 3 visitors for user 1.
        assertEquals("3", (app.find("shuikanguowo_num_tip_text") as TextView).text.toString())
        app.click("shuikanguowo_tip_layout")
        assertNotNull(app.find("大熊"))
        app.back()
        app.click("fensi_tip_layout")
        app.click("大熊")
        // Opening 大熊's profile from the fans list stores exactly one visit to user 4.
        assertEquals(1, backend.state.all("visits", "toUserId" to 4).size)
    }

    @Test
    fun applyToGuildFromProfile() {
        val app = mine()
        app.click("guanzhu_tip_layout")
        app.click("糖糖")
        app.click("gonghui_tip_layout")
        assertNotNull(app.dump(), app.find("星辰公会"))
        app.click("申请加入公会")
        // The application is stored as a guildMembers row for guild 1 and user 1 with status 0.
        assertEquals(0, backend.state.one("guildMembers", "guildId" to 1, "userId" to 1)!!.i("status"))
    }

    @Test
    fun myGuildWithoutGuild() {
        val app = mine()
        app.click("wodegonghui_text")
        // User 1 belongs to no guild: the room count reads 0 and neither the apply button nor the
        // guild info shows.
        assertNotNull(app.dump(), app.find("公会房间(0)"))
        assertNull(app.find("申请加入公会"))
        assertNull(app.find("公会信息"))
    }

    @Test
    fun helpFaqAndSettings() {
        val app = mine()
        app.click("bangzhu_fankui")
        assertNotNull(app.find("如何充值钻石？"))
        app.back()
        app.click("setting_text")
        app.click("yinshen_jinfang_tip_img")
        // Tapping the toggle saves ysJfStatus 1 on the server at once, with no save button.
        assertEquals(1, user(1).i("ysJfStatus"))
    }

    @Test
    fun youthModeConfirmationRetypedAfterAMismatch() {
        val app = mine()
        app.click("setting_text")
        app.click("青少年模式")
        app.click("开启青少年模式")
        app.type("code_view", "1234")
        app.click("confirm_text_mima")
        app.type("code_view_queren", "1243")
        app.click("confirm_text_mima")
        // The mismatch 1243 against 1234 shows the toast and keeps the confirmation step, since
        // the retry types into code_view_queren again.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast())
        app.type("code_view_queren", "1234")
        app.click("confirm_text_mima")
        assertTrue(app.dump(), app.await { app.find("已开启青少年模式") != null })
        assertEquals("1234", user(1).s("teenagerPassword"))
    }

    @Test
    fun exchangePointsForDiamonds() {
        val app = mine()
        app.click("jifen")
        // User 1 starts with 5000 points; exchanging 100 leaves 4900.
        assertNotNull(app.find("5000"))
        app.type("chongzhi_edit", "100")
        app.click("confirm_text")
        assertEquals(4900.0, user(1).d("pointsBalance"), 0.0)
    }

    /** Asks to withdraw [points] to a new bank card: the card is saved, then the preview opens. */
    private fun AppHarness.withdrawToNewCard(points: String) {
        // Starts from the Mine page, so the caller must have opened it with mine().
        click("jifen")
        click("jifentixian_text")
        type("chongzhi_edit", points)
        type("xingming_edit", "小鱼")
        type("kahao_edit", "6222020200112233445")
        type("kaihuhang_edit", "工商银行")
        type("shoujihao_edit", "13800000001")
        click("确认提现")
    }

    @Test
    fun withdrawPointsToBankCard() {
        val app = mine()
        app.withdrawToNewCard("200")
        // The card number is on the server before the withdrawal itself is confirmed.
        assertEquals("6222020200112233445", user(1).s("bankCardNumber"))
        app.click("confirm_text")
        assertEquals(1, backend.state.t("withdrawals").size)
        // Confirming the preview stores one withdrawal and takes 200 points: 5000 minus 200 is
        // 4800.
        assertEquals(4800.0, user(1).d("pointsBalance"), 0.0)
    }

    @Test
    fun withdrawalRefusedBelowMinimumPoints() {
        val app = mine(4)
        // User 4 holds 50 points, below the 100 named in the toast, so no withdrawal is stored and
        // the balance stays 50.
        app.withdrawToNewCard("50")
        assertEquals("最低提现100积分", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.state.t("withdrawals").isEmpty())
        assertEquals(50.0, user(4).d("pointsBalance"), 0.0)
    }

    @Test
    fun withdrawalNeedsCardDetails() {
        val app = mine()
        app.click("jifen")
        app.click("jifentixian_text")
        app.type("chongzhi_edit", "200")
        app.click("确认提现")
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast())
        // ifEmpty turns an empty card number into null, so the check passes only when no card
        // number was stored; the name check fires before the card is saved.
        assertNull(user(1).s("bankCardNumber").ifEmpty { null })
    }

    @Test
    fun pointsDetailsListChangesNewestFirst() {
        val app = mine()
        app.click("jifen")
        app.type("chongzhi_edit", "100")
        app.click("兑换金币")
        assertEquals(4900.0, user(1).d("pointsBalance"), 0.0)
        // A withdrawal log is inserted directly at index 0 of pointsLogs, ahead of the exchange in
        // stored order.
        backend.state.t("pointsLogs").add(0, stubs.backend.rec("userId" to 1, "type" to 2, "content" to "提现到银行卡", "sumPrice" to -200, "createTime" to "2024-05-01 10:00:00"))
        app.click("jifenmingxi_text")
        val rows = app.find("recycler_view") as ViewGroup
        // Yet the exchange is the first row and the inserted withdrawal the second, so the list
        // order does not follow stored order.
        assertEquals(app.dump(), "兑换100钻石", (rows.getChildAt(0).findViewById<TextView>(dravadex.hzy.app.R.id.name_text)).text.toString())
        assertNotNull(app.find("-100"))
        assertEquals("提现到银行卡", (rows.getChildAt(1).findViewById<TextView>(dravadex.hzy.app.R.id.name_text)).text.toString())
        app.back()
        app.click("duihuanjilu_text")
        assertNotNull(app.dump(), app.find("兑换100钻石"))
        // The exchange record screen lists the exchange but not the withdrawal.
        assertNull(app.find("提现到银行卡"))
    }

    @Test
    fun signedAnchorSeesContract() {
        val app = mine(3)
        app.click("renzhengzhongxin_layout")
        // User 3 is signed, so the certification entry opens WodeqianyueInfoActivity directly.
        assertTrue(app.top is WodeqianyueInfoActivity)
        assertNotNull(app.find("星辰公会"))
    }

    @Test
    fun anchorCertificationOpensGuildPicker() {
        val app = mine()
        app.click("renzhengzhongxin_layout")
        // Advances the main looper's clock by 11 seconds so work posted with a delay on this
        // screen runs before the agree boxes are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        app.click("agree_layout")
        app.click("agree_layout_yinsi")
        app.click("confirm_text")
        app.click("我知道了")
        assertTrue(app.top is ViewPagerListActivity)
        assertNotNull(app.dump(), app.find("星辰公会"))
        app.type("search_edit", "88002")
        app.click("search_text")
        assertNotNull(app.dump(), app.find("月光公会"))
        // Searching 88002 shows 月光公会 and no longer 星辰公会.
        assertNull(app.find("星辰公会"))
    }

    @Test
    fun removeFanFromFansList() {
        val app = mine()
        app.click("fensi_tip_layout")
        app.clickInRow("大熊", "yichufensi_tip_text")
        app.click("确定")
        // Removing the fan deletes the follows row from user 4 to user 1, and the row leaves the
        // list.
        assertNull(backend.state.one("follows", "userId" to 4, "toUserId" to 1))
        assertNull(app.find("大熊"))
    }

    @Test
    fun guardiansRankedByGiftValue() {
        val app = mine(2)
        app.click("shouhu")
        assertNotNull(app.dump(), app.find("守护值 2628"))
        assertNotNull(app.find("守护值 132"))
    }

    @Test
    fun leaveFeedbackFromHelpPage() {
        val app = mine()
        app.click("bangzhu_fankui")
        // The first confirm_text click opens the feedback form, whose submit button has the same
        // id.
        app.click("confirm_text")
        app.type("content_edit", "希望增加夜间模式")
        app.type("phone_edit", "13800000001")
        app.click("confirm_text")
        assertEquals("希望增加夜间模式", backend.state.one("feedbacks", "userId" to 1)!!.s("content"))
        assertTrue(app.top !is TousuJianyiActivity)
    }

    @Test
    fun acceptRelationInvitation() {
        val app = mine(3)
        // Waits until the server sees user 3 online before sending the invitation.
        assertTrue(app.await { backend.isOnline(3) })
        // 阿星 asks 糖糖 to become 闺蜜 from his own app
        val invite = Request.Builder().url(backend.baseUrl + "api/shenqingGuanxi?gxId=1&giftId=31&toUserId=3")
            .header(BackendServer.TOKEN_KEY, backend.tokenFor(2)).post(RequestBody.create(null, ByteArray(0))).build()
        // The request goes straight to the server with user 2's token and an empty POST body,
        // outside the app; close() releases the response.
        OkHttpClient().newCall(invite).execute().close()
        assertTrue(app.await { app.find("阿星想要和你成为闺蜜关系") != null })
        app.click("同意")
        // 同意 sets the relation from user 2 to user 3 to status 1.
        assertEquals(1, backend.state.one("relations", "configId" to 1, "userId" to 2, "toUserId" to 3)!!.i("status"))
    }

    @Test
    fun followFromProfile() {
        val app = mine()
        app.click("fensi_tip_layout")
        app.click("大熊")
        assertTrue(app.top is UserInfoActivity)
        app.click("加关注")
        assertNotNull(backend.state.one("follows", "userId" to 1, "toUserId" to 4))
    }

    @Test
    fun unbindRelationFromItsCard() {
        val app = mine(2)
        app.click("name_text_mine")
        app.click("关系")
        (app.find("viewpager_user_info") as ViewPager).run { scrollTo(currentItem * width, 0) }
        app.click("糖糖")
        app.click("jiechu_guanxi_text")
        app.click("confirm_text_app_tip")
        assertNull(backend.state.one("relations", "id" to 1))
    }

    @Test
    fun profileReadsCallPricesOfThatUser() {
        val app = mine()
        // Opens user 2's profile directly from the top activity; settle lets the launch finish.
        UserInfoActivity.newInstance(app.top!!, 2)
        app.settle()
        val profile = (app.top as UserInfoActivity).supportFragmentManager.fragments.filterIsInstance<UserInfoFragment>().first()
        // Waits for the voice price 20.0; the video price must then already be 50.0, both of user
        // 2 rather than the viewer.
        assertTrue(app.await { profile.voiceMinutesGold == 20.0 })
        assertEquals(50.0, profile.videoMinutesGold, 0.0)
    }

    @Test
    fun bindRelationFromProfile() {
        val app = mine()
        app.click("guanzhu_tip_layout")
        app.click("阿星")
        // the gift wall tab shows the gift button, the relations tab the chat button
        app.click("礼物墙")
        assertTrue(app.find("songliwu_layout") != null && app.find("liaotian_text_layout") == null)
        app.click("关系")
        assertTrue(app.find("liaotian_text_layout") != null && app.find("songliwu_layout") == null)
        // Robolectric draws no animation frames, so the pager's smooth scroll to the tab is finished here
        (app.find("viewpager_user_info") as ViewPager).run { scrollTo(currentItem * width, 0) }
        app.click("bangding_guanxi_tip_guimi")
        app.click("confirm_text")
        // Asking to bind stores a relation from user 1 to user 2 with status 0.
        assertEquals(0, backend.state.one("relations", "userId" to 1, "toUserId" to 2)!!.i("status"))
    }
}
