// Backend stand-in: diamonds, points (exchange and withdrawal to Alipay or a bound bank card, and their record) and the bank card.
package stubs.backend

/** Records a change of [userId]'s points (type 1 exchange, 2 withdrawal, 3 gift received) for 积分明细. */
fun Call.jifenLog(userId: Int, points: Double, content: String, type: Int) {
    st.t("pointsLogs").add(rec("userId" to userId, "type" to type, "content" to content, "sumPrice" to points, "createTime" to now()))
}

private fun Call.preview(conf: Rec): Rec {
    val points = str("money").ifEmpty { str("withdrawPoints") }.toDoubleOrNull() ?: fail("请输入提现积分")
    if (points < conf.d("minWithdrawPoints")) fail("最低提现${conf.d("minWithdrawPoints").toInt()}积分")
    if (points > meRec.d("pointsBalance")) fail("积分余额不足")
    val charge = points * conf.d("withdrawServiceChargeScale") / 100
    return conf.deepCopy().put("withdrawPoints", points).put("serviceCharge", charge).put("actualAmount", (points - charge) * conf.d("onePointsEqRmb"))
}

private fun Call.withdraw(bank: Boolean): Any? {
    val conf = st.conf("withdraw")
    if (conf.i("isOpen") == 0) fail("提现暂未开放")
    val info = preview(conf)
    val account = if (bank) {
        if (meRec.s("bankCardNumber").isEmpty()) fail("请先绑定银行卡")
        if (str("bankCardNumber").isNotEmpty() && str("bankCardNumber") != meRec.s("bankCardNumber")) fail("银行卡与绑定的不一致")
        meRec.s("bankCardNumber")
    } else {
        if (str("alipayName").isBlank() || str("alipayAccount").isBlank()) fail("请填写支付宝姓名和账号")
        str("alipayAccount")
    }
    meRec.put("pointsBalance", meRec.d("pointsBalance") - info.d("withdrawPoints"))
    jifenLog(myId, -info.d("withdrawPoints"), if (bank) "提现到银行卡" else "提现到支付宝", 2)
    st.add("withdrawals", "id", info.put("userId", myId).put("account", account).put("type", bank.n).put("status", 0).put("createTime", now()))
    msg = "提现申请已提交"
    return null
}

fun walletHandlers(): Map<String, Handler> = mapOf(
    "getZuanshiNum" to { (str("money").toDoubleOrNull() ?: fail("请输入金额")) * st.config.d("diamondsPerYuan") },
    "chongzhiZuanshi" to {
        val money = str("money").toDoubleOrNull()?.takeIf { it >= 1 } ?: fail("请输入正确的充值金额")
        val channel = int("payChannelType").takeIf { it == 1 || it == 2 } ?: fail("请选择支付方式")
        val order = st.add("orders", "id", rec("userId" to myId, "money" to money, "diamonds" to money * st.config.d("diamondsPerYuan"),
            "payChannelType" to channel, "status" to 0, "createTime" to now()))
        val orderNo = "ZS%08d".format(order.i("id"))
        order.put("orderNo", orderNo)
        rec("payInfo" to if (channel == 2) rec("key" to "out_trade_no=$orderNo&total_amount=$money&subject=钻石充值")
            else rec("partnerId" to "stand-in", "prepayId" to orderNo, "nonceStr" to orderNo, "timeStamp" to (System.currentTimeMillis() / 1000).toString(), "packageValue" to "Sign=WXPay", "sign" to ""))
    },
    "jifenDuihuanJinbi" to {
        val points = int("num").takeIf { it > 0 } ?: fail("请输入兑换积分")
        if (points > meRec.d("pointsBalance")) fail("积分余额不足")
        val diamonds = (points * st.config.d("diamondsPerPoint")).toInt()
        meRec.put("pointsBalance", meRec.d("pointsBalance") - points).put("balance", meRec.d("balance") + diamonds)
        jifenLog(myId, -points.toDouble(), "兑换${diamonds}钻石", 1)
        msg = "兑换成功"; diamonds
    },
    "jifenMingxiList" to { page(st.all("pointsLogs", "userId" to myId).filter { int("type") != 1 || it.i("type") == 1 }.reversed()) },
    "jifentixianConfig" to { st.conf("withdraw") },
    "jifentixianConfigYhk" to { st.conf("withdraw") },
    "jifentixianInfo" to { preview(st.conf("withdraw")) },
    "jifentixianInfoYhk" to { preview(st.conf("withdraw")) },
    "jifentixian" to { withdraw(false) },
    "jifentixianYhk" to { withdraw(true) },
    "getYhkBangdingXieyi" to { st.conf("bankAgreement") },
    "getYhkInfo" to { meRec.takeIf { it.s("bankCardNumber").isNotEmpty() }?.only("userId", "bankUserName", "bankCardNumber", "bankOfDeposit", "bankPhone") },
    "updateYhk" to {
        if (str("bankUserName").isBlank() || str("bankOfDeposit").isBlank()) fail("请填写持卡人姓名和开户行")
        if (!str("bankCardNumber").matches(Regex("\\d{12,19}"))) fail("银行卡号不正确")
        if (!str("bankPhone").matches(Regex("1\\d{10}"))) fail("手机号不正确")
        listOf("bankUserName", "bankCardNumber", "bankOfDeposit", "bankPhone").forEach { meRec.put(it, str(it)) }
        msg = "绑定成功"; null
    },
    "jiebangYhk" to {
        if (meRec.s("bankCardNumber").isEmpty()) fail("尚未绑定银行卡")
        listOf("bankUserName", "bankCardNumber", "bankOfDeposit", "bankPhone").forEach { meRec.put(it, "") }
        msg = "已解绑"; null
    },
)
