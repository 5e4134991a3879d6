// Backend stand-in: login, users, follows, blacklists, private messages and relationships (guanxi).
package stubs.backend

import java.util.UUID

fun Call.user(id: Int): Rec = st.user(id) ?: fail("用户不存在")

fun Call.person(u: Rec): Rec = personView(st, server, u, myId)

fun Call.diamonds(cost: Double, what: String) {
    if (cost > meRec.d("balance")) fail("钻石余额不足，$what 需要${cost.toInt()}钻石")
    meRec.put("balance", meRec.d("balance") - cost)
}

private fun Call.relationView(r: Rec): Rec = r.deepCopy()
    .put("userInfo", small(st.user(r.i("userId")))).put("toUserInfo", small(st.user(r.i("toUserId"))))
    .put("relationName", st.one("relationKinds", "id" to r.i("configId"))?.s("relationName"))
    .put("bgType", st.one("relationKinds", "id" to r.i("configId"))?.i("bgType"))

private fun Call.relationKind(k: Rec): Rec = k.without("giftIds").put("giftVoList", k.ints("giftIds").mapNotNull { st.gift(it) })

private fun Call.chats(other: Int): List<Rec> {
    val upTo = st.one("chatDeletes", "userId" to myId, "otherId" to other)?.i("upToId") ?: 0
    return st.t("messages").filter { it.i("id") > upTo && ((it.i("sendUserId") == myId && it.i("receiveUserId") == other) || (it.i("sendUserId") == other && it.i("receiveUserId") == myId)) }
}

private fun Call.sendChat(to: Rec, msgType: Int, content: String): Rec {
    if (st.one("blacks", "userId" to to.i("userId"), "toUserId" to myId) != null) fail("对方已将你拉黑，无法发送消息")
    val m = st.add("messages", "id", rec("sendUserId" to myId, "receiveUserId" to to.i("userId"), "msgType" to msgType,
        "content" to content, "sendTime" to now(), "isRead" to 0))
    val details = m.deepCopy().put("sendUserHeadIcon", meRec.s("headIcon")).put("sendUserNickname", meRec.s("nickname"))
        .put("sendUserInfo", small(meRec)).put("toUserInfo", small(to))
    server.toUser(to.i("userId"), rec("pushType" to 1, "content" to content, "title" to meRec.s("nickname"), "details" to details))
    return details
}

private fun Call.checkCode(phone: String) {
    val code = str("code")
    if (code.isEmpty() || st.codes[phone] != code) fail("验证码错误")
    st.codes.remove(phone)
}

fun userHandlers(): Map<String, Handler> = mapOf(
    "sendCode" to {
        val phone = str("phone")
        if (!phone.matches(Regex("1\\d{10}"))) fail("手机号格式不正确")
        val code = (1000..9999).random().toString()
        st.codes[phone] = code
        // stands in for the SMS service: the code goes to this console, not to the app
        println("[SMS] $phone 验证码 $code")
        msg = "验证码已发送"; ""
    },
    "login" to {
        val phone = str("phone")
        var u = st.one("users", "phone" to phone)
        if (p.has("password") && str("password").isNotEmpty()) {
            if (u == null) fail("该手机号未注册")
            if (u.s("password") != str("password")) fail("密码错误")
        } else {
            checkCode(phone)
            if (u == null) u = st.add("users", "userId", rec("phone" to phone, "password" to "", "nickname" to "用户${phone.takeLast(4)}",
                "headIcon" to "", "sex" to 0, "age" to 18, "balance" to 0, "pointsBalance" to 0, "createTime" to now()))
                .also { it.put("recodeCode", "${100000 + it.i("userId")}") }
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        st.tokens[token] = u.i("userId")
        msg = "登录成功"
        personView(st, server, u, u.i("userId")).put("token", token)
    },
    "updatePassword" to {
        val u = st.one("users", "phone" to str("phone")) ?: fail("该手机号未注册")
        checkCode(str("phone"))
        if (str("password").length < 6) fail("密码至少6位")
        u.put("password", str("password")); msg = "密码修改成功"; ""
    },
    "bindPhone" to {
        if (!str("phone").matches(Regex("1\\d{10}"))) fail("手机号格式不正确")
        if (st.one("users", "phone" to str("phone"))?.let { it.i("userId") != myId } == true) fail("该手机号已被绑定")
        checkCode(str("phone"))
        meRec.put("phone", str("phone")); msg = "绑定成功"; ""
    },
    "shimingrenzheng" to {
        if (str("realName").isBlank()) fail("请输入真实姓名")
        if (!str("idCard").matches(Regex("\\d{17}[\\dXx]"))) fail("身份证号格式不正确")
        meRec.put("isRealNameAuth", 1).put("realName", str("realName")); msg = "认证成功"; ""
    },
    "tuichudenglu" to { st.tokens.values.removeAll { it == myId }; msg = "已退出登录"; "" },
    "userInfoMine" to { person(meRec) },
    "userInfo" to {
        val u = user(int("userId"))
        if (int("type") == 1 && u.i("userId") != myId) st.t("visits").add(rec("userId" to myId, "toUserId" to u.i("userId"), "createTime" to now()))
        if (st.one("blacks", "userId" to u.i("userId"), "toUserId" to myId) != null) person(u).put("isOnline", 2) else person(u)
    },
    "userInfoByChatRoom" to {
        val room = st.room(int("chatRoomId")) ?: fail("房间不存在")
        val u = user(int("userId"))
        val id = u.i("userId")
        val seat = seatOf(room, id)
        val v = person(u)
        v.o("subjoinParameter")!!.put("chatRoomId", room.i("chatRoomId")).put("chatRoomUserCurrentRecordsInfo", rec(
            "isHost" to (room.i("hostUserId") == id).n, "isAdmin" to isAdmin(st, room.i("chatRoomId"), id).n,
            "isWheatServing" to (seat != null).n, "wheatBit" to (seat?.i("wheatBit") ?: 0), "isBlanking" to (seat?.i("isBlanking") ?: 0),
            "isBannedToPost" to (st.one("roomMutes", "chatRoomId" to room.i("chatRoomId"), "userId" to id) != null).n,
            "isJoin" to (id in server.inRoom(room.i("chatRoomId"))).n))
        v
    },
    "updateUserInfo" to {
        listOf("nickname", "headIcon", "sex", "age", "personalSignature", "latitude", "longitude", "province", "city", "area",
            "constellation", "height", "weight", "selfIntroduction", "voiceSignature", "educationBackground")
            .filter { p.has(it) && str(it).isNotEmpty() }.forEach { meRec.put(it, p.get(it)) }
        if (str("city").isNotEmpty()) meRec.put("location", str("city"))
        msg = "修改成功"; ""
    },
    "updateYinshenjinfang" to { meRec.put("ysJfStatus", int("status")); msg = "设置成功"; "" },
    "updateUserInfoQingshaonian" to {
        if (str("status") == "1") {
            if (!str("passWord").matches(Regex("\\d{4}"))) fail("请输入4位数字密码")
            meRec.put("isOpenTeenager", 1).put("teenagerPassword", str("passWord")); msg = "青少年模式已开启"
        } else {
            if (meRec.s("teenagerPassword") != str("passWord")) fail("密码错误")
            meRec.put("isOpenTeenager", 0); msg = "青少年模式已关闭"
        }
        null
    },
    "guanzhu" to {
        val u = user(int("userId"))
        if (u.i("userId") == myId) fail("不能关注自己")
        if (st.one("follows", "userId" to myId, "toUserId" to u.i("userId")) == null) st.t("follows").add(rec("userId" to myId, "toUserId" to u.i("userId"), "createTime" to now()))
        msg = "关注成功"; null
    },
    "quxiaoGuanzhu" to {
        if (!st.del("follows", "userId" to myId, "toUserId" to int("userId"))) fail("尚未关注该用户")
        msg = "已取消关注"; null
    },
    "guanzhuListMine" to {
        val ids = when (int("type")) {
            2 -> st.all("follows", "toUserId" to myId).map { it.i("userId") }
            3 -> st.all("follows", "userId" to myId).map { it.i("toUserId") }.filter { st.one("follows", "userId" to it, "toUserId" to myId) != null }
            4 -> st.all("blacks", "userId" to myId).map { it.i("toUserId") }
            5 -> st.all("visits", "toUserId" to myId).reversed().map { it.i("userId") }.distinct()
            6 -> st.all("visits", "userId" to myId).reversed().map { it.i("toUserId") }.distinct()
            else -> st.all("follows", "userId" to myId).map { it.i("toUserId") }
        }
        page(ids.mapNotNull { st.user(it) }.map { person(it).put("chatBtnType", chats(it.i("userId")).isNotEmpty().n) })
    },
    "searchUser" to {
        val key = str("keyWord").trim().ifEmpty { fail("请输入用户昵称或ID") }
        page(st.t("users").filter { it.s("nickname").contains(key) || it.s("recodeCode") == key }.map { person(it) }, 20)
    },
    "yichuFensi" to {
        if (!st.del("follows", "userId" to int("userId"), "toUserId" to myId)) fail("对方不是你的粉丝")
        msg = "移除成功"; null
    },
    "shouhuList" to {
        val mine = int("type") == 0
        st.t("receivedGifts").filter { it.i(if (mine) "fromUserId" else "userId") == myId }.groupBy { it.i(if (mine) "userId" else "fromUserId") }
            .mapNotNull { (uid, l) -> st.user(uid)?.let { person(it).put("score", l.sumOf { g -> (st.gift(g.i("giftId"))?.d("price") ?: 0.0) * g.i("num") }) } }
            .sortedByDescending { it.d("score") }.let { page(it, 20) }
    },
    "jubao" to {
        val u = user(int("userId"))
        if (u.i("userId") == myId) fail("不能举报自己")
        if (str("reason").isBlank()) fail("请选择举报原因")
        st.add("reports", "id", rec("userId" to myId, "toUserId" to u.i("userId"), "type" to int("type"), "reason" to str("reason"),
            "content" to str("content"), "createTime" to now()))
        msg = "举报成功，我们会尽快处理"; null
    },
    "tousuJianyi" to {
        if (str("content").isBlank()) fail("请输入投诉或建议内容")
        st.add("feedbacks", "id", rec("userId" to myId, "content" to str("content"), "phone" to str("phone"), "createTime" to now()))
        msg = "提交成功，感谢你的反馈"; null
    },
    "guanzhuList" to {
        page(st.all("follows", "userId" to myId).mapNotNull { st.user(it.i("toUserId")) }.map { person(it) }
            .filter { it.o("subjoinParameter")!!.i("chatRoomId") != 0 })
    },
    "dazhaohuListRandom" to {
        st.t("users").filter { it.i("userId") != myId && st.one("follows", "userId" to myId, "toUserId" to it.i("userId")) == null }.shuffled().take(6).map { person(it) }
    },
    "laheiPerson" to {
        val u = user(int("toUserId"))
        if (u.i("userId") == myId) fail("不能拉黑自己")
        if (st.one("blacks", "userId" to myId, "toUserId" to u.i("userId")) != null) fail("已在黑名单中")
        st.t("blacks").add(rec("userId" to myId, "toUserId" to u.i("userId"), "createTime" to now()))
        st.del("follows", "userId" to myId, "toUserId" to u.i("userId"))
        msg = "已加入黑名单"; rec("pushType" to 0, "content" to msg)
    },
    "jiechuLahei" to {
        if (!st.del("blacks", "userId" to myId, "toUserId" to int("toUserId"))) fail("该用户不在黑名单中")
        msg = "已解除黑名单"; rec("pushType" to 0, "content" to msg)
    },
    "sendChatContent" to {
        if (str("content").isEmpty()) fail("消息内容不能为空")
        sendChat(user(int("receiveUserId")), int("msgType"), str("content"))
    },
    "lingquHongbaoSixin" to {
        val m = st.one("messages", "id" to int("id")) ?: fail("消息不存在")
        val ext = runCatching { com.google.gson.JsonParser.parseString(m.s("content")).asJsonObject }.getOrNull()
        val hb = ext?.o("redPacketInfo")
        val info = hb ?: ext?.o("transferInfo") ?: fail("不是红包或转账消息")
        if (m.i("receiveUserId") != myId) fail(if (hb != null) "不能领取自己发的红包" else "不能收取自己的转账")
        if (info.i("status") != 0) fail(if (hb != null) "红包已领取" else "转账已处理")
        val from = user(m.i("sendUserId"))
        if (from.d("balance") < info.d("money")) fail("对方余额不足")
        from.put("balance", from.d("balance") - info.d("money"))
        meRec.put("balance", meRec.d("balance") + info.d("money"))
        info.put("status", 1).put("receiveRecordInfo", small(meRec))
        m.put("content", ext.toString())
        msg = if (hb != null) "领取成功" else "已收款"
        m
    },
    "dazhaohu" to {
        val to = user(int("userId"))
        if (to.i("userId") == myId) fail("不能和自己打招呼")
        sendChat(to, 1, "你好呀，很高兴认识你~")
        msg = "打招呼成功"; null
    },
    "chatContentList" to {
        val other = int("userId")
        chats(other).onEach { if (it.i("receiveUserId") == myId) it.put("isRead", 1) }.sortedByDescending { it.i("id") }.let { page(it, 20) }.reversed()
            .map { it.deepCopy().put("sendUserNickname", st.user(it.i("sendUserId"))?.s("nickname")).put("sendUserHeadIcon", st.user(it.i("sendUserId"))?.s("headIcon")) }
    },
    "chatList" to {
        st.t("messages").filter { it.i("sendUserId") == myId || it.i("receiveUserId") == myId }
            .map { if (it.i("sendUserId") == myId) it.i("receiveUserId") else it.i("sendUserId") }.distinct()
            .mapNotNull { other -> chats(other).maxByOrNull { it.i("id") }?.let { last -> other to last } }
            .sortedByDescending { it.second.i("id") }
            .mapNotNull { (other, last) ->
                st.user(other)?.let { u ->
                    rec("receiveUserId" to other, "receiveUserNickname" to u.s("nickname"), "receiveUserHeadIcon" to u.s("headIcon"),
                        "receiveUserLocation" to u.s("location"), "receiveUserCity" to u.s("city"), "contentNew" to last.s("content"),
                        "msgTypeNew" to last.i("msgType"), "sendTimeNew" to last.s("sendTime"), "isFamily" to 0,
                        "unreadCount" to chats(other).count { it.i("receiveUserId") == myId && it.i("isRead") == 0 })
                }
            }.let { page(it, 20) }
    },
    "deleteChat" to {
        val last = chats(int("userId")).maxOfOrNull { it.i("id") } ?: fail("会话不存在")
        st.del("chatDeletes", "userId" to myId, "otherId" to int("userId"))
        st.t("chatDeletes").add(rec("userId" to myId, "otherId" to int("userId"), "upToId" to last))
        msg = "删除成功"; ""
    },
    "xitongxiaoxiList" to {
        page(st.all("notices", "userId" to myId).sortedByDescending { it.i("id") }).onEach { if (int("pageSize") > 1) it.put("isRead", 1) }
    },
    "xitongxiaoxiUnreadNum" to {
        rec("chatUnreadCount" to st.all("messages", "receiveUserId" to myId, "isRead" to 0).size,
            "sysMsgNoReadCount" to st.all("notices", "userId" to myId, "isRead" to 0).size)
    },
    "getKefuPersonId" to { st.config.s("kefuUserId") },
    "getTonghuaConfig" to { user(int("userId")).let { rec("userId" to it.i("userId"), "voiceMinutesGold" to it.d("voiceMinutesGold"), "videoMinutesGold" to it.d("videoMinutesGold")) } },
    "shoudaoGiftList" to {
        user(int("userId"))
        st.all("receivedGifts", "userId" to int("userId")).groupBy { it.i("giftId") }.mapNotNull { (gid, l) ->
            st.gift(gid)?.deepCopy()?.put("sumCount", l.sumOf { it.i("num") })
        }.let { page(it, 50) }
    },
    "vodZhuanfa" to {
        val p = st.one("posts", "postId" to int("vodId")) ?: fail("视频不存在或已删除")
        p.put("zhuanfaNum", p.i("zhuanfaNum") + 1)
        msg = "分享成功"; ""
    },
    "bindYaoqingma" to {
        val inviter = st.one("users", "recodeCode" to str("recodeCode")) ?: fail("邀请码不存在")
        if (inviter.i("userId") == myId) fail("不能绑定自己的邀请码")
        if (meRec.i("inviterId") != 0) fail("已绑定过邀请码")
        meRec.put("inviterId", inviter.i("userId")); msg = "绑定成功"; null
    },
    "guanxiConfigListNew" to { st.t("relationKinds").map { relationKind(it) } },
    "guanxiConfigListNewById" to { st.all("relationKinds", "id" to int("relationId")).map { relationKind(it) } },
    "guanxiListPersonNew" to {
        val uid = int("userId").takeIf { it != 0 } ?: myId
        user(uid)
        st.t("relationKinds").map { k ->
            val bound = st.all("relations", "configId" to k.i("id"), "status" to 1).filter { it.i("userId") == uid || it.i("toUserId") == uid }
            k.without("giftIds").put("residuePositionSize", k.i("maxSize") - bound.size).put("relationInfoList", bound.map { relationView(it) }).put("ids", listOf<Int>())
        }
    },
    "guanxiDaichuliList" to {
        st.all("relations", "toUserId" to myId, "status" to 0).groupBy { it.i("configId") }
            .map { (cid, l) -> rec("configId" to cid, "ids" to l.map { it.i("id") }) }
    },
    "getGuanxiInfo" to {
        val r = st.one("relations", "id" to int("gxId")) ?: fail("关系不存在")
        val k = st.one("relationKinds", "id" to r.i("configId"))
        val g = st.gift(r.i("giftId"))
        relationView(r).put("gxConfigName", k?.s("relationName")).put("days", k?.i("days") ?: 0)
            .put("giftName", g?.s("name")).put("giftPrice", g?.d("price") ?: 0.0).put("giftImgUrl", g?.s("url"))
            .put("vermicelliCount", st.all("follows", "toUserId" to r.i("userId")).size)
    },
    "shenqingGuanxi" to {
        val to = user(int("toUserId"))
        val k = st.one("relationKinds", "id" to int("gxId")) ?: fail("关系类型不存在")
        val g = st.gift(int("giftId"))?.takeIf { it.i("giftId") in k.ints("giftIds") } ?: fail("请选择信物")
        if (to.i("userId") == myId) fail("不能和自己绑定关系")
        val mine = st.all("relations", "configId" to k.i("id")).filter { it.i("status") != 2 }
        if (mine.any { (it.i("userId") == myId && it.i("toUserId") == to.i("userId")) || (it.i("userId") == to.i("userId") && it.i("toUserId") == myId) })
            fail("你们已有${k.s("relationName")}关系或申请")
        if (mine.count { it.i("status") == 1 && (it.i("userId") == myId || it.i("toUserId") == myId) } >= k.i("maxSize")) fail("${k.s("relationName")}位置已满")
        diamonds(g.d("price"), "信物")
        val r = st.add("relations", "id", rec("configId" to k.i("id"), "userId" to myId, "toUserId" to to.i("userId"), "giftId" to g.i("giftId"),
            "status" to 0, "grade" to 1, "createTime" to now()))
        server.toUser(to.i("userId"), rec("pushType" to 106, "content" to "${meRec.s("nickname")}想要和你成为${k.s("relationName")}关系", "details" to rec("id" to r.i("id"))))
        msg = "申请已发送"; null
    },
    "chuliGuanxiShenqing" to {
        val r = st.one("relations", "id" to int("id"))?.takeIf { it.i("toUserId") == myId } ?: fail("关系申请不存在")
        if (r.i("status") != 0) fail("该申请已处理")
        val status = if (int("status") == 1) 1 else 2
        r.put("status", status)
        if (status == 2) st.user(r.i("userId"))?.let { it.put("balance", it.d("balance") + (st.gift(r.i("giftId"))?.d("price") ?: 0.0)) }
        else st.t("receivedGifts").add(rec("userId" to myId, "fromUserId" to r.i("userId"), "giftId" to r.i("giftId"), "num" to 1, "createTime" to now()))
        msg = if (status == 1) "已同意" else "已拒绝"; null
    },
    "jiechuGuanxi" to {
        val r = st.one("relations", "id" to int("id"))?.takeIf { it.i("userId") == myId || it.i("toUserId") == myId } ?: fail("关系不存在")
        st.t("relations").remove(r); msg = "已解除关系"; null
    },
)
