// Backend stand-in: rooms, mic seats (free or by application), gift values on mic, room management, public screen, loudspeaker and cross-room PK.
package stubs.backend

import java.util.Calendar

fun Call.room(id: Int = int("chatRoomId")): Rec = st.room(id)?.takeIf { it.i("status") != 0 } ?: fail("房间不存在或已关闭")

fun Call.roomId(r: Rec) = r.i("chatRoomId")

fun Call.isManager(r: Rec, userId: Int = myId) = r.i("hostUserId") == userId || isAdmin(st, roomId(r), userId)

fun Call.manager(r: Rec): Rec { if (!isManager(r)) fail("只有房主或管理员可以操作"); return r }

fun Call.host(r: Rec): Rec { if (r.i("hostUserId") != myId) fail("只有房主可以操作"); return r }

fun Call.push(type: Int, r: Rec, details: Rec = Rec(), content: String = ""): Rec {
    val push = roomPush(type, st, r, details.put("sendUserId", details.i("sendUserId").takeIf { it != 0 } ?: myId)
        .put("sendUserInfo", details.o("sendUserInfo") ?: personView(st, server, meRec, 0)), content)
    server.toRoom(roomId(r), push)
    return push
}

private fun Call.target(r: Rec): Rec {
    val u = user(int("toUserId"))
    if (u.i("userId") == r.i("hostUserId") && myId != u.i("userId")) fail("不能对房主操作")
    return u
}

private fun Call.saveRoom(r: Rec) {
    listOf("name", "noticeText", "avatarUrl", "backgroundUrl", "greetingText", "vermicelliName", "kbTxText").forEach { if (str(it).isNotEmpty()) r.put(it, str(it)) }
    listOf("chatRoomType", "khId", "kbTx", "isPkInvite", "isPkClInvite", "isPkTjInvite", "pkDuration", "isPull", "wheatServingType").forEach { if (p.has(it) && str(it).isNotEmpty()) r.put(it, int(it)) }
    if (p.has("password") && !p.get("password").isJsonNull) {
        if (str("password").isNotEmpty() && !str("password").matches(Regex("\\d{4}"))) fail("请输入4位数字密码")
        r.put("password", str("password"))
    }
    if (r.s("name").isBlank()) fail("请输入房间名称")
    st.one("kaiheiKinds", "id" to r.i("khId"))?.let { r.put("khName", it.s("name")) }
}

/** A business room waits (status 2) for its guild's approval (shenpiGonghuiFangjian); a personal room opens at once. */
private fun Call.createRoom(business: Boolean): String? {
    if (st.one("rooms", "hostUserId" to myId, "status" to 1) != null) fail("你已创建过房间")
    if (st.one("rooms", "hostUserId" to myId, "status" to 2) != null) fail("你的房间正在等待公会审核")
    //开始直播 on one's own closed room opens it again with the settings sent (a business room its guild turned down applies anew)
    st.room(int("chatRoomId"))?.takeIf { it.i("hostUserId") == myId && (it.i("isBusiness") == 0 || it.i("guildId") != 0) }?.let { saveRoom(it); it.put("status", 1); msg = "房间已开启"; return it.s("chatRoomId") }
    val r = rec("hostUserId" to myId, "status" to (if (business) 2 else 1), "heatValue" to 0, "publicScreenStatus" to 1, "chatRoomType" to 2, "isBusiness" to business.n,
        "guildId" to 0, "password" to "", "pkDuration" to 5, "isPkInvite" to 1, "createTime" to now(),
        "seats" to (2..9).map { rec("wheatBit" to it, "userId" to 0, "mwIsForbidden" to 0, "isBlanking" to 0) })
    saveRoom(r)
    val guild = st.one("guildMembers", "userId" to myId, "status" to 1)
    if (business && guild == null) fail("请先加入公会再创建公会房")
    val id = st.add("rooms", "chatRoomId", r).s("chatRoomId")
    if (!business) { msg = "创建成功"; return id }
    st.t("guildRoomApplies").add(rec("guildId" to guild!!.i("guildId"), "chatRoomId" to r.i("chatRoomId"), "status" to 0, "createTime" to now()))
    msg = "房间申请已提交，等待公会审核"; return null
}

private fun Call.seat(r: Rec, userId: Int, wheatBit: Int): Rec {
    if (userId !in server.inRoom(roomId(r))) fail("该用户不在房间内")
    if (seatOf(r, userId) != null) fail("已在麦上")
    val seat = r.list("seats").firstOrNull { (wheatBit == 0 || it.i("wheatBit") == wheatBit) && it.i("userId") == 0 && it.i("mwIsForbidden") == 0 } ?: fail("没有空闲的麦位")
    seat.put("userId", userId).put("isBlanking", 0)
    return push(4, r, rec("sendUserId" to userId, "sendUserInfo" to small(st.user(userId)), "wheatBit" to seat.i("wheatBit")), "上麦")
}

private fun Call.notInPk(vararg rooms: Rec) { if (rooms.any { it.o("pk")?.i("status") == 1 }) fail("房间正在PK中") }

private fun Call.game(r: Rec): Rec = r.o("game") ?: fail("游戏未开始")

private fun Call.jieyuan(r: Rec, g: Rec): List<Rec> {
    val seated = r.list("seats").map { it.i("userId") }.filter { it != 0 }
    val sent = st.all("roomGifts", "chatRoomId" to roomId(r)).filter { it.d("at") >= g.d("startAt") && it.i("userId") in seated && it.i("toUserId") in seated }
        .map { it.i("userId") to it.i("toUserId") }.toSet()
    return sent.filter { (a, b) -> a < b && (b to a) in sent }.map { (a, b) ->
        rec("userinfo1" to small(st.user(a)), "userinfo2" to small(st.user(b)), "relationTypeName" to "结缘", "days" to 1)
    }
}

private fun Call.pkRooms(ids: List<Int>?): List<Rec> = st.all("rooms", "status" to 1)
    .filter { it.i("hostUserId") != myId && it.i("isPkInvite") != 0 && (ids == null || it.i("hostUserId") in ids) && it.o("pk")?.i("status") != 1 }
    .filter { str("keyWord").isEmpty() || it.s("name").contains(str("keyWord")) || it.s("chatRoomId") == str("keyWord") }
    .map { r -> person(st.user(r.i("hostUserId"))!!).put("chatRoomId", roomId(r)).put("chatRoomName", r.s("name")).put("heatValue", r.i("heatValue"))
        .put("chatRoomTypeName", st.one("roomTypes", "id" to r.i("chatRoomType"))?.s("name")) }

//房间正在进行的PK: 剩余秒数, 双方PK值 (本房间在前), 对方房间的房主和麦位
fun pkView(st: State, r: Rec): Rec? {
    val pk = r.o("pk")?.let { pkOf(st, it.i("pkId")) }?.takeIf { it.i("status") == 1 } ?: return null
    val other = st.room(if (pk.i("chatRoomId") == r.i("chatRoomId")) pk.i("toChatRoomId") else pk.i("chatRoomId")) ?: return null
    fun score(room: Rec) = st.all("pkGifts", "pkId" to pk.i("pkId"), "chatRoomId" to room.i("chatRoomId")).sumOf { it.d("value") }
    return rec("id" to pk.s("pkId"), "status" to 1, "pkDuration" to pk.i("pkDuration"), "djs" to ((pk.d("endAt") - System.currentTimeMillis()) / 1000).let { Math.ceil(it).toInt() },
        "userOneVal" to score(r), "userTwoVal" to score(other), "toChatRoomInfo" to other.only("chatRoomId", "name", "chatRoomType")
            .put("hostUserInfo", small(st.user(other.i("hostUserId")))).put("currentMaiweiPersonList", seatsView(st, other)))
}

fun pkOf(st: State, pkId: Int): Rec? = st.one("pks", "pkId" to pkId)?.also { pk ->
    if (pk.i("status") == 1 && System.currentTimeMillis() >= pk.d("endAt")) {
        pk.put("status", 2)
        listOf("chatRoomId", "toChatRoomId").forEach { k -> st.room(pk.i(k))?.remove("pk") }
    }
}

//到时的 PK 结束后, 两个房间都收到 PK结束 (41)
fun endPks(server: BackendServer, st: State) {
    st.t("pks").toList().forEach { pkOf(st, it.i("pkId")) }
    st.t("pks").filter { it.i("status") == 2 && it.i("isPushEnd") == 0 }.forEach { pk ->
        pk.put("isPushEnd", 1)
        listOf("chatRoomId", "toChatRoomId").mapNotNull { st.room(pk.i(it)) }
            .forEach { server.toRoom(it.i("chatRoomId"), roomPush(41, st, it, rec("pkId" to pk.i("pkId")), "PK结束")) }
    }
}

private fun Call.contributors(pk: Rec, roomId: Int?, keyWord: String = ""): List<Rec> =
    st.all("pkGifts", "pkId" to pk.i("pkId")).filter { roomId == null || it.i("chatRoomId") == roomId }.groupBy { it.i("userId") }
        .map { (uid, l) -> rec("userId" to uid, "userInfo" to small(st.user(uid)), "val" to l.sumOf { it.d("value") }) }.sortedByDescending { it.d("val") }
        .filter { keyWord.isEmpty() || st.user(it.i("userId"))?.s("nickname")?.contains(keyWord) == true }

fun roomHandlers(): Map<String, Handler> = mapOf(
    "roomList" to {
        val skip = str("ids").split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()
        st.all("rooms", "status" to 1)
            .filter { int("entryType") <= 0 || it.i("chatRoomType") == int("entryType") }
            .filter { int("khId") <= 0 || it.i("khId") == int("khId") }
            .filter { int("userId") <= 0 || it.i("hostUserId") == int("userId") }
            .filter { str("keyWord").isEmpty() || it.s("name").contains(str("keyWord")) || it.s("chatRoomId") == str("keyWord") }
            .filter { roomId(it) !in skip }
            .sortedWith(compareByDescending<Rec> { server.inRoom(roomId(it)).size }.thenByDescending { it.i("heatValue") })
            .map { roomView(st, server, it, myId) }
            .let { if (skip.isEmpty()) page(it) else it.take(int("pageSize").takeIf { n -> n > 0 } ?: 10) }
    },
    "roomInfo" to { roomView(st, server, st.room(int("chatRoomId")) ?: fail("房间不存在"), myId) },
    "roomInfoLast" to {
        st.all("rooms", "hostUserId" to myId).lastOrNull()?.let { r ->
            //房主的粉丝, 房间粉丝团, 今日和当月的开播时长、天数、流水 (同公会的房间统计)
            val day = period(setOf(roomId(r)), since(Calendar.DAY_OF_MONTH)); val month = period(setOf(roomId(r)), since(Calendar.MONTH))
            roomView(st, server, r, myId).put("fjGzCount", st.all("follows", "toUserId" to myId).size).put("fjFstCount", st.all("fans", "chatRoomId" to roomId(r)).size)
                .put("toDayKbSc", day.d("kbSc")).put("toDayFjLs", day.d("chatRoomSum")).put("dyzls", month.d("chatRoomSum")).put("dysc", month.d("kbSc")).put("dyts", month.d("kbTs"))
                .let { v -> v.put("businessChatRoom", v.deepCopy().put("id", "${roomId(r)}")) }
        }
    },
    "roomSangeyueJilu" to { sangeyue(setOf(roomId(host(st.room(int("chatRoomId")) ?: fail("房间不存在"))))) },
    "roomInfoGetPassword" to { room().s("password") },
    "createRoom" to { createRoom(false) },
    "createRoomShangye" to { createRoom(true) },
    "updateRoom" to {
        val r = manager(room())
        saveRoom(r)
        msg = "修改成功"
        push(15, r, content = "房间信息已更新")
        ""
    },
    "guanbiRoom" to {
        val r = host(room())
        r.put("status", 0)
        push(21, r, content = "房间已关闭")
        server.inRoom(roomId(r)).forEach { server.kickFromRoom(roomId(r), it) }
        r.list("seats").forEach { it.put("userId", 0) }
        msg = "房间已关闭"; null
    },
    "userListByRoomId" to {
        val r = room()
        server.inRoom(roomId(r)).mapNotNull { st.user(it) }
            .filter { str("keyWord").isEmpty() || it.s("nickname").contains(str("keyWord")) }
            .sortedByDescending { (it.i("userId") == r.i("hostUserId")).n * 2 + isAdmin(st, roomId(r), it.i("userId")).n }
            .map { person(it) }.let { page(it) }
    },
    "guanliyuanList" to { val r = room(); st.all("roomAdmins", "chatRoomId" to roomId(r)).mapNotNull { st.user(it.i("userId")) }.map { person(it) } },
    "jinyanList" to { val r = room(); st.all("roomMutes", "chatRoomId" to roomId(r)).mapNotNull { st.user(it.i("userId")) }.map { person(it) } },
    "fangkeList" to {
        val r = room()
        page(st.all("roomVisits", "chatRoomId" to roomId(r)).sortedByDescending { it.d("at") }.map { it.i("userId") }.distinct().mapNotNull { st.user(it) }.map { person(it) })
    },
    "shangmai" to {
        val r = room()
        if (r.i("wheatServingType") == 1 && !isManager(r)) {
            if (myId !in server.inRoom(roomId(r))) fail("请先进入房间")
            if (seatOf(r, myId) != null) fail("已在麦上")
            if (st.one("micApplies", "chatRoomId" to roomId(r), "userId" to myId) != null) fail("已申请上麦，请等待房主同意")
            st.t("micApplies").add(rec("chatRoomId" to roomId(r), "userId" to myId, "wheatBit" to int("wheatBit")))
            push(36, r, content = "${meRec.s("nickname")}申请上麦")
            msg = "已申请上麦，等待房主同意"
        } else {
            seat(r, myId, int("wheatBit")); msg = "上麦成功"
        }
        null
    },
    "shangmaiShenqingList" to {
        val r = manager(room())
        st.all("micApplies", "chatRoomId" to roomId(r)).mapNotNull { st.user(it.i("userId")) }.map { person(it) }
    },
    "shangmaiShenhe" to {
        val r = manager(room()); val u = user(int("toUserId"))
        val apply = st.one("micApplies", "chatRoomId" to roomId(r), "userId" to u.i("userId")) ?: fail("该申请已处理")
        if (int("status") == 1) {
            msg = "已同意${u.s("nickname")}上麦"
            seat(r, u.i("userId"), apply.i("wheatBit")).also { st.t("micApplies").remove(apply) }
        } else {
            st.t("micApplies").remove(apply)
            msg = "已拒绝${u.s("nickname")}上麦"
            push(36, r, rec("toUserId" to u.i("userId"), "toUserInfo" to small(u)), "房主拒绝了你的上麦申请")
        }
    },
    "updateRoomLiwuzhi" to {
        val r = manager(room())
        r.put("isCloseMaishangJinbi", (int("status") != 0).n)
        msg = if (int("status") != 0) "已关闭礼物值" else "已开启礼物值"
        push(15, r, content = "麦上礼物值已${if (int("status") != 0) "关闭" else "开启"}"); null
    },
    "updateRoomLiwuzhiQingkong" to {
        val r = manager(room())
        r.put("liwuzhiFrom", System.currentTimeMillis())
        msg = "礼物值已清零"
        push(15, r, content = "麦上礼物值已清零"); null
    },
    "xiamai" to {
        val r = room()
        val uid = int("toUserId").takeIf { it != 0 } ?: myId
        if (uid != myId) manager(r)
        val seat = seatOf(r, uid) ?: fail("不在麦上")
        seat.put("userId", 0).put("isBlanking", 0)
        push(5, r, rec("toUserId" to uid, "toUserInfo" to small(st.user(uid))), "下麦")
        msg = "已下麦"; null
    },
    "yaoqingShangmai" to {
        val r = manager(room())
        val u = user(int("toUserId"))
        msg = "已邀请${u.s("nickname")}上麦"
        seat(r, u.i("userId"), int("wheatBit")).also { st.t("seatInvites").add(rec("chatRoomId" to roomId(r), "userId" to u.i("userId"), "at" to System.currentTimeMillis())) }
    },
    "kaimaibimai" to {
        val r = room()
        val uid = int("toUserId").takeIf { it != 0 } ?: myId
        if (uid != myId) manager(r)
        val seat = seatOf(r, uid) ?: fail("该用户不在麦上")
        val close = seat.i("isBlanking") == 0
        seat.put("isBlanking", close.n)
        push(if (close) 6 else 7, r, rec("toUserId" to uid, "toUserInfo" to small(st.user(uid))))
        msg = if (close) "已闭麦" else "已开麦"; ""
    },
    "suomaiMaiwei" to {
        val r = manager(room())
        val seat = r.list("seats").firstOrNull { it.i("wheatBit") == int("wheatBit") } ?: fail("麦位不存在")
        val lock = str("mwIsForbidden") != "0"
        if (lock && seat.i("userId") != 0) {
            push(5, r, rec("toUserId" to seat.i("userId"), "toUserInfo" to small(st.user(seat.i("userId")))), "下麦")
            seat.put("userId", 0)
        }
        seat.put("mwIsForbidden", lock.n)
        push(15, r, rec("wheatBit" to seat.i("wheatBit")), "${seat.i("wheatBit") - 1}号麦位已${if (lock) "锁定" else "解锁"}")
        msg = if (lock) "锁麦成功" else "解锁成功"; null
    },
    "addGuanliyuan" to {
        val r = host(room()); val u = target(r)
        if (isAdmin(st, roomId(r), u.i("userId"))) fail("该用户已是管理员")
        st.t("roomAdmins").add(rec("chatRoomId" to roomId(r), "userId" to u.i("userId")))
        push(15, r, rec("toUserId" to u.i("userId")), "${u.s("nickname")}被设为管理员")
        msg = "设置成功"; null
    },
    "removeGuanliyuan" to {
        val r = host(room())
        if (!st.del("roomAdmins", "chatRoomId" to roomId(r), "userId" to int("toUserId"))) fail("该用户不是管理员")
        push(15, r, rec("toUserId" to int("toUserId")), "${st.user(int("toUserId"))?.s("nickname")}被取消管理员")
        msg = "已取消管理员"; null
    },
    "jinyanYonghu" to {
        val r = manager(room()); val u = target(r)
        if (st.one("roomMutes", "chatRoomId" to roomId(r), "userId" to u.i("userId")) != null) fail("该用户已被禁言")
        st.t("roomMutes").add(rec("chatRoomId" to roomId(r), "userId" to u.i("userId")))
        msg = "禁言成功"
        push(15, r, rec("toUserId" to u.i("userId")), "${u.s("nickname")}被禁言")
    },
    "jiechujinyan" to {
        val r = manager(room())
        if (!st.del("roomMutes", "chatRoomId" to roomId(r), "userId" to int("toUserId"))) fail("该用户未被禁言")
        push(15, r, rec("toUserId" to int("toUserId")), "${st.user(int("toUserId"))?.s("nickname")}被解除禁言")
        msg = "已解除禁言"; null
    },
    "tichuFangjian" to {
        val r = manager(room()); val u = target(r)
        if (u.i("userId") !in server.inRoom(roomId(r))) fail("该用户不在房间内")
        leaveSeat(st, roomId(r), u.i("userId"))
        st.t("roomBlacks").add(rec("chatRoomId" to roomId(r), "userId" to u.i("userId"), "until" to System.currentTimeMillis() + 10 * 60_000L))
        push(12, r, rec("toUserId" to u.i("userId"), "toUserInfo" to small(u)), "${u.s("nickname")}被踢出房间")
        server.kickFromRoom(roomId(r), u.i("userId"))
        msg = "已踢出房间"; null
    },
    "tuichuRoom" to {
        val r = st.room(int("chatRoomId")) ?: fail("房间不存在")
        if (myId !in server.inRoom(roomId(r))) fail("你不在该房间")
        leaveSeat(st, roomId(r), myId)
        push(2, r)
        server.kickFromRoom(roomId(r), myId)
        msg = "已退出房间"; null
    },
    "sendChatRoomMsg" to {
        val r = room()
        if (myId !in server.inRoom(roomId(r))) fail("请先进入房间")
        if (st.one("roomMutes", "chatRoomId" to roomId(r), "userId" to myId) != null) fail("你已被禁言")
        if (r.i("publicScreenStatus") == 0) fail("公屏已关闭")
        if (str("content").isBlank()) fail("请输入内容")
        st.all("fudai", "chatRoomId" to roomId(r), "cytjType" to 1).filter { it.s("content") == str("content") && !it.has("winners") }
            .forEach { it.add("commented", tree(it.ints("commented") + myId)) }
        push(3, r, rec("content" to str("content")), gson.toJson(rec("content" to str("content"))))
    },
    "updateGongpingStatus" to {
        val r = manager(room())
        r.put("publicScreenStatus", if (r.i("publicScreenStatus") == 0) 1 else 0)
        push(40, r, rec("publicScreenStatus" to r.i("publicScreenStatus")), if (r.i("publicScreenStatus") == 0) "房间公屏已关闭" else "房间公屏已开启")
        msg = if (r.i("publicScreenStatus") == 0) "公屏已关闭" else "公屏已开启"; null
    },
    "qingkongGongping" to { push(30, manager(room()), content = "公屏已清空"); msg = "已清屏"; null },
    "bangdanList" to {
        val week = 7 * 86_400_000L
        val t = int("dateType")
        val (from, to) = when (t) { 2, 4 -> System.currentTimeMillis() - week to Long.MAX_VALUE; 3, 5 -> System.currentTimeMillis() - 2 * week to System.currentTimeMillis() - week; else -> 0L to Long.MAX_VALUE }
        val key = if (t == 0 || t == 4 || t == 5) "userId" else "toUserId"
        st.t("roomGifts").filter { it.d("at") >= from && it.d("at") < to && (int("chatRoomId") <= 0 || it.i("chatRoomId") == int("chatRoomId")) }
            .groupBy { it.i(key) }.mapNotNull { (uid, l) ->
                st.user(uid)?.let { person(it).put("charmValue", l.sumOf { g -> g.d("value") }).put("score", l.sumOf { g -> g.d("value") }).put("avatar", it.s("headIcon")) }
            }.sortedByDescending { it.d("charmValue") }
    },
    "sendToutiao" to {
        val r = room()
        val conf = st.conf("toutiao")
        if (str("content").isBlank()) fail("请输入头条内容")
        if (str("content").length > conf.i("maxSize")) fail("内容不能超过${conf.i("maxSize")}字")
        diamonds(conf.d("price"), "上头条")
        push(22, r, rec("content" to str("content")), "【头条】${meRec.s("nickname")}：${str("content")}")
        msg = "头条已发布"; null
    },
    "youxiXiayibu" to {
        val r = manager(room())
        val conf = st.conf("xingqiu")
        val stages = conf.getAsJsonArray("stages").map { it.asString }
        val g = r.o("game") ?: rec("stage" to 0, "startAt" to System.currentTimeMillis(), "endAt" to System.currentTimeMillis() + conf.i("minutes") * 60_000L).also { r.add("game", it) }
        if (g.i("stage") >= stages.size) fail("已是最后阶段")
        g.put("stage", g.i("stage") + 1)
        if (g.i("stage") == stages.size) g.put("jieyuan", jieyuan(r, g))
        push(15, r, rec("stage" to g.i("stage")), "进入${stages[g.i("stage") - 1]}阶段")
        msg = "已进入下一阶段"; null
    },
    "youxiYanchang" to {
        val r = manager(room())
        val g = game(r)
        val m = st.conf("xingqiu").i("extendMinutes")
        g.put("endAt", g.d("endAt") + m * 60_000L)
        push(15, r, rec("stage" to g.i("stage")), "游戏延长${m}分钟")
        msg = "已延长"; null
    },
    "youxiJieshu" to {
        val r = manager(room())
        r.add("lastJieyuan", game(r).getAsJsonArray("jieyuan") ?: tree(emptyList<Rec>()))
        r.remove("game")
        push(15, r, content = "本轮游戏结束")
        msg = "游戏已结束"; null
    },
    "jieyuanList" to { val r = room(); r.o("game")?.takeIf { it.has("jieyuan") }?.list("jieyuan") ?: r.list("lastJieyuan") },
    "getLabaConfig" to { st.t("labaKinds") },
    "sendLaba" to {
        val k = st.one("labaKinds", "id" to int("megaphoneId")) ?: fail("请选择喇叭类型")
        if (str("content").isBlank()) fail("请输入喇叭内容")
        if (str("content").length > k.i("maxSize")) fail("内容不能超过${k.i("maxSize")}字")
        diamonds(k.d("price"), "喇叭")
        val r = st.room(int("chatRoomId"))
        val details = rec("isPush" to 1, "sendUserId" to myId, "sendUserInfo" to small(meRec), "content" to str("content"),
            "sendMegaphoneInfo" to rec("content" to str("content"), "type" to k.i("type"), "floatingScreenDuration" to k.i("floatingScreenDuration")))
        val push = rec("pushType" to 302, "content" to str("content"), "chatRoomId" to (r?.s("chatRoomId") ?: ""), "chatRoomName" to r?.s("name"),
            "chatRoomType" to r?.i("chatRoomType"), "details" to details)
        st.t("users").forEach { server.toUser(it.i("userId"), push) }
        msg = "发送成功"; null
    },
    "fensituanPersonListRoom" to {
        val r = room()
        page(st.all("fans", "chatRoomId" to roomId(r)).mapNotNull { st.user(it.i("userId")) }.map { person(it) })
    },
    "pkPersonInfoRandom" to { pkRooms(null).randomOrNull() },
    "pkHaoyouListTuijian" to { page(pkRooms(st.all("follows", "userId" to myId).map { it.i("toUserId") })) },
    "pkPersonListTuijian" to { page(pkRooms(null)) },
    "kaiqiPkOuter" to {
        val r = host(room())
        val to = room(int("toChatRoomId"))
        if (roomId(to) == roomId(r)) fail("不能和自己的房间PK")
        if (to.i("isPkInvite") == 0) fail("对方房间未开启PK邀请")
        notInPk(r, to)
        val pk = st.add("pks", "pkId", rec("chatRoomId" to roomId(r), "toChatRoomId" to roomId(to), "status" to 0, "pkDuration" to r.i("pkDuration").coerceAtLeast(1), "createTime" to now()))
        val host = st.user(r.i("hostUserId"))
        push(33, to, rec("pkId" to pk.i("pkId"), "chatRoomId" to r.s("chatRoomId"), "chatRoomName" to r.s("name"), "heatValue" to r.i("heatValue"),
            "chatRoomTypeName" to st.one("roomTypes", "id" to r.i("chatRoomType"))?.s("name"), "chatRoomThirdId" to r.s("chatRoomId"),
            "vermicelliCount" to st.all("follows", "toUserId" to r.i("hostUserId")).size, "sendUserInfo" to small(host)), "${r.s("name")}邀请你PK")
        msg = "PK邀请已发送"; null
    },
    "shenhePkOuter" to {
        val pk = pkOf(st, int("pkId")) ?: fail("PK不存在")
        val to = host(room(pk.i("toChatRoomId")))
        val from = room(pk.i("chatRoomId"))
        if (pk.i("status") != 0) fail("该PK邀请已处理")
        if (int("status") == 4) {
            notInPk(from, to)
            val end = System.currentTimeMillis() + pk.i("pkDuration") * 60_000L
            pk.put("status", 1).put("endAt", end)
            listOf(from, to).forEach { it.put("pk", rec("pkId" to pk.i("pkId"), "status" to 1, "endAt" to end)) }
            listOf(from, to).forEach { push(34, it, rec("pkId" to pk.i("pkId"), "pkDuration" to pk.i("pkDuration"), "toChatRoomId" to roomId(if (it === from) to else from)), "PK开始") }
            msg = "已接受PK"
        } else {
            pk.put("status", 3)
            push(35, from, rec("pkId" to pk.i("pkId")), "对方拒绝了PK")
            msg = "已拒绝PK"
        }
        null
    },
    "getPKResultOuter" to {
        val pk = pkOf(st, int("pkId")) ?: fail("PK不存在")
        val one = st.room(pk.i("chatRoomId")); val two = st.room(pk.i("toChatRoomId"))
        val v1 = contributors(pk, pk.i("chatRoomId")).sumOf { it.d("val") }; val v2 = contributors(pk, pk.i("toChatRoomId")).sumOf { it.d("val") }
        pk.deepCopy().put("userInfoOne", small(st.user(one?.i("hostUserId") ?: 0)).put("chatRoomId", pk.i("chatRoomId")).put("chatRoomName", one?.s("name")))
            .put("userInfoTwo", small(st.user(two?.i("hostUserId") ?: 0)).put("chatRoomId", pk.i("toChatRoomId")).put("chatRoomName", two?.s("name")))
            .put("userOneVal", v1).put("userTwoVal", v2).put("result", if (v1 == v2) 0 else if (v1 > v2) 1 else 2)
    },
    "pkGongxianListInner" to { page(contributors(pkOf(st, int("pkId")) ?: fail("PK不存在"), null, str("keyWord"))) },
    "pkGongxianListOuter" to { page(contributors(pkOf(st, int("pkId")) ?: fail("PK不存在"), int("chatRoomId"), str("keyWord"))) },
)
