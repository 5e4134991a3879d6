// Backend stand-in: shapes records from the state into the beans the app reads (PersonInfoBean, DataInfoBean, JPushBean).
package stubs.backend

import com.google.gson.JsonArray

val Boolean.n: Int get() = if (this) 1 else 0

fun small(u: Rec?): Rec = u?.only("userId", "nickname", "headIcon", "sex", "age", "recodeCode", "isGoodNumber", "currentIcoUrl", "grade") ?: rec("userId" to 0)

fun personView(st: State, b: BackendServer, u: Rec, viewer: Int): Rec {
    val id = u.i("userId")
    val v = if (viewer == id) u.without("password") else u.without("password", "phone", "balance", "bankUserName", "bankCardNumber", "bankOfDeposit", "bankPhone")
    val follows = st.all("follows", "userId" to id)
    val care = st.one("follows", "userId" to viewer, "toUserId" to id) != null
    val followMy = st.one("follows", "userId" to id, "toUserId" to viewer) != null
    v.put("followCount", follows.size)
        .put("vermicelliCount", st.all("follows", "toUserId" to id).size)
        .put("friendCount", follows.count { st.one("follows", "userId" to it.i("toUserId"), "toUserId" to id) != null })
        .put("beViewCount", st.all("visits", "toUserId" to id).size)
        .put("isOnline", b.isOnline(id).n)
        .put("subjoinParameter", rec("isCare" to care.n, "isFollowMy" to followMy.n, "isFriend" to (care && followMy).n,
            "isShield" to (st.one("blacks", "userId" to viewer, "toUserId" to id) != null).n))
    st.one("nobles", "noblemanType" to u.i("noblemanType"))?.takeIf { u.i("noblemanType") > 0 }?.let {
        v.put("userNoblemanInfo", it.only("noblemanType", "noblemanName", "noblemanIcoUrl", "noblemanIcoSvgaUrl", "dogtagSvgaUrl").put("endTime", u.s("noblemanEndTime")))
    }
    st.one("guildMembers", "userId" to id, "status" to 1)?.let { m ->
        v.put("isQyZb", m.i("isSignAnchor")).put("isGuildLeader", (st.one("guilds", "guildId" to m.i("guildId"))?.i("userId") == id).n)
        st.one("guilds", "guildId" to m.i("guildId"))?.let { v.put("guildInfo", it.only("guildId", "guildName")) }
    }
    st.room(b.roomOf(id))?.let {
        v.put("joinCharRoom", it.only("chatRoomId", "name", "avatarUrl", "chatRoomType"))
        v.o("subjoinParameter")!!.put("chatRoomId", it.i("chatRoomId")).put("type", if (it.i("hostUserId") == id || seatOf(it, id) != null) 1 else 2)
        v.put("chatRoomId", it.i("chatRoomId")).put("chatRoomType", it.i("chatRoomType"))
    }
    st.one("badges", "userId" to id, "isUse" to 1)?.let { v.put("vermicelliLightBoardInfo", it.only("lightBoardId", "isUse", "lightBoardGrade", "lightBoardName")) }
    return v
}

/** [userId]'s fan-club badge of room [roomId] (null when not a member). */
fun fanBadge(st: State, roomId: Int, userId: Int): Rec? =
    st.one("badges", "userId" to userId, "chatRoomId" to roomId)?.only("lightBoardId", "isUse", "lightBoardGrade", "lightBoardName")

fun seatView(st: State, seat: Rec): Rec {
    val u = st.user(seat.i("userId"))
    return seat.deepCopy().put("mwStatus", (u != null && seat.i("isBlanking") == 0).n).put("userInfo", small(u))
}

fun seatsView(st: State, room: Rec): List<Rec> = room.list("seats").map { seatView(st, it).put("val", liwuzhi(st, room, it.i("userId"))) }

//麦上礼物值: 上次清零后在本房间收到的礼物
fun liwuzhi(st: State, room: Rec, userId: Int): Double =
    st.all("roomGifts", "chatRoomId" to room.i("chatRoomId"), "toUserId" to userId).filter { it.d("at") >= room.d("liwuzhiFrom") }.sumOf { it.d("value") }

fun isAdmin(st: State, roomId: Int, userId: Int) = st.one("roomAdmins", "chatRoomId" to roomId, "userId" to userId) != null

fun roomView(st: State, b: BackendServer, r: Rec, viewer: Int): Rec {
    val id = r.i("chatRoomId")
    val host = st.user(r.i("hostUserId"))
    val d = r.without("password", "seats", "pk")
        .put("chatRoomTypeName", st.one("roomTypes", "id" to r.i("chatRoomType"))?.s("name") ?: "")
        .put("hostUserInfo", small(host).put("val", liwuzhi(st, r, r.i("hostUserId")))).put("hostUserNickName", host?.s("nickname")).put("hostUserSex", host?.i("sex"))
        .put("onlineNum", b.inRoom(id).size).put("onlineUserCount", b.inRoom(id).size).put("thirdId", "$id")
        .put("isPassword", r.s("password").isNotEmpty().n)
        .put("isHost", (viewer == r.i("hostUserId")).n).put("isAdmin", isAdmin(st, id, viewer).n)
        .put("currentMaiweiPersonList", seatsView(st, r))
        .put("pkInfo", pkView(st, r))
        .put("myVermicelliLightBoardInfo", fanBadge(st, id, viewer))
    st.one("guilds", "guildId" to r.i("guildId"))?.let { d.put("guildName", it.s("guildName")) }
    if (viewer == r.i("hostUserId")) d.put("password", r.s("password"))
    return d.deepCopy().put("chatRoomDetails", d)
}

fun roomPush(type: Int, st: State, room: Rec, details: Rec, content: String = ""): Rec =
    rec("pushType" to type, "content" to content, "title" to "", "chatRoomId" to room.s("chatRoomId"), "chatRoomName" to room.s("name"),
        "chatRoomType" to room.i("chatRoomType"),
        "details" to details.apply { if (!has("chatRoomId")) put("chatRoomId", room.s("chatRoomId")).put("chatRoomName", room.s("name")) }.put("isPush", 1)
            .put("currentMaiweiPersonList", seatsView(st, room)))

fun seatOf(room: Rec, userId: Int): Rec? = room.list("seats").firstOrNull { it.i("userId") == userId && userId != 0 }

fun leaveSeat(st: State, roomId: Int, userId: Int) {
    st.del("micApplies", "chatRoomId" to roomId, "userId" to userId)
    st.room(roomId)?.let { seatOf(it, userId)?.put("userId", 0)?.put("isBlanking", 0) }
}

fun roomSeats(room: Rec): JsonArray = room.getAsJsonArray("seats") ?: JsonArray().also { room.add("seats", it) }
