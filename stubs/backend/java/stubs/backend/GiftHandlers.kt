// Backend stand-in: gifts (room, private, backpack, boxes, fan club), levels, nobles, badges, letter cards and constellations.
package stubs.backend

fun Call.giftView(g: Rec): Rec = g.deepCopy().put("isLock", (g.i("noblemanType") > meRec.i("noblemanType")).n)

private fun Call.backpack(giftId: Int): Rec? = st.one("backpack", "userId" to myId, "giftId" to giftId)

private fun Call.received(giftId: Int): Int = st.all("receivedGifts", "userId" to myId, "giftId" to giftId).sumOf { it.i("num") }

private fun Call.useReceived(giftId: Int, num: Int) {
    var left = num
    st.all("receivedGifts", "userId" to myId, "giftId" to giftId).forEach { r -> val n = minOf(left, r.i("num")); r.put("num", r.i("num") - n); left -= n }
}

private fun Call.addBackpack(giftId: Int, num: Int) {
    (backpack(giftId) ?: rec("userId" to myId, "giftId" to giftId, "num" to 0).also { st.t("backpack").add(it) }).let { it.put("num", it.i("num") + num) }
}

fun level(st: State, type: Int, value: Double): Rec? = st.all("levels", "type" to type).filter { it.d("upgradesValue") <= value }.maxByOrNull { it.i("grade") }

private fun Call.grow(u: Rec, key: String, type: Int, value: Double) {
    val before = level(st, type, u.d(key))?.i("grade") ?: 0
    u.put(key, u.d(key) + value)
    val now = level(st, type, u.d(key)) ?: return
    if (type == 0) u.put("currentIcoUrl", now.s("icoUrl")).put("grade", now.i("grade")) else u.put("charmIcoUrl", now.s("icoUrl"))
    if (now.i("grade") > before) server.toUser(u.i("userId"), rec("pushType" to 202 + type, "content" to "恭喜升级到${now.s("name")}",
        "details" to rec("isPush" to 1, "sendUserId" to u.i("userId"), "sendUserInfo" to small(u), "gradeSize" to now.i("grade"))))
}

private fun Call.sendGift(room: Rec?, fromBackpack: Boolean): Rec {
    val to = user(int("toUserId"))
    val g = st.gift(int("giftId")) ?: fail("礼物不存在")
    if (g.i("isFd") != 0 && room != null) return publishFudai(room, g)
    val num = int("num")
    if (num <= 0) fail("请选择礼物数量")
    if (to.i("userId") == myId) fail("不能给自己送礼物")
    if (g.i("noblemanType") > meRec.i("noblemanType")) fail("开通${st.one("nobles", "noblemanType" to g.i("noblemanType"))?.s("noblemanName")}贵族后才能赠送")
    val value = g.d("price") * num
    if (fromBackpack) {
        val bp = backpack(g.i("giftId"))?.takeIf { it.i("num") >= num } ?: fail("背包礼物数量不足")
        bp.put("num", bp.i("num") - num)
        if (bp.i("num") == 0) st.t("backpack").remove(bp)
    } else diamonds(value, "赠送${g.s("name")}")
    grow(meRec, "wealthValue", 0, value)
    grow(to, "charmValue", 1, value)
    to.put("pointsBalance", to.d("pointsBalance") + value * st.config.d("giftPointsRatio"))
    jifenLog(to.i("userId"), value * st.config.d("giftPointsRatio"), "收到${g.s("name")}x$num", 3)
    st.t("receivedGifts").add(rec("userId" to to.i("userId"), "fromUserId" to myId, "giftId" to g.i("giftId"), "num" to num, "createTime" to now()))
    val details = rec("sendUserId" to myId, "sendUserInfo" to personView(st, server, meRec, 0), "toUserId" to to.i("userId"), "toUserInfo" to small(to), "num" to num,
        "giftInfo" to rec("id" to g.i("giftId"), "name" to g.s("name"), "url" to g.s("url"), "gifUrl" to g.s("gifUrl"), "num" to num, "price" to g.d("price")))
    val content = "${meRec.s("nickname")}送给${to.s("nickname")}${g.s("name")}x$num"
    if (room != null) {
        room.put("heatValue", room.i("heatValue") + value.toInt())
        st.t("roomGifts").add(rec("chatRoomId" to roomId(room), "userId" to myId, "toUserId" to to.i("userId"), "giftId" to g.i("giftId"), "num" to num,
            "value" to value, "at" to System.currentTimeMillis()))
        room.o("pk")?.let { pkOf(st, it.i("pkId")) }?.takeIf { it.i("status") == 1 }?.let {
            st.t("pkGifts").add(rec("pkId" to it.i("pkId"), "chatRoomId" to roomId(room), "userId" to myId, "value" to value))
            listOf(it.i("chatRoomId"), it.i("toChatRoomId")).mapNotNull { id -> st.room(id) }.forEach { r -> push(37, r, content = "PK值已更新") }
        }
        if (g.i("categoryId") == 21) joinFans(room, value)
        push(16, room, details.deepCopy(), content)
    } else {
        server.toUser(to.i("userId"), rec("pushType" to 1, "content" to content, "details" to details.deepCopy().put("msgType", 6).put("content", content)
            .put("sendUserNickname", meRec.s("nickname")).put("sendUserHeadIcon", meRec.s("headIcon")).put("sendTime", now())))
    }
    if (value >= st.config.d("giftFloatMin")) {
        val float = rec("pushType" to 14, "content" to content, "chatRoomId" to (room?.s("chatRoomId") ?: ""), "chatRoomName" to room?.s("name"),
            "chatRoomType" to room?.i("chatRoomType"), "details" to details.deepCopy().put("isPush", 1))
        st.t("users").forEach { server.toUser(it.i("userId"), float) }
    }
    msg = "赠送成功"
    return rec("pushType" to 16, "content" to content, "details" to details, "giftList" to listOf(details.o("giftInfo")))
}

private fun Call.publishFudai(room: Rec, g: Rec): Rec {
    val num = int("num").coerceAtLeast(1)
    val type = int("cytjType")
    if (type == 1 && str("ptContent").isBlank()) fail("请输入口令内容")
    diamonds(g.d("price") * num, "发福袋")
    val conf = st.conf("fudai")
    val bag = st.add("fudai", "id", rec("chatRoomId" to roomId(room), "userId" to myId, "value" to g.d("price") * num, "cytjType" to type,
        "content" to str("ptContent"), "drawAt" to System.currentTimeMillis() + conf.i("djs") * 1000L, "rainMs" to conf.i("rainSeconds") * 1000L))
    val details = rec("id" to bag.i("id"), "isPush" to 1, "sendUserId" to myId, "sendUserInfo" to small(meRec))
    push(306, room, details.deepCopy(), "${meRec.s("nickname")}的福袋即将开启")
    val tip = rec("pushType" to 306, "content" to "${meRec.s("nickname")}在${room.s("name")}发了福袋", "chatRoomId" to room.s("chatRoomId"),
        "chatRoomName" to room.s("name"), "chatRoomType" to room.i("chatRoomType"), "details" to details)
    st.t("users").forEach { server.toUser(it.i("userId"), tip) }
    msg = "福袋已发出"
    return rec("pushType" to 306, "details" to details)
}

private fun Call.fudaiDone(bag: Rec, userId: Int) = if (bag.i("cytjType") == 0) st.one("fans", "chatRoomId" to bag.i("chatRoomId"), "userId" to userId) != null
    else userId in bag.ints("commented")

private fun Call.fudai(id: Int): Rec {
    val bag = st.one("fudai", "id" to id) ?: fail("福袋不存在")
    val left = bag.d("drawAt") - System.currentTimeMillis()
    if (left <= 0 && !bag.has("winners")) bag.put("winners", server.inRoom(bag.i("chatRoomId")).filter { fudaiDone(bag, it) })
    val claimed = st.one("fudaiClaims", "fudaiId" to id, "userId" to myId)
    val status = if (left > 0) 1 else if (claimed == null && left + bag.d("rainMs") > 0) 2 else 3
    return bag.deepCopy().without("winners", "commented").put("id", "$id").put("status", status)
        .put("djs", Math.ceil((if (status == 1) left else if (status == 2) left + bag.d("rainMs") else 0.0) / 1000).toInt())
        .put("isWcTj", (if (bag.has("winners")) myId in bag.ints("winners") else fudaiDone(bag, myId)).n)
        .put("drawDownSumNum", claimed?.d("zsNum") ?: 0.0)
}

private fun Call.joinFans(room: Rec, value: Double) {
    val badge = st.one("badges", "userId" to myId, "chatRoomId" to roomId(room)) ?: st.add("badges", "lightBoardId", rec("userId" to myId,
        "chatRoomId" to roomId(room), "lightBoardName" to room.s("vermicelliName").ifEmpty { room.s("name").take(3) }, "lightBoardGrade" to 1,
        "intimacy" to 0, "isUse" to 0, "createTime" to now())).also {
        st.t("fans").add(rec("chatRoomId" to roomId(room), "userId" to myId))
        if (st.one("badges", "userId" to myId, "isUse" to 1) == null) it.put("isUse", 1)
    }
    badge.put("intimacy", badge.d("intimacy") + value)
    badge.put("lightBoardGrade", level(st, 2, badge.d("intimacy"))?.i("grade") ?: 1)
}

private fun Call.badgeView(b: Rec): Rec {
    val r = st.room(b.i("chatRoomId"))
    val host = st.user(r?.i("hostUserId") ?: 0)
    return b.deepCopy().put("hostUserNickName", host?.s("nickname")).put("hostUserSex", host?.i("sex")).put("headIcon", host?.s("headIcon"))
        .put("chatRoomStatus", r?.i("status") ?: 0).put("chatRoomThirdId", r?.s("chatRoomId")).put("name", r?.s("name"))
}

private fun Call.myBadge(): Rec = st.one("badges", "lightBoardId" to int("lightBoardId"), "userId" to myId) ?: fail("灯牌不存在")

private fun Call.zikaView(z: Rec): Rec {
    val need = z.list("needGifts").map { n -> st.gift(n.i("giftId"))!!.deepCopy().put("num", n.i("num")).put("haveNum", received(n.i("giftId"))) }
    return z.without("needGifts").put("jcGiftList", need).put("isDl", need.all { it.i("haveNum") >= it.i("num") }.n)
}

private fun Call.xingzuoInfo(): Rec {
    val gifts = st.all("gifts", "categoryId" to 26).map { giftView(it).put("haveXzNum", received(it.i("giftId"))) }
    return st.conf("xingzuo").deepCopy().put("giftList", gifts).put("hcSumNum", meRec.i("hcSumNum"))
        .put("canHcSumNum", gifts.minOfOrNull { it.i("haveXzNum") } ?: 0)
        .put("status", (meRec.i("hcSumNum") > 0 || gifts.any { it.i("haveXzNum") > 0 }).n)
}

fun giftHandlers(): Map<String, Handler> = mapOf(
    "getGiftListAndKindListMessage" to {
        st.t("giftKinds").map { k ->
            val cid = k.i("categoryId")
            val gifts = when (cid) {
                17 -> st.all("backpack", "userId" to myId).mapNotNull { b -> st.gift(b.i("giftId"))?.let { giftView(it).put("sumCount", b.i("num")) } }
                else -> st.all("gifts", "categoryId" to cid).map { giftView(it) }
            }
            k.deepCopy().put("giftList", gifts).apply {
                if (cid == 22) put("gxConfigList", st.t("relationKinds").map { r -> r.without("giftIds").put("giftVoList", r.ints("giftIds").mapNotNull { st.gift(it) }) })
            }
        }
    },
    "sendGiftChatRoom" to { sendGift(room(), false) },
    "sendGiftMessage" to { sendGift(null, false) },
    "sendGiftMessageByBeibao" to { sendGift(if (int("chatRoomId") > 0) room() else null, true) },
    "kaiBaoxiangNum" to {
        val box = st.gift(int("giftId"))?.takeIf { it.i("categoryId") == -12 } ?: fail("宝箱不存在")
        val num = int("num").takeIf { it > 0 } ?: fail("请选择数量")
        diamonds(box.d("price") * num, "开启${box.s("name")}")
        val won = (1..num).map { box.ints("boxGiftIds").random() }.groupingBy { it }.eachCount()
        won.forEach { (gid, n) -> addBackpack(gid, n) }
        val list = won.map { (gid, n) -> st.gift(gid)!!.let { rec("id" to gid, "name" to it.s("name"), "url" to it.s("url"), "num" to n, "price" to it.d("price")) } }
        msg = "开启成功，礼物已放入背包"
        rec("pushType" to 29, "openGiftList" to list, "openGift" to list.first())
    },
    "fensituanGiftInfo" to { st.all("gifts", "categoryId" to 21).firstOrNull()?.let { giftView(it) } },
    "fensituanConfigList" to { page(st.all("levels", "type" to 2)) },
    "jueweiList" to {
        val type = int("entryType").coerceIn(0, 1)
        val value = meRec.d(if (type == 0) "wealthValue" else "charmValue")
        val list = st.all("levels", "type" to type).sortedBy { it.i("grade") }
        val cur = level(st, type, value)
        val next = list.firstOrNull { it.d("upgradesValue") > value }
        total = list.size
        rec("currentIcoUrl" to cur?.s("icoUrl"), "grade" to (cur?.i("grade") ?: 0), "name" to cur?.s("name"), "currentGradeValue" to value,
            "nextGradeDifferValue" to (next?.let { it.d("upgradesValue") - value } ?: -1.0), "nextName" to next?.s("name"), "gradeConfigList" to list)
    },
    "guizuList" to {
        st.t("nobles").sortedBy { it.i("noblemanType") }.map { n ->
            val open = meRec.i("noblemanType") == n.i("noblemanType")
            n.deepCopy().put("isOpen", open.n).put("endTime", if (open) meRec.s("noblemanEndTime") else "")
                .put("giveZsNum", n.d("price") * n.d("giveZsBl"))
                .put("noblemanFeatureList", n.list("noblemanFeatureList").map { it.deepCopy().put("isLock", (meRec.i("noblemanType") < n.i("noblemanType")).n) })
        }
    },
    "chongzhiVip" to {
        val n = st.one("nobles", "noblemanType" to int("goodsId")) ?: fail("贵族不存在")
        if (int("payChannelType") != 4) fail("暂不支持该支付方式，请使用钻石开通")
        if (meRec.i("noblemanType") > n.i("noblemanType")) fail("你已开通更高等级的贵族")
        val months = int("buyNum").coerceAtLeast(1)
        diamonds(n.d("price") * months, "开通贵族")
        val base = if (meRec.i("noblemanType") == n.i("noblemanType")) java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(meRec.s("noblemanEndTime"))?.time ?: 0L else 0L
        val end = maxOf(base, System.currentTimeMillis()) + months * 30L * 86_400_000L
        meRec.put("noblemanType", n.i("noblemanType")).put("noblemanEndTime", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date(end)))
        meRec.put("balance", meRec.d("balance") + n.d("price") * n.d("giveZsBl") * months)
        val push = rec("pushType" to 301, "content" to "恭喜${meRec.s("nickname")}开通${n.s("noblemanName")}",
            "details" to rec("isPush" to 1, "sendUserId" to myId, "sendUserInfo" to small(meRec), "noblemanName" to n.s("noblemanName")))
        st.t("users").forEach { server.toUser(it.i("userId"), push) }
        msg = "开通成功"; null
    },
    "dengpaiList" to { page(st.all("badges", "userId" to myId).map { badgeView(it) }) },
    "dengpaiInfoPeidaiz" to { st.one("badges", "userId" to myId, "isUse" to 1)?.let { badgeView(it) } },
    "peidaiDengpai" to {
        val b = myBadge()
        st.all("badges", "userId" to myId).forEach { it.put("isUse", 0) }
        b.put("isUse", 1); msg = "佩戴成功"; null
    },
    "quxiaoDengpai" to { myBadge().put("isUse", 0); msg = "已取消佩戴"; null },
    "deleteDengpai" to {
        val b = myBadge()
        st.t("badges").remove(b)
        st.del("fans", "chatRoomId" to b.i("chatRoomId"), "userId" to myId)
        msg = "已删除灯牌"; null
    },
    "getZikaConfigInfo" to {
        val z = st.t("zika").map { zikaView(it) }
        val lh = z.filter { it.i("type") == 1 }
        st.conf("zika").deepCopy().put("zjGiftList", z.filter { it.i("type") == 0 }).put("lhGiftList", lh)
            .put("isDhLh", (lh.isNotEmpty() && lh.all { it.i("isDl") != 0 }).n)
    },
    "duihuanzuojia" to {
        val z = st.one("zika", "giftId" to int("giftId"), "type" to 0)?.let { zikaView(it) } ?: fail("字卡不存在")
        if (z.i("isDl") == 0) fail("暂未集齐该字卡的礼物")
        z.list("jcGiftList").forEach { useReceived(it.i("giftId"), it.i("num")) }
        meRec.put("mountInfo", z.o("zjInfo"))
        msg = "兑换成功"
        rec("zjInfo" to z.o("zjInfo"))
    },
    "getLianghaoListDuihuan" to { page(st.t("goodNumbers").filter { it.s("goodNumber").contains(str("keyWord")) }.map { it.deepCopy().put("status", (it.i("userId") != 0).n) }, 50) },
    "duihuanLianghao" to {
        val n = st.one("goodNumbers", "id" to int("goodNumberId")) ?: fail("靓号不存在")
        if (n.i("userId") != 0) fail("该靓号已被兑换")
        val lh = st.all("zika", "type" to 1).map { zikaView(it) }
        if (lh.isEmpty() || lh.any { it.i("isDl") == 0 }) fail("集齐靓号字卡后才能兑换")
        lh.forEach { z -> z.list("jcGiftList").forEach { useReceived(it.i("giftId"), it.i("num")) } }
        st.all("goodNumbers", "userId" to myId).forEach { it.put("userId", 0) }
        n.put("userId", myId)
        meRec.put("recodeCode", n.s("goodNumber")).put("isGoodNumber", 1)
        msg = "兑换成功"
        rec("goodsNumber" to n.s("goodNumber"), "validDays" to n.i("validDays"))
    },
    "fangqiduihuanLianghao" to {
        val n = st.one("goodNumbers", "userId" to myId) ?: fail("你还没有靓号")
        n.put("userId", 0)
        meRec.put("recodeCode", "${100000 + myId}").put("isGoodNumber", 0)
        msg = "已放弃靓号"; null
    },
    "getXingzuoConfigInfo" to { xingzuoInfo() },
    "hechengXingzuo" to {
        val info = xingzuoInfo()
        if (info.i("canHcSumNum") <= 0) fail("星座礼物未集齐，无法合成")
        info.list("giftList").forEach { useReceived(it.i("giftId"), 1) }
        meRec.put("hcSumNum", meRec.i("hcSumNum") + 1).put("avatarFrameInfo", info.o("txkInfo")?.let { rec("gifUrl" to it.s("url"), "name" to it.s("name")) })
        msg = "合成成功"
        rec("txkInfo" to info.o("txkInfo"))
    },
    "fudaiInfo" to { fudai(int("id")) },
    "lingquHongbao" to {
        val info = fudai(int("id"))
        when {
            info.i("status") == 1 -> fail("福袋还未开启")
            st.one("fudaiClaims", "fudaiId" to int("id"), "userId" to myId) != null -> fail("你已抢过，红包已抢完")
            info.i("status") == 3 -> fail("福袋已结束")
            info.i("isWcTj") == 0 -> fail("未完成参与条件")
        }
        val bag = st.one("fudai", "id" to int("id"))!!
        val share = Math.floor(bag.d("value") / bag.ints("winners").size)
        meRec.put("balance", meRec.d("balance") + share)
        st.t("fudaiClaims").add(rec("fudaiId" to bag.i("id"), "userId" to myId, "zsNum" to share))
        msg = "抢到${share.toInt()}钻，红包已抢完"
        rec("zsNum" to share)
    },
    "aiyiConfigInfo" to {
        st.conf("aiyi").deepCopy().put("items", st.all("gifts", "categoryId" to 24).map { g ->
            rec("giftId" to g.i("giftId"), "giftName" to g.s("name"), "giftPrice" to g.d("price"), "giftUrl" to g.s("url"),
                "jcGiftList" to g.list("jcGifts").mapNotNull { j -> st.gift(j.i("giftId"))?.let { giftView(it).put("ratio", j.d("ratio")) } })
        })
    },
)
