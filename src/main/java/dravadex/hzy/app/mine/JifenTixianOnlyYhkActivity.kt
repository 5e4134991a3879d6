/*
 * Runs a points withdrawal screen that pays out either to an Alipay account or to a bank card,
 * chosen by a two-tab layout whose position is kept in tabType. The balance arrives as an intent
 * extra, and optional prize info arrives as a sticky JifenInfoEvent posted by newInstance.
 * initView wires the widgets and ends with initData, which fetches the bank card agreement, the
 * stored card and the fee settings for both channels. Submitting validates the form, saves an
 * unbound card first when needed, then calls requestYuguTixian, whose success leads to
 * requestTixian. Account details pass between these steps through the preference setters and
 * getters rather than parameters, so each step writes them before the next reads them.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getBindWxAccount
import hzy.app.networklibrary.util.getBindWxName
import hzy.app.networklibrary.util.getBindWxOpenId
import hzy.app.networklibrary.util.getBindZfbAccount
import hzy.app.networklibrary.util.getBindZfbName
import hzy.app.networklibrary.util.getYinhangkaKaihuh
import hzy.app.networklibrary.util.getYinhangkaKahao
import hzy.app.networklibrary.util.getYinhangkaName
import hzy.app.networklibrary.util.getYinhangkaPhone
import hzy.app.networklibrary.util.setBindZfbAccount
import hzy.app.networklibrary.util.setBindZfbName
import hzy.app.networklibrary.util.setYinhangkaKaihuh
import hzy.app.networklibrary.util.setYinhangkaKahao
import hzy.app.networklibrary.util.setYinhangkaName
import hzy.app.networklibrary.util.setYinhangkaPhone
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.weixinInfo
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.image.RoundedCornersTransformation2
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.main_item_tab_main_text.view.*
import kotlinx.android.synthetic.main.mine_activity_jifen_tixian_yhk_only.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.common.WebViewActivity
import dravadex.hzy.app.util.isNoLoginToLogin

/**
 * Activity built on mine_activity_jifen_tixian_yhk_only; root_layout is handed to the base class
 * as its empty-state view.
 */
class JifenTixianOnlyYhkActivity : AppBaseActivity() {
    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Points balance from the "balance" extra; stays 0.0 when the extra is missing. It feeds both
     * balance tips and their tap-to-fill handlers.
     */
    private var balance: Double = 0.0
    /**
     * Taken from the "entryType" extra, keeping 0 when absent.
     */
    var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so balance is already set if the base class
        // builds the view during that call.
        entryType = intent.getIntExtra("entryType", entryType)
        balance = intent.getDoubleExtra("balance", balance)
        super.onCreate(savedInstanceState)
    }

    /**
     * Set only by eventInfo from a sticky JifenInfoEvent; while it is null, initView leaves the
     * prize card widgets untouched.
     */
    private var info: DataInfoBean? = null
    /**
     * Agreement returned by requestYhkXieyi; its url decides whether the agreement row is shown
     * and whether the confirm button asks for consent on the bank card tab.
     */
    private var yhkXieyiInfo: KindInfoBean? = null
    override fun onResume() {
        super.onResume()
        showDialogLoading(false)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            layout_header,
            true
        )
        layout_header.setTitle("提现")
        tixian_title_tip_text.text = "提现积分"
        chongzhi_edit.setHint("请输入提现数量")
        yue_text_tip.text = "积分余额" + AppUtil.formatPrice(balance)
        yue_text_tip_yhk.text = "积分余额" + AppUtil.formatPrice(balance)
        // The prize card gets its image and fixed texts only when a JifenInfoEvent has already set
        // info by the time initView runs.
        if (info !=null){
            content_image.setImageURLRound(
                R.drawable.jifen_sp_bg,
                AppUtil.dp2px(8f),
                true,
                0,
                0,
                R.drawable.default_placeholder,
                RoundedCornersTransformation2.CornerType.TOP
            )
            content_tip_text.visibility = View.VISIBLE
            content_tip_text.text = "5元"
            name_text.text = "5元(首次专用，秒到账)"
            price_text.text = "兑换需消耗 50积分"
        }
        // Alipay starts as the selected payout option, and the two click listeners below swap
        // which name and account rows are visible. Because the Alipay checks in the confirm
        // handler look at row visibility, choosing WeChat hides the Alipay rows and so skips their
        // validation.
        zhifubao_tixian_tip.setSelected(true)
        zhifubao_name_layout.visibility = View.VISIBLE
        zhifubao_zhanghao_layout.visibility = View.VISIBLE
        view_temp_name.visibility = View.GONE
        view_temp_zhanghao.visibility = View.GONE
        weixin_name_layout.visibility = View.GONE
        weixin_zhanghao_layout.visibility = View.GONE
        weixin_tixian_tip.setSelected(false)
        zhifubao_tixian_tip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                zhifubao_tixian_tip.setSelected(true)
                zhifubao_name_layout.visibility = View.VISIBLE
                zhifubao_zhanghao_layout.visibility = View.VISIBLE
                view_temp_name.visibility = View.GONE
                view_temp_zhanghao.visibility = View.GONE
                weixin_name_layout.visibility = View.GONE
                weixin_zhanghao_layout.visibility = View.GONE
                weixin_tixian_tip.setSelected(false)
            }
        })
        weixin_tixian_tip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                zhifubao_tixian_tip.setSelected(false)
                zhifubao_name_layout.visibility = View.GONE
                zhifubao_zhanghao_layout.visibility = View.GONE
                view_temp_name.visibility = View.GONE
                view_temp_zhanghao.visibility = View.GONE
                weixin_name_layout.visibility = View.VISIBLE
                weixin_zhanghao_layout.visibility = View.VISIBLE
                weixin_tixian_tip.setSelected(true)
            }
        })
        // tabType starts at 1, so the first layout pass shows the bank card form or the bound-card
        // tip.
        initViewType(tabType)
        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: XTabLayout.Tab?) {}

            override fun onTabUnselected(tab: XTabLayout.Tab?) {}

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.run {
                    // The tab position is used directly as tabType, so tab 0 must stay Alipay and
                    // tab 1 bank card, matching the label list below and the branches in
                    // initViewType.
                    tabType = tab.position
                    LogUtil.show("tabType:$tabType", "tabLayout")

                    initViewType(tabType)
                }
            }
        })

        // Tab labels in order; the index of each label is the tabType value its tab selects.
        val list = ArrayList<String>().apply {
            add("支付宝")
            add("银行卡")
        }

        for (i in 0 until list.size) {
            val tab = tab_layout.getTabAt(i)
            // A missing tab returns from initView as a whole, so the amount input setup, the
            // remaining listeners, the prefilled fields and initData would all be skipped.
            if (tab == null) return
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = view
            view.tab_img.visibility = View.INVISIBLE
            view.tab_img2.setVisibilityBySelected(true)
            // The initial visibilities mirror a selected first tab: index 0 shows tab_img2 and
            // tab_text2, every other index shows tab_text instead.
            view.tab_img2.visibility = if (i == 0) View.VISIBLE else View.INVISIBLE

            view.tab_text.setVisibilityBySelected(true)
            view.tab_text.visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
            view.tab_text.setBoldBySelected(true)
            view.tab_text.text = list[i]
            // The minimum width grows with label length: a three-character label gets three 18dp
            // widths plus 6dp.
            view.tab_text.minWidth = AppUtil.dp2px(18f) * list[i].length + AppUtil.dp2px(6f)

            view.tab_text2.setVisibilityBySelected2(true)
            view.tab_text2.visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.tab_text2.setBoldBySelected(true)
            view.tab_text2.text = list[i]
            view.tab_text2.minWidth = AppUtil.dp2px(18f) * list[i].length + AppUtil.dp2px(6f)

            // Only the first custom view starts selected.
            view.isSelected = i == 0
        }
        AppUtil.setFloatPriceEdit(
            mContext,
            chongzhi_edit,
            -1.0,
            -1.0
        )
        confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rapid repeat taps are dropped before any validation or request.
                if (AppUtil.isFastClick()) return

                // The amount must pass the number check first; nothing else is validated until it
                // does.
                if (!AppUtil.getContentIsNumber(mContext, chongzhi_edit, null, false)) {
                    mContext.showToast("请输入正确的提现数量")
                    return
                }
                // Alipay fields are required only while their rows are visible, which the WeChat
                // option turns off.
                if (tabType == 0) {
                    if (zhifubao_name_layout.visibility == View.VISIBLE) {
                        if (name_edit.text.isNullOrEmpty()) {
                            mContext.showToast("请输入支付宝账户真实姓名")
                            return
                        }
                    }
                    if (zhifubao_zhanghao_layout.visibility == View.VISIBLE) {
                        if (zhanghao_edit.text.isNullOrEmpty()) {
                            mContext.showToast("请输入支付宝账号")
                            return
                        }
                    }
                } else {
                    // On the bank card tab each of the four fields is required in turn, and the
                    // toast reuses that field's own hint text.
                    if (xingming_edit.text.isNullOrEmpty()) {
                        mContext.showToast(xingming_edit.hint.toString())
                        return
                    }
                    if (kahao_edit.text.isNullOrEmpty()) {
                        mContext.showToast(kahao_edit.hint.toString())
                        return
                    }
                    if (kaihuhang_edit.text.isNullOrEmpty()) {
                        mContext.showToast(kaihuhang_edit.hint.toString())
                        return
                    }
                    if (shoujihao_edit.text.isNullOrEmpty()) {
                        mContext.showToast(shoujihao_edit.hint.toString())
                        return
                    }
                }
                // Consent is demanded only when the agreement has a non-empty url; isAgreeXieyi
                // then reads the checkbox.
                if (tabType == 1) {
                    yhkXieyiInfo?.let {
                        if (!it.url.isNullOrEmpty()) {
                            if (!isAgreeXieyi()) {
                                mContext.showToast("请阅读并同意${yhkXieyiInfo!!.title}")
                                return
                            }
                        }
                    }
                }
                // 银行卡未绑定时先保存并提交银行卡信息
                if (tabType == 1 && yinhangka_tip_info_layout.visibility != View.VISIBLE) {
                    // Reached on tab 1 only when yinhangka_tip_info_layout is hidden, which
                    // initViewType does when no card number is stored, so the typed card is
                    // treated as new: it is saved to preferences and sent through
                    // requestUpdateYhk, whose success continues to requestYuguTixian. The return
                    // keeps the preview from being started a second time here.
                    setYinhangkaName(mContext, xingming_edit.text.toString())
                    setYinhangkaKahao(mContext, kahao_edit.text.toString())
                    setYinhangkaKaihuh(mContext, kaihuhang_edit.text.toString())
                    setYinhangkaPhone(mContext, shoujihao_edit.text.toString())
                    requestUpdateYhk()
                    return
                }
                // With a bound card, or on the Alipay tab, the preview request starts directly.
                requestYuguTixian()//统一调用
            }
        })

        yonghuxieyi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                yhkXieyiInfo?.let {
                    if (!it.url.isNullOrEmpty()) {
                        WebViewActivity.newInstance(mContext, it.url, it.title ?: "")
                    }
                }
            }
        })
        // The agreement row stays hidden but keeps its space until requestYhkXieyi finds an
        // agreement url; the checkbox starts unticked.
        xieyi_content_layout.visibility = View.INVISIBLE
        agree_img.setSelected(false)
        agree_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping anywhere in agree_layout flips the tick.
                agree_img.setSelected(!agree_img.isSelected)
            }
        })
        yue_text_tip.setOnClickListener {
            // Fills the amount with the whole-number part of the balance: DecimalFormat "0" with
            // RoundingMode.DOWN turns 123.9 into "123", then the caret moves to the end.
            val df = DecimalFormat("0")
            df.roundingMode = RoundingMode.DOWN
            val price = df.format(balance)
            chongzhi_edit.setText(price)
            chongzhi_edit.setSelection(price.length)
        }
        // Same fill, driven by the bank card tab's balance tip.
        yue_text_tip_yhk.setOnClickListener {
            val df = DecimalFormat("0")
            df.roundingMode = RoundingMode.DOWN
            val price = df.format(balance)
            chongzhi_edit.setText(price)
            chongzhi_edit.setSelection(price.length)
        }

        // Alipay and WeChat fields are prefilled from the stored bindings, with the caret placed
        // after each text.
        val zhifubaoName = getBindZfbName(mContext)
        val zhifubao = getBindZfbAccount(mContext)
        val weixinName = getBindWxName(mContext)
        val weixin = getBindWxAccount(mContext)
        // wxOpenId starts from the stored binding and is replaced by requestThirdInfo after a new
        // WeChat authorization.
        wxOpenId = getBindWxOpenId(mContext)
        name_edit.setText(zhifubaoName)
        name_edit.setSelection(zhifubaoName.length)
        zhanghao_edit.setText(zhifubao)
        zhanghao_edit.setSelection(zhifubao.length)
        name_edit_weixin.setText(weixinName)
        name_edit_weixin.setSelection(weixinName.length)
        zhanghao_edit_weixin.setText(weixin)

        // Stored bank card values are cleared before being read back, so the bank fields and their
        // hints start empty until requestYhkInfo refills them from the server.
        setYinhangkaName(mContext, "")
        setYinhangkaKahao(mContext, "")
        setYinhangkaKaihuh(mContext, "")
        setYinhangkaPhone(mContext, "")
        val xingming = getYinhangkaName(mContext)
        val kahao = getYinhangkaKahao(mContext)
        val kaihuhang = getYinhangkaKaihuh(mContext)
        val shoujihao = getYinhangkaPhone(mContext)
        xingming_edit.setText(xingming)
        xingming_edit.setSelection(xingming.length)
        kahao_edit.setText(kahao)
        kahao_edit.setSelection(kahao.length)
        kaihuhang_edit.setText(kaihuhang)
        kaihuhang_edit.setSelection(kaihuhang.length)
        shoujihao_edit.setText(shoujihao)
        shoujihao_edit.setSelection(shoujihao.length)

        // Each tip row also receives the current value through setContentHint.
        xingming_tip.setContentHint(xingming)
        kahao_tip.setContentHint(kahao)
        kaihuhang_tip.setContentHint(kaihuhang)
        shoujihao_tip.setContentHint(shoujihao)

        weixin_zhanghao_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // Starts the WeChat account lookup; its result comes back through
                // requestThirdInfo.
                this@JifenTixianOnlyYhkActivity.weixinInfo()
            }
        })

        // Network loading starts only after every view and listener above is in place.
        initData()
    }

    /**
     * WeChat openid, from preferences or from requestThirdInfo.
     */
    private var wxOpenId = ""

    /**
     * Switches between the Alipay fields and the bank card area and picks which balance tip is
     * visible. For tab 1 a stored card number shows the bound-card tip and hides the entry form,
     * while an empty one does the reverse. Values other than 0 and 1 change nothing.
     */
    private fun initViewType(tabType: Int) {
        when (tabType) {
            0 -> {
                zhifubao_name_layout.visibility = View.VISIBLE
                zhifubao_zhanghao_layout.visibility = View.VISIBLE
                yinhangka_info_layout.visibility = View.GONE
                yinhangka_tip_info_layout.visibility = View.GONE
                yue_text_tip.visibility = View.VISIBLE
                yue_text_tip_yhk.visibility = View.GONE
            }
            1 -> {
                zhifubao_name_layout.visibility = View.GONE
                zhifubao_zhanghao_layout.visibility = View.GONE

                if (getYinhangkaKahao(mContext).isNotEmpty()) {
                    yinhangka_info_layout.visibility = View.GONE
                    yinhangka_tip_info_layout.visibility = View.VISIBLE
                    // The unbind listener is set again on each tab 1 pass with a stored card; each
                    // assignment replaces the previous one.
                    jiebang_tip_Text.setOnClickListener {
                        requestJiebangYhk()
                    }
                } else {
                    yinhangka_info_layout.visibility = View.VISIBLE
                    yinhangka_tip_info_layout.visibility = View.GONE
                }
                yue_text_tip.visibility = View.GONE
                yue_text_tip_yhk.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Payout channel and selected tab position, 0 for Alipay and 1 for bank card; starts at 1.
     */
    private var tabType = 1//0支付宝 1银行卡

    /**
     * The three requests start one after another and their responses can arrive in any order; each
     * touches only its own widgets, except that requestYhkInfo also reruns initViewType.
     */
    private fun initData() {
        requestYhkXieyi()
        requestYhkInfo()
        requestTixianConfig()
    }

    /**
     * Sends the bank card unbind request, triggered from jiebang_tip_Text.
     */
    internal fun requestJiebangYhk() {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().jiebangYhk(),
            mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                }

                override fun error(errorInfo: String) {
                }
            }
        )
    }

    private fun requestYhkXieyi() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getYhkBangdingXieyi(),
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    // The agreement is kept even without a url, but only a non-empty url shows the
                    // row with the title as its text; the early return skips the line that hides
                    // it.
                    yhkXieyiInfo = t.data
                    yhkXieyiInfo?.let {
                        if (!it.url.isNullOrEmpty()) {
                            xieyi_content_layout.visibility = View.VISIBLE
                            yonghuxieyi.text = "${it.title}"
                            return
                        }
                    }
                    // Reached for null data or an empty url, leaving the row invisible so that
                    // isAgreeXieyi returns true.
                    xieyi_content_layout.visibility = View.INVISIBLE
                }

                override fun error(errorInfo: String) {
                }
            }
        )
    }

    private fun requestYhkInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getYhkInfo(),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                // Server card data overwrites the stored values, with null fields stored as empty
                // strings; null data clears all four.
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    //获取用户银行卡信息并存储
                    t.data?.run {
                        setYinhangkaName(mContext, bankUserName ?: "")
                        setYinhangkaKahao(mContext, bankCardNumber ?: "")
                        setYinhangkaKaihuh(mContext, bankOfDeposit ?: "")
                        setYinhangkaPhone(mContext, bankPhone ?: "")
                    } ?: let {
                        setYinhangkaName(mContext, "")
                        setYinhangkaKahao(mContext, "")
                        setYinhangkaKaihuh(mContext, "")
                        setYinhangkaPhone(mContext, "")
                    }
                    //重设
                    val xingming = getYinhangkaName(mContext)
                    // Fields are reloaded from preferences rather than from t.data, so both
                    // branches above feed the same refresh.
                    val kahao = getYinhangkaKahao(mContext)
                    val kaihuhang = getYinhangkaKaihuh(mContext)
                    val shoujihao = getYinhangkaPhone(mContext)
                    xingming_edit.setText(xingming)
                    xingming_edit.setSelection(xingming.length)
                    kahao_edit.setText(kahao)
                    kahao_edit.setSelection(kahao.length)
                    kaihuhang_edit.setText(kaihuhang)
                    kaihuhang_edit.setSelection(kaihuhang.length)
                    shoujihao_edit.setText(shoujihao)
                    shoujihao_edit.setSelection(shoujihao.length)

                    xingming_tip.setContentHint(xingming)
                    kahao_tip.setContentHint(kahao)
                    kaihuhang_tip.setContentHint(kaihuhang)
                    shoujihao_tip.setContentHint(shoujihao)
                    // Reruns the tab layout so a card number just received switches tab 1 to the
                    // bound-card tip, and an empty one back to the entry form.
                    initViewType(tabType)
                }

                override fun error(errorInfo: String) {
                    mContext.showToast(errorInfo)
                }

            }
        )
    }

    /**
     * Loads fee settings for Alipay and for bank cards in two separate requests, each writing only
     * its own balance tip.
     */
    private fun requestTixianConfig() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jifentixianConfig(),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    t.data?.run {
                        // The tip joins the balance, the minimum points, the fee percentage and
                        // the value of one point in yuan, each passed through AppUtil.formatPrice.
                        // Null data leaves the text as initView set it.
                        yue_text_tip.text =
                            "积分余额" + AppUtil.formatPrice(
                                this@JifenTixianOnlyYhkActivity.balance
                            ) + " 最低提现${
                                AppUtil.formatPrice(
                                    minWithdrawPoints
                                )
                            }积分 提现手续费${
                                AppUtil.formatPrice(
                                    withdrawServiceChargeScale
                                )
                            }% 1积分=${
                                AppUtil.formatPrice(
                                    onePointsEqRmb
                                )
                            }元"
                    }
                }

                override fun error(errorInfo: String) {
                    // On failure the tip falls back to the balance alone.
                    yue_text_tip.text =
                        "积分余额" + AppUtil.formatPrice(
                            balance
                        )
                }
            }
        )
        // Same composition for the bank card tip, taken from the bank card settings endpoint.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jifentixianConfigYhk(),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    t.data?.run {
                        yue_text_tip_yhk.text =
                            "积分余额" + AppUtil.formatPrice(
                                this@JifenTixianOnlyYhkActivity.balance
                            ) + " 最低提现${
                                AppUtil.formatPrice(
                                    minWithdrawPoints
                                )
                            }积分 提现手续费${
                                AppUtil.formatPrice(
                                    withdrawServiceChargeScale
                                )
                            }% 1积分=${
                                AppUtil.formatPrice(
                                    onePointsEqRmb
                                )
                            }元"
                    }
                }

                override fun error(errorInfo: String) {
                    yue_text_tip_yhk.text =
                        "积分余额" + AppUtil.formatPrice(
                            balance
                        )
                }
            }
        )
    }

    /**
     * Returns the checkbox state only while both the agreement row and agree_layout are visible;
     * if either is hidden or invisible, the user counts as agreeing. With no agreement url, for
     * example, the row stays invisible and this returns true without a tick.
     */
    private fun isAgreeXieyi(): Boolean {
        if (xieyi_content_layout.visibility == View.VISIBLE) {
            if (agree_layout.visibility == View.VISIBLE) {
                return agree_img.isSelected
            }
        }
        return true
    }

    /**
     * 统一请求查看
     */
    private fun requestYuguTixian() {
        //记录支付宝/银行卡信息
        if (tabType == 0) {
            // Saves the current inputs for the chosen channel first, because requestTixian later
            // builds its body from these stored values.
            setBindZfbName(mContext, name_edit.text.toString())
            setBindZfbAccount(mContext, zhanghao_edit.text.toString())
        } else {
            setYinhangkaName(mContext, xingming_edit.text.toString())
            setYinhangkaKahao(mContext, kahao_edit.text.toString())
            setYinhangkaKaihuh(mContext, kaihuhang_edit.text.toString())
            setYinhangkaPhone(mContext, shoujihao_edit.text.toString())
        }
        mContext.showDialogLoading(true)
        // The preview endpoint depends on tabType and receives the raw amount text; the response
        // data is not read, and success only leads on to requestTixian.
        BaseRequestUtil.requestApiEntity(if (tabType == 0) BaseRequestUtil.getHttpApi().jifentixianInfo(chongzhi_edit.text.toString()) else BaseRequestUtil.getHttpApi().jifentixianInfoYhk(
            chongzhi_edit.text.toString()
        ),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // The amount is read from the field again at this point, not captured when the
                    // preview started.
                    requestTixian(chongzhi_edit.text.toString())
                }

                override fun error(errorInfo: String) {
                    // Failures go to the shared error handler along with this activity.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@JifenTixianOnlyYhkActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )
    }

    /**
     * 确认提现
     */
    internal fun requestTixian(price: String) {
        //记录支付宝/银行卡信息
        if (tabType == 0) {
            // Repeats the save done in requestYuguTixian, so the body below reflects the fields as
            // they are now.
            setBindZfbName(mContext, name_edit.text.toString())
            setBindZfbAccount(mContext, zhanghao_edit.text.toString())
        } else {
            setYinhangkaName(mContext, xingming_edit.text.toString())
            setYinhangkaKahao(mContext, kahao_edit.text.toString())
            setYinhangkaKaihuh(mContext, kaihuhang_edit.text.toString())
            setYinhangkaPhone(mContext, shoujihao_edit.text.toString())
        }
        mContext.showDialogLoading(true, false)
        // Only withdrawPoints and the fields of the active channel are set on the body; their
        // values come back from the preferences just written above.
        val body = BaseRequestBody.TixianInfo()
        body.withdrawPoints = price
        if (tabType == 0) {
            body.alipayName = getBindZfbName(mContext)
            body.alipayAccount = getBindZfbAccount(mContext)
        } else {
            body.bankUserName = getYinhangkaName(mContext)
            body.bankCardNumber = getYinhangkaKahao(mContext)
            body.bankOfDeposit = getYinhangkaKaihuh(mContext)
            body.bankPhone = getYinhangkaPhone(mContext)
        }
        BaseRequestUtil.requestApiAny(if (tabType == 0) BaseRequestUtil.getHttpApi().jifentixian(body) else BaseRequestUtil.getHttpApi().jifentixianYhk(
            body
        ),
            mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // On success the shared handler runs, the server message is shown, an
                    // UpdateUserInfoEvent is posted through EventBusUtil and the screen closes.
                    BaseRequestUtil.nextInfoCommon(mContext, this@JifenTixianOnlyYhkActivity, null, 1)
                    mContext.showToastCenterText(t.msg)
                    val event = UpdateUserInfoEvent()
                    EventBusUtil.post(event)
                    finish()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@JifenTixianOnlyYhkActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
    }

    private fun requestUpdateYhk() {
        // Does nothing when the stored holder name is empty; on the confirm path the name was
        // already required and saved, so the request goes out.
        if (getYinhangkaName(mContext).isNotEmpty()) {
            mContext.showDialogLoading(true)
            val body = BaseRequestBody.TixianInfo()
            body.bankUserName = getYinhangkaName(mContext)
            body.bankCardNumber = getYinhangkaKahao(mContext)
            body.bankOfDeposit = getYinhangkaKaihuh(mContext)
            body.bankPhone = getYinhangkaPhone(mContext)
            BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().updateYhk(body),
                mContext,
                this,
                object : HttpObserver<Any>(mContext, false) {
                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@JifenTixianOnlyYhkActivity, null, 1)
                        // After the card is saved, requestYhkInfo refreshes the stored card and
                        // the layout while requestYuguTixian starts at once; the two run side by
                        // side, and requestTixian reads the fields again when the preview
                        // succeeds.
                        requestYhkInfo()
                        requestYuguTixian()

                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@JifenTixianOnlyYhkActivity, null, 1)
                        // The toast is skipped once the activity is finishing.
                        if (!isFinishing) {
                            mContext.showToast(errorInfo)
                        }
                    }
                },
                false
            )
        }
    }

    /**
     * Receives the WeChat authorization result: after the loading dialog and keyboard are
     * dismissed, the platform account becomes wxOpenId and the returned name fills the WeChat
     * account field.
     */
    override fun requestThirdInfo(platformAccount: String, name: String, url: String) {
        LogUtil.show("======${platformAccount}===========${name}===${url}======", "weixin")
        mContext.showDialogLoading(false)
        AppUtil.hideInput(this)
        wxOpenId = platformAccount
        zhanghao_edit_weixin.text = name
    }


    /**
     * Carries an optional DataInfoBean from newInstance to the activity as a sticky event.
     */
    class JifenInfoEvent {
        var info: DataInfoBean? = null
    }

    /**
     * Delivered on the main thread; a sticky event posted before the activity exists still reaches
     * this method once the activity subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JifenInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Removes sticky events through EventBusUtil on every start, so the JifenInfoEvent from
        // newInstance is not delivered again to a later subscriber.
        EventBusUtil.removeAllSticky()
    }

    companion object {
        /**
         * Opens the screen only when isNoLoginToLogin returns true. A non-null info is posted as a
         * sticky event before startActivity, so it is already waiting when the new activity
         * subscribes; balance and entryType go along as extras.
         */
        fun newInstance(
            mContext: Context,
            balance: Double,
            info: DataInfoBean?,
            entryType: Int = 0
        ) {
            if (mContext.isNoLoginToLogin()) {
                info?.let {
                    val event = JifenInfoEvent()
                    event.info = it
                    EventBusUtil.postSticky(event)
                }
                mContext.startActivity(
                    Intent(mContext, JifenTixianOnlyYhkActivity::class.java)
                        .putExtra("balance", balance)
                        .putExtra("entryType", entryType)
                )
            }
        }
    }

    /**
     * Layout whose synthetic view properties are used throughout the activity.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jifen_tixian_yhk_only
    }
}
