// Backend stand-in: guilds (info, join, quit, dissolve, approvals, members, rooms) and their room statistics.
package stubs.backend

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

private fun Call.guild(id: Int = int("guildId")): Rec = st.one("guilds", "guildId" to id, "status" to 1) ?: fail("公会不存在")

private fun Call.member(g: Rec, userId: Int = myId): Rec? = st.one("guildMembers", "guildId" to g.i("guildId"), "userId" to userId)

private fun Call.guildAdmin(g: Rec): Rec {
    if (g.i("userId") != myId && member(g)?.i("isAdmin") != 1) fail("只有会长或管理员可以操作")
    return g
}

private fun Call.guildView(g: Rec): Rec {
    val m = member(g)
    val leader = g.i("userId") == myId
    val admin = leader || m?.i("isAdmin") == 1
    return g.deepCopy().put("guildLeaderUserInfo", small(st.user(g.i("userId"))))
        .put("memberNumber", st.all("guildMembers", "guildId" to g.i("guildId"), "status" to 1).size)
        .put("isJoin", (m != null).n).put("status", m?.i("status") ?: 0).put("isAdmin", admin.n)
        .put("isSignAnchor", m?.i("isSignAnchor") ?: 0).put("memberStatus", m?.i("memberStatus") ?: 0)
        .put("adminGuildBtnInfo", rec(*(1..8).map { "btn$it" to admin.n }.toTypedArray()))
}

private fun Call.leader(g: Rec): Rec = if (g.i("userId") == myId) g else fail("只有会长可以操作")

private fun Call.found(name: String, id: String) = str("keyWord").let { it.isEmpty() || name.contains(it) || id == it }

private fun Call.memberView(g: Rec, m: Rec): Rec = small(st.user(m.i("userId"))).put("status", m.i("status")).put("createTime", m.s("createTime"))
    .put("isAdmin", m.i("isAdmin")).put("isSignAnchor", m.i("isSignAnchor")).put("isGuildLeader", (g.i("userId") == m.i("userId")).n)

private fun Call.guildRoom(g: Rec): Rec = st.one("rooms", "chatRoomId" to int("chatRoomId"), "guildId" to g.i("guildId"), "status" to 1) ?: fail("房间不属于该公会")

fun since(field: Int, back: Int = 0): Long = Calendar.getInstance().apply {
    if (field == Calendar.MONTH) set(Calendar.DAY_OF_MONTH, 1)
    if (field == Calendar.WEEK_OF_YEAR) set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    add(field, -back)
}.timeInMillis

fun Call.period(roomIds: Set<Int>, from: Long, to: Long = Long.MAX_VALUE): Rec {
    val gifts = st.t("roomGifts").filter { it.i("chatRoomId") in roomIds && it.d("at") >= from && it.d("at") < to }
    val sum = gifts.sumOf { it.d("value") }
    //开播: 房主在自己房间的时段 (小时, 天数); 派单: 被房主或管理抱上麦的人
    val hosted = st.t("roomVisits").filter { it.i("chatRoomId") in roomIds && it.i("userId") == st.room(it.i("chatRoomId"))?.i("hostUserId") }
        .filter { it.d("at") < to && (!it.has("leftAt") || it.d("leftAt") >= from) }
    val spans = hosted.map { maxOf(from, it.d("at").toLong()) to minOf(to, it.d("leftAt").toLong().takeIf { t -> t > 0 } ?: System.currentTimeMillis()) }
    val hours = spans.sumOf { it.second - it.first } / 3_600_000.0
    //天数按本地日历, 与 since 的月份一致
    val day = { t: Long -> (t + TimeZone.getDefault().getOffset(t)) / 86_400_000L }
    val noGuild = gifts.filter { st.one("guildMembers", "guildId" to st.room(it.i("chatRoomId"))?.i("guildId"), "userId" to it.i("toUserId"), "status" to 1) == null }
    return rec("chatRoomSum" to sum, "zbsr" to sum * st.config.d("anchorShare"), "kbSc" to hours, "kbTs" to spans.flatMap { day(it.first)..day(it.second - 1) }.distinct().size,
        "giveNumber" to gifts.map { it.i("userId") }.distinct().size, "consumptionNumber" to gifts.size, "noGuildSum" to noGuild.sumOf { it.d("value") },
        "receiveGiftsNumber" to gifts.map { it.i("toUserId") }.distinct().size, "directNumber" to hosted.map { it.i("userId") }.distinct().size,
        "gearNumber" to st.t("seatInvites").filter { it.i("chatRoomId") in roomIds && it.d("at") >= from && it.d("at") < to }.map { it.i("userId") }.distinct().size)
}

//近三个月: 每月一行 (content 为月份), 本月在前
fun Call.sangeyue(roomIds: Set<Int>) = (0..2).map { back ->
    period(roomIds, since(Calendar.MONTH, back), since(Calendar.MONTH, back - 1)).put("content", SimpleDateFormat("yyyy年MM月").format(Date(since(Calendar.MONTH, back))))
}

private fun Call.tongji(roomIds: Set<Int>) = rec("toDayInfo" to period(roomIds, since(Calendar.DAY_OF_MONTH)),
    "currentWeekInfo" to period(roomIds, since(Calendar.WEEK_OF_YEAR)), "currentMonthInfo" to period(roomIds, since(Calendar.MONTH)),
    "lastMonthInfo" to period(roomIds, since(Calendar.MONTH, 1), since(Calendar.MONTH)))

fun guildHandlers(): Map<String, Handler> = mapOf(
    "gonghuiInfo" to { guildView(guild()) },
    "gonghuiInfoMine" to { st.one("guildMembers", "userId" to myId, "status" to 1)?.let { st.one("guilds", "guildId" to it.i("guildId"), "status" to 1) }?.let { guildView(it) } },
    "jiaruGonghui" to {
        val g = guild()
        st.one("guildMembers", "userId" to myId)?.let { fail(if (it.i("guildId") == g.i("guildId")) "你已申请或加入该公会" else "你已加入其他公会") }
        val anchor = str("isSignAnchor") == "1"
        st.t("guildMembers").add(rec("guildId" to g.i("guildId"), "userId" to myId, "status" to 0, "isAdmin" to 0, "isSignAnchor" to anchor.n,
            "memberStatus" to 0, "createTime" to now()))
        msg = if (anchor) "签约申请已提交，等待公会审核" else "申请已提交，等待公会审核"; null
    },
    "shenpiGonghuiShenqing" to {
        val g = guildAdmin(guild())
        val m = member(g, int("userId"))?.takeIf { it.i("status") == 0 || it.i("memberStatus") == 0 } ?: fail("申请不存在")
        if (int("status") == 1) { m.put("status", 1); if (m.i("isSignAnchor") == 1) m.put("memberStatus", 1); msg = "已同意" }
        else { st.t("guildMembers").remove(m); msg = "已拒绝" }
        st.t("guildApplies").add(rec("guildId" to g.i("guildId"), "userId" to m.i("userId"), "isSignAnchor" to m.i("isSignAnchor"), "status" to int("status"), "createTime" to now()))
        null
    },
    "gonghuiShenpiList" to {
        val g = guildAdmin(guild())
        val zhubo = int("isZhubo") == 1
        val list = if (int("type") == 0) st.all("guildMembers", "guildId" to g.i("guildId"))
            .filter { if (zhubo) it.i("isSignAnchor") == 1 && it.i("memberStatus") == 0 else it.i("status") == 0 }.map { memberView(g, it) }
        else st.all("guildApplies", "guildId" to g.i("guildId")).filter { !zhubo || it.i("isSignAnchor") == 1 }.reversed().map { memberView(g, it) }
        page(list.filter { found(it.s("nickname"), it.s("recodeCode")) })
    },
    "gonghuiChengyuanList" to {
        val g = guild()
        val leader = g.i("userId")
        page(st.all("guildMembers", "guildId" to g.i("guildId"), "status" to 1).filter {
            when (int("type")) {
                1 -> it.i("isAdmin") == 1 || it.i("userId") == leader
                2 -> it.i("isAdmin") == 0 && it.i("userId") != leader
                3 -> it.i("isSignAnchor") == 1 && it.i("memberStatus") == 1
                else -> true
            }
        }.map { memberView(g, it) }.filter { found(it.s("nickname"), it.s("recodeCode")) })
    },
    "gonghuiAddGuanli" to {
        val g = leader(guild())
        (member(g, int("userId"))?.takeIf { it.i("status") == 1 } ?: fail("该用户不是公会成员")).put("isAdmin", 1)
        msg = "已设置为管理"; null
    },
    "gonghuiDeleteGuanli" to {
        val g = leader(guild())
        if (int("userId") == myId) fail("不能移除会长")
        (member(g, int("userId"))?.takeIf { it.i("isAdmin") == 1 } ?: fail("该用户不是管理")).put("isAdmin", 0)
        msg = "已移除管理"; null
    },
    "gonghuiTichu" to {
        val g = guildAdmin(guild())
        if (int("userId") == g.i("userId") || int("userId") == myId) fail("不能踢出会长或自己")
        if (!st.del("guildMembers", "guildId" to g.i("guildId"), "userId" to int("userId"), "status" to 1)) fail("该用户不是公会成员")
        msg = "已踢出公会"; null
    },
    "gonghuiFangjianList" to {
        val g = guildAdmin(guild())
        val list = if (int("type") == 0) st.all("rooms", "guildId" to g.i("guildId"), "status" to 1)
            .map { roomView(st, server, it, myId).put("btnType", if (it.i("jiesanStatus") == 1) 2 else 1) }
        else st.all("guildRoomApplies", "guildId" to g.i("guildId")).reversed().mapNotNull { a ->
            st.room(a.i("chatRoomId"))?.let { roomView(st, server, it, myId).put("status", a.i("status")).put("createTime", a.s("createTime")) }
        }
        page(list.filter { found(it.s("name"), it.s("chatRoomId")) })
    },
    "shenpiGonghuiFangjian" to {
        val g = guildAdmin(guild())
        val a = st.one("guildRoomApplies", "guildId" to g.i("guildId"), "chatRoomId" to int("chatRoomId"), "status" to 0) ?: fail("申请不存在")
        a.put("status", if (int("status") == 1) 1 else 2)
        room().put("guildId", if (int("status") == 1) g.i("guildId") else 0).put("status", if (int("status") == 1) 1 else 0)
        msg = if (int("status") == 1) "已通过" else "已拒绝"; null
    },
    "jiesanGonghuiFangjian" to {
        val r = guildRoom(guildAdmin(guild()))
        r.put("jiesanStatus", (int("type") == 1).n)
        msg = if (int("type") == 1) "已申请解散房间" else "已取消解散"; null
    },
    "guanbiGonghuiFangjian" to {
        val r = guildRoom(guildAdmin(guild()))
        r.put("status", 0)
        push(21, r, content = "房间已关闭")
        server.inRoom(roomId(r)).forEach { server.kickFromRoom(roomId(r), it) }
        r.list("seats").forEach { it.put("userId", 0) }
        msg = "房间已关闭"; null
    },
    "tuichuGonghui" to {
        val g = guild()
        if (g.i("userId") == myId) fail("会长不能退出公会")
        val m = member(g) ?: fail("你不在该公会")
        if (m.i("status") != 1) { st.t("guildMembers").remove(m); msg = "已撤回入会申请" } else {
            if (st.one("guildQuits", "guildId" to g.i("guildId"), "userId" to myId, "status" to 0) != null) fail("退会申请已提交，请等待会长审核")
            st.t("guildQuits").add(rec("guildId" to g.i("guildId"), "userId" to myId, "status" to 0, "createTime" to now()))
            msg = "退会申请已提交，等待会长审核"
        }
        null
    },
    "gonghuiTuihuiList" to {
        val g = guildAdmin(guild())
        page(st.all("guildQuits", "guildId" to g.i("guildId")).filter { (it.i("status") == 0) == (int("type") == 0) }.reversed()
            .map { memberView(g, it) }.filter { found(it.s("nickname"), it.s("recodeCode")) })
    },
    "shenpiGonghuiTuihui" to {
        val g = leader(guild())
        val q = st.one("guildQuits", "guildId" to g.i("guildId"), "userId" to int("userId"), "status" to 0) ?: fail("退会申请不存在")
        q.put("status", if (int("status") == 1) 1 else 2)
        if (int("status") == 1) st.del("guildMembers", "guildId" to g.i("guildId"), "userId" to int("userId"))
        msg = if (int("status") == 1) "已同意退会" else "已拒绝退会"; null
    },
    "gonghuiList" to {
        page(st.all("guilds", "status" to 1).filter { found(it.s("guildName"), it.s("guildNumber")) }.map { guildView(it) }, 20)
    },
    "gonghuiQianyue" to {
        val g = guildAdmin(guild())
        val ms = str("userIds").split(",").filter { it.isNotBlank() }.map { member(g, it.trim().toInt())?.takeIf { m -> m.i("status") == 1 } ?: fail("该用户不是公会成员") }
        if (ms.isEmpty()) fail("请选择签约成员")
        ms.forEach { it.put("isSignAnchor", 1).put("memberStatus", 1) }
        msg = "签约成功"; null
    },
    "gonghuiMeiliList" to {
        val g = guild()
        val from = since(Calendar.WEEK_OF_YEAR, 1)
        val to = since(Calendar.WEEK_OF_YEAR)
        st.all("guildMembers", "guildId" to g.i("guildId"), "status" to 1).mapNotNull { m ->
            st.t("roomGifts").filter { it.i("toUserId") == m.i("userId") && it.d("at") >= from && it.d("at") < to }.sumOf { it.d("value") }
                .takeIf { it > 0 }?.let { small(st.user(m.i("userId"))).put("charmValue", it) }
        }.sortedByDescending { it.d("charmValue") }
    },
    "jiesanGonghui" to {
        val g = guild()
        if (g.i("userId") != myId) fail("只有会长可以解散公会")
        g.put("status", 0)
        st.del("guildMembers", "guildId" to g.i("guildId"))
        msg = "公会已解散"; null
    },
    "gonghuiRoomListAll" to {
        // guildId 0 (a user without a guild) has no rooms
        val rooms = (if (int("guildId") == 0) emptyList() else st.all("rooms", "guildId" to guild().i("guildId"), "status" to 1)).map { roomView(st, server, it, myId) }
        rec("totalRow" to rooms.size, "list" to page(rooms))
    },
    "getShenpiDaichuliUnread" to {
        val g = guildAdmin(guild())
        st.all("guildMembers", "guildId" to g.i("guildId")).count { if (int("type") == 1) it.i("isSignAnchor") == 1 && it.i("memberStatus") == 0 else it.i("status") == 0 }
    },
    "getTuihuiDaichuliUnread" to { st.all("guildQuits", "guildId" to guildAdmin(guild()).i("guildId"), "status" to 0).size },
    "gonghuiTongjiRoomList" to {
        val g = guildAdmin(guild())
        page(st.all("rooms", "guildId" to g.i("guildId")).filter { str("keyWord").isEmpty() || it.s("name").contains(str("keyWord")) || it.s("chatRoomId") == str("keyWord") }
            .map { roomView(st, server, it, myId).put("thirdId", it.s("chatRoomId")).put("guildId", g.i("guildId")) })
    },
    "gonghuiTongjiRoomInfo" to {
        val g = guildAdmin(guild())
        val r = st.one("rooms", "chatRoomId" to int("chatRoomId"), "guildId" to g.i("guildId")) ?: fail("房间不属于该公会")
        tongji(setOf(r.i("chatRoomId")))
    },
    "gonghuiYingshouSangeyue" to {
        val g = guildAdmin(guild())
        val ids = st.all("rooms", "guildId" to g.i("guildId")).map { it.i("chatRoomId") }.toSet()
        sangeyue(ids).map { it.put("sumPrice", it.d("chatRoomSum")).put("sumSr", it.d("chatRoomSum") * st.config.d("guildShare")) }
    },
    "gonghuiTongjiYingshouInfo" to {
        val g = guildAdmin(guild())
        val ids = st.all("rooms", "guildId" to g.i("guildId")).map { it.i("chatRoomId") }.toSet()
        val all = period(ids, 0L)
        rec("sumPrice" to all.d("chatRoomSum"), "sumMember" to st.all("guildMembers", "guildId" to g.i("guildId"), "status" to 1).size,
            "sumPriceByToDay" to period(ids, since(Calendar.DAY_OF_MONTH)).d("chatRoomSum"), "sumSr" to all.d("chatRoomSum") * st.config.d("guildShare"),
            "tongjiInfo" to tongji(ids))
    },
)
