/*
 * Robolectric tests of the guild screens, all for guild 1. They cover the home screen, join and
 * leave approvals, member roles, the charm ranking, room statistics and revenue, room creation and
 * approval, and the anchor contract warning. Most tests seed rows into backend.state tables such
 * as guildMembers, guildQuits, roomGifts and roomVisits, open a screen as the leader, user 2, or
 * as another user, and check both the text shown and the stored rows. Several tests delete the
 * rows they added or clear roomGifts at the end. That clean-up runs only if every earlier
 * assertion passed.
 */
package dravadex.hzy.app.gonghui

import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.SocialHost
import dravadex.hzy.app.SocialHost.await
import dravadex.hzy.app.SocialHost.backend
import dravadex.hzy.app.SocialHost.tab
import android.os.Looper
import dravadex.hzy.app.chatroom.CreateChatRoomActivity
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.mine.ZhuboRenzhengInfoActivity
import hzy.app.networklibrary.util.setshimingrenzheng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.i
import stubs.backend.rec
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class GonghuiTest {

    /**
     * Returns null once the user has no guildMembers row in guild 1, which is what the leave,
     * approve-leave and kick tests check.
     */
    private fun member(userId: Int) = backend.state.one("guildMembers", "guildId" to 1, "userId" to userId)

    @Test
    fun leaderSeesGuildHomeWithManagement() {
        val app = SocialHost.open(2, GonghuiInfoMineFragment.newInstance())
        assertNotNull(app.dump(), app.await("星辰公会"))
        assertNotNull(app.dump(), app.find("入会审批"))
        assertNotNull(app.dump(), app.find("解散公会"))
        assertNull(app.find("退出公会"))
    }

    @Test
    fun memberQuitsGuild() {
        // User 4 is added as a member with status 1, which is the state in which the quit button
        // must show.
        backend.state.t("guildMembers").add(rec("guildId" to 1, "userId" to 4, "status" to 1, "isAdmin" to 0, "isSignAnchor" to 0, "createTime" to "2024-01-01 10:00:00"))
        val app = SocialHost.open(4, GonghuiInfoMineFragment.newInstance())
        app.await("退出公会")
        app.click("confirm_text")
        app.click("confirm_text_app_tip")
        assertEquals("退会申请已提交，等待会长审核", ShadowToast.getTextOfLatestToast())
        // Submitting a quit only adds a guildQuits row with status 0. The member row stays in
        // place.
        assertNotNull(member(4))
        assertNotNull(backend.state.one("guildQuits", "guildId" to 1, "userId" to 4, "status" to 0))
        // Removes both rows this test added.
        backend.state.del("guildMembers", "guildId" to 1, "userId" to 4)
        backend.state.del("guildQuits", "userId" to 4)
    }

    @Test
    fun leaderApprovesLeaveRequest() {
        // User 1 is seeded as a member with a pending quit. Approving it as user 2 must delete the
        // member row and list the request under 退会历史 as 已同意.
        backend.state.t("guildMembers").add(rec("guildId" to 1, "userId" to 1, "status" to 1, "isAdmin" to 0, "isSignAnchor" to 0, "createTime" to "2024-01-01 10:00:00"))
        backend.state.t("guildQuits").add(rec("guildId" to 1, "userId" to 1, "status" to 0, "createTime" to "2024-05-01 10:00:00"))
        val app = SocialHost.open(2, GonghuiShenpiTabFragment.newInstance(1, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_TUIHUI))
        assertNotNull(app.dump(), app.await("小鱼"))
        app.click("tongyi_text")
        app.click("confirm_text_app_tip")
        assertNull(member(1))
        app.tab("退会历史")
        assertNotNull(app.dump(), app.await("已同意"))
    }

    @Test
    fun applicantStillWaitingSeesNoGuild() {
        // With status 0 the screen must show neither the guild name nor the quit button. The test
        // waits for 公会房间(0) and settles before checking either.
        backend.state.t("guildMembers").add(rec("guildId" to 1, "userId" to 4, "status" to 0, "isAdmin" to 0, "isSignAnchor" to 0, "createTime" to "2024-01-01 10:00:00"))
        val app = SocialHost.open(4, GonghuiInfoMineFragment.newInstance())
        app.await("公会房间(0)")
        app.settle()
        assertNull(app.dump(), app.find("星辰公会"))
        assertNull(app.find("退出公会"))
        backend.state.del("guildMembers", "guildId" to 1, "userId" to 4)
    }

    @Test
    fun lastWeekCharmRanksMembers() {
        // The gift is dated seven days back, and the ranking must show its value of 520.
        val lastWeek = System.currentTimeMillis() - 7 * 86_400_000L
        backend.state.t("roomGifts").add(rec("chatRoomId" to 101, "userId" to 1, "toUserId" to 2, "giftId" to 3, "num" to 10, "value" to 520, "at" to lastWeek))
        val app = SocialHost.open(2, GonghuiShenpiTabFragment.newInstance(1, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_MEILI_LIST))
        assertNotNull(app.dump(), app.await("魅力 520"))
    }

    @Test
    fun leaderApprovesJoinRequest() {
        backend.state.t("guildMembers").add(rec("guildId" to 1, "userId" to 4, "status" to 0, "isAdmin" to 0, "isSignAnchor" to 0, "createTime" to "2024-01-01 10:00:00"))
        val app = SocialHost.open(2, GonghuiShenpiTabFragment.newInstance(1, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_SHENPI))
        assertNotNull(app.dump(), app.await("大熊"))
        app.click("tongyi_text")
        app.click("confirm_text_app_tip")
        // Approval must turn the existing row's status from 0 into 1.
        assertEquals(1, member(4)!!.i("status"))
    }

    @Test
    fun leaderMakesAdminAndKicksMember() {
        val app = SocialHost.open(2, GonghuiChengyTabFragment.newInstance(1, 2, 1))
        app.tab("设置管理")
        assertNotNull(app.dump(), app.await("糖糖"))
        app.click("add_guanli_text")
        // Making user 3 an admin sets isAdmin to 1 on the row. The kick from the member tab must
        // then delete that row.
        assertEquals(1, member(3)!!.i("isAdmin"))
        app.tab("公会成员")
        app.click("tichu_gonghui_text")
        app.click("confirm_text_app_tip")
        assertNull(member(3))
    }

    @Test
    fun roomStatisticsOpenPerRoom() {
        val app = SocialHost.open(2, GonghuiShenpiTabFragment.newInstance(1, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI))
        assertNotNull(app.dump(), app.await("星光交友厅"))
        app.click("info_tip_layout")
        assertNotNull(app.dump(), app.find("tongji_info_layout"))
        assertNotNull(app.find("fangjian_liushui_text"))
    }

    @Test
    fun leaderAsksToDissolveAGuildRoom() {
        val app = SocialHost.open(2, GonghuiShenpiTabFragment.newInstance(1, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_FANGJIAN_GUANLI))
        // After confirming, the row must offer 取消解散 in place of the dissolve button.
        assertNotNull(app.dump(), app.await("解散房间"))
        app.click("解散房间")
        app.click("confirm_text_app_tip")
        assertNotNull(app.dump(), app.await("取消解散"))
    }

    @Test
    fun lastThreeMonthsRevenueFromRoomGifts() {
        backend.state.t("roomGifts").clear()
        // Returns a time on day 2 of the month n months back. Setting day 2 before the month shift
        // keeps Calendar from clamping a day such as the 31st into a shorter month.
        fun monthAgo(n: Int) = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 2); add(Calendar.MONTH, -n) }.timeInMillis
        // Gifts of 300, 200 and 50 are dated this month, one month back and three months back. The
        // three-month view must show 300, 200 and 0 for the month two back, and must leave out the
        // 50.
        listOf(0 to 300, 1 to 200, 3 to 50).forEach { (n, v) ->
            backend.state.t("roomGifts").add(rec("chatRoomId" to 102, "userId" to 1, "toUserId" to 3, "giftId" to 3, "num" to 1, "value" to v, "at" to monthAgo(n)))
        }
        val app = SocialHost.open(2, GonghuiShenpiTabFragment.newInstance(1, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_YINGSHOU_TONGJI))
        // Here await is given an id name, and that same view is clicked to switch to the
        // three-month records.
        app.await("sangeyue_jilu_text")
        app.click("sangeyue_jilu_text")
        assertNotNull(app.dump(), app.await("流水 300"))
        assertNotNull(app.find("流水 200"))
        assertNotNull(app.find(SimpleDateFormat("yyyy年MM月").format(monthAgo(2))))
        assertNotNull(app.find("流水 0"))
        assertNull(app.find("流水 50"))
        backend.state.t("roomGifts").clear()
    }

    @Test
    fun roomStatisticsCountReceiversHostsAndInvites() {
        backend.state.t("roomGifts").clear()
        val now = System.currentTimeMillis()
        // Room 101 gets gifts of 100 and 50, visits by users 2 and 4 of 360000 ms each, and one
        // seat invite for user 4, all at now.
        backend.state.t("roomGifts").add(rec("chatRoomId" to 101, "userId" to 1, "toUserId" to 6, "giftId" to 3, "num" to 1, "value" to 100, "at" to now))
        backend.state.t("roomGifts").add(rec("chatRoomId" to 101, "userId" to 1, "toUserId" to 4, "giftId" to 3, "num" to 1, "value" to 50, "at" to now))
        backend.state.t("roomVisits").add(rec("chatRoomId" to 101, "userId" to 2, "at" to now - 360_000, "leftAt" to now))
        backend.state.t("roomVisits").add(rec("chatRoomId" to 101, "userId" to 4, "at" to now - 360_000, "leftAt" to now))
        backend.state.t("seatInvites").add(rec("chatRoomId" to 101, "userId" to 4, "at" to now))
        val app = SocialHost.open(2, GonghuiShenpiTabFragment.newInstance(1, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI))
        app.await("星光交友厅")
        app.click("info_tip_layout")
        app.click("本月")
        val text = { id: String -> (app.find(id) as android.widget.TextView).text.toString() }
        // Expected values: 100 + 50 = 150 for the room's flow. 360000 ms is 0.1 hour. 50 equals
        // the gift to user 4. The gifts went to two receivers, users 6 and 4.
        assertEquals(app.dump(), "150", text("fangjian_liushui_text"))
        assertEquals("0.1", text("kaiboshichang_text"))
        assertEquals("50", text("fei_gonghui_liushui"))
        assertEquals("2", text("shoulirenshu_text"))
        assertEquals("1", text("paidangrenshu_text"))
        assertEquals("1", text("zhuchirenshu_text"))
        backend.state.t("roomGifts").clear()
    }

    @Test
    fun guildMemberCreatesARoomThatWaitsForApproval() {
        // User 6 first tries an empty name, which must be refused by toast. With a name, the room
        // is stored with status 2 and guildId 0, and a pending guildRoomApplies row links it to
        // guild 1.
        val app = SocialHost.open(6) { CreateChatRoomActivity.newInstance(it, 0, 0, 1) }
        app.click("confirm_text")
        assertEquals("请输入房间名称", ShadowToast.getTextOfLatestToast())
        app.type("content_edit", "阿杰的房间")
        app.click("confirm_text")
        assertEquals("房间申请已提交，等待公会审核", ShadowToast.getTextOfLatestToast())
        val room = backend.state.one("rooms", "name" to "阿杰的房间")!!
        assertEquals(2, room.i("status"))
        assertEquals(0, room.i("guildId"))
        assertNotNull(backend.state.one("guildRoomApplies", "guildId" to 1, "chatRoomId" to room.i("chatRoomId"), "status" to 0))
        // Removes the application and the room this test added.
        backend.state.del("guildRoomApplies", "chatRoomId" to room.i("chatRoomId"))
        backend.state.t("rooms").remove(room)
    }

    @Test
    fun leaderApprovesARoomApplication() {
        // state.add returns the stored room, and its chatRoomId links the application. The same
        // record is read again after approval and must then show status 1 and guildId 1.
        val room = backend.state.add("rooms", "chatRoomId", rec("name" to "大熊的房间", "hostUserId" to 4, "status" to 2, "guildId" to 0, "chatRoomType" to 2))
        backend.state.t("guildRoomApplies").add(rec("guildId" to 1, "chatRoomId" to room.i("chatRoomId"), "status" to 0, "createTime" to "2024-05-01 10:00:00"))
        val app = SocialHost.open(2, GonghuiShenpiTabFragment.newInstance(1, GonghuiShenpiTabFragment.ENTRY_TYPE_GONGHUI_FANGJIAN_GUANLI))
        app.tab("房间申请")
        assertNotNull(app.dump(), app.await("大熊的房间"))
        app.click("tongyi_text")
        app.click("confirm_text_app_tip")
        assertEquals(1, room.i("status"))
        assertEquals(1, room.i("guildId"))
        assertNotNull(app.dump(), app.await("已同意"))
    }

    @Test
    fun longContractWarningKeepsItsButtonsInTheDialog() {
        val app = SocialHost.open(1) { ZhuboRenzhengInfoActivity.newInstance(it) }
        // Runs the main looper's tasks scheduled within the next 11 seconds before the agreement
        // boxes are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        app.click("agree_layout")
        app.click("agree_layout_yinsi")
        setshimingrenzheng(app.top!!, 1)
        app.click("confirm_text")
        // Confirming must show the warning dialog with content_text_app_tip. Its button 我知道了 must
        // lead on to ViewPagerListActivity.
        assertNotNull(app.dump(), app.find("content_text_app_tip"))
        app.click("我知道了")
        assertTrue(app.dump(), app.top is ViewPagerListActivity)
    }
}
