package dravadex.hzy.app.gonghui

import dravadex.hzy.app.PHONE_QUALIFIERS
import dravadex.hzy.app.SocialHost
import dravadex.hzy.app.SocialHost.await
import dravadex.hzy.app.SocialHost.backend
import dravadex.hzy.app.SocialHost.tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.i
import stubs.backend.rec

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_QUALIFIERS)
class GonghuiTest {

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
        backend.state.t("guildMembers").add(rec("guildId" to 1, "userId" to 4, "status" to 1, "isAdmin" to 0, "isSignAnchor" to 0, "createTime" to "2024-01-01 10:00:00"))
        val app = SocialHost.open(4, GonghuiInfoMineFragment.newInstance())
        app.await("退出公会")
        app.click("confirm_text")
        app.click("confirm_text_app_tip")
        assertEquals("退会申请已提交，等待会长审核", ShadowToast.getTextOfLatestToast())
        assertNotNull(member(4))
        assertNotNull(backend.state.one("guildQuits", "guildId" to 1, "userId" to 4, "status" to 0))
        backend.state.del("guildMembers", "guildId" to 1, "userId" to 4)
        backend.state.del("guildQuits", "userId" to 4)
    }

    @Test
    fun leaderApprovesLeaveRequest() {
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
    fun lastWeekCharmRanksMembers() {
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
        assertEquals(1, member(4)!!.i("status"))
    }

    @Test
    fun leaderMakesAdminAndKicksMember() {
        val app = SocialHost.open(2, GonghuiChengyTabFragment.newInstance(1, 2, 1))
        app.tab("设置管理")
        assertNotNull(app.dump(), app.await("糖糖"))
        app.click("add_guanli_text")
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
        assertNotNull(app.dump(), app.await("解散房间"))
        app.click("解散房间")
        app.click("confirm_text_app_tip")
        assertNotNull(app.dump(), app.await("取消解散"))
    }
}
