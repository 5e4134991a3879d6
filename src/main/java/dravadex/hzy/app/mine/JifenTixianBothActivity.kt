/*
 * Runs the points withdrawal screen, which pays out to either an Alipay account or a bank card
 * depending on the selected tab. newInstance posts an optional sticky JifenInfoEvent and starts
 * the activity with the balance and entry type as extras. initView builds the form and starts
 * three independent loads: the card agreement, the saved card details and the fee settings for
 * each channel. On confirm the input is checked, and a new card is first saved on the server. Next
 * an estimate request runs and, only if it succeeds, the real withdrawal follows. Payee details
 * travel through the stored preference getters and setters, so the fields are saved before each
 * request body is built from them.
 */
package dravadex.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseRequestUtil.getHttpApi
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiAny
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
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
import hzy.app.networklibrary.util.getYinhangkaKahao
import hzy.app.networklibrary.util.getYinhangkaKaihuh
import hzy.app.networklibrary.util.getYinhangkaName
import hzy.app.networklibrary.util.getYinhangkaPhone
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.image.RoundedCornersTransformation2
import hzy.app.networklibrary.util.setBindZfbAccount
import hzy.app.networklibrary.util.setBindZfbName
import hzy.app.networklibrary.util.setYinhangkaKahao
import hzy.app.networklibrary.util.setYinhangkaKaihuh
import hzy.app.networklibrary.util.setYinhangkaName
import hzy.app.networklibrary.util.setYinhangkaPhone
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.weixinInfo
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.math.RoundingMode
import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.common.WebViewActivity
import dravadex.hzy.app.util.isNoLoginToLogin

/**兑换 提现 合并
 * */
class JifenTixianBothActivity : AppBaseActivity() {

    /**
     * Card-binding agreement from getYhkBangdingXieyi; null until that request succeeds. It
     * decides whether the agreement row shows on the bank tab and whether confirming needs the
     * checkbox ticked.
     */
    private var yhkXieyiInfo: KindInfoBean? = null

    //类型 0：支付宝 1：银行卡
    private var tabType = 0

    /**
     * Set only through the sticky JifenInfoEvent; when non-null, initView fills the fixed exchange
     * item shown at the top.
     */
    private var info: DataInfoBean? = null
    /**
     * Read from the launch intent in onCreate, defaulting to 0 when the extra is absent.
     */
    var entryType = 0
    private var balance: Double = 0.0
    /**
     * Starts as the stored WeChat open id in initView and is replaced by the account returned to
     * requestThirdInfo.
     */
    private var wxOpenId = ""

    /**
     * Delivered on the main thread; being sticky, it also reaches a subscriber that registers
     * after newInstance posted it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JifenInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on each start, so the info posted by newInstance isn't handed
        // again to a later launch of this screen.
        EventBusUtil.removeAllSticky()
    }

    companion object {
        /**
         * Does nothing unless isNoLoginToLogin returns true. The info object cannot go into the
         * Intent here, so it is posted as a sticky event, and only when non-null. The balance and
         * entry type travel as plain extras.
         */
        fun newInstance(mContext: Context, balance: Double, info: DataInfoBean?, entryType: Int = 0) {
            if (isNoLoginToLogin(mContext)) {
                if (info != null) {
                    val event = JifenInfoEvent()
                    event.info = info
                    // Posted before startActivity so the sticky event already exists when the new
                    // activity subscribes.
                    EventBusUtil.postSticky(event)
                }
                mContext.startActivity(
                    Intent(mContext, JifenTixianBothActivity::class.java)
                        .putExtra("balance", balance)
                        .putExtra("entryType", entryType)
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jifen_tixian
    }

    /**
     * The root layout is what the base class gets as the view for its empty state.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * The extras are read before super.onCreate, so balance and entryType already hold the passed
     * values during the base class's setup; a missing extra keeps the field's current default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        balance = intent.getDoubleExtra("balance", balance)
        super.onCreate(savedInstanceState)
    }

    // region 微信授权回调
    override fun onResume() {
        super.onResume()
        // Hides any loading dialog left over when the user comes back to this screen, for example
        // after the WeChat authorisation started by weixinInfo.
        showDialogLoading(false)
    }

    /**
     * Receives the third-party account result: the platform account becomes wxOpenId and the name
     * is shown in the WeChat account field. The keyboard is hidden and any loading dialog is
     * dismissed first.
     */
    override fun requestThirdInfo(platformAccount: String, name: String, url: String) {
        LogUtil.show("======$platformAccount===========$name===$url======", "weixin")
        showDialogLoading(false)
        // 隐藏软键盘
        AppUtil.hideInput(this)

        wxOpenId = platformAccount
        findViewById<TextViewApp>(R.id.zhanghao_edit_weixin).text = name
    }
    // endregion

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("提现")
        findViewById<TextViewApp>(R.id.tixian_title_tip_text).text = "提现积分"
        findViewById<EditTextApp>(R.id.chongzhi_edit).hint = "请输入提现数量"
        findViewById<TextViewApp>(R.id.yue_text_tip).text =
            "积分余额" + AppUtil.formatPrice(balance)
        // 银行卡
        findViewById<TextViewApp>(R.id.yue_text_tip_yhk).text =
            "积分余额" + AppUtil.formatPrice(balance)
        // The image, label and the 50-point cost are fixed values; the event data only decides
        // whether this block is filled.
        if (info != null) {
            findViewById<CircleImageView>(R.id.content_image).setImageURLRound(
                R.drawable.jifen_sp_bg, AppUtil.dp2px(8f), true, 0, 0,
                R.drawable.default_placeholder, RoundedCornersTransformation2.CornerType.TOP
            )
            findViewById<TextViewApp>(R.id.content_tip_text).visibility= View.VISIBLE
            findViewById<TextViewApp>(R.id.content_tip_text).text = "5元"
            findViewById<TextViewApp>(R.id.name_text).text = "5元(首次专用，秒到账)"
            findViewById<TextViewApp>(R.id.price_text).text = "兑换需消耗 50积分"
        }
        //显示默认 支付宝
        findViewById<TextViewApp>(R.id.zhifubao_tixian_tip).isSelected = true
        // Alipay is the default payout option. The two view_temp spacers stay hidden in both
        // options, and the WeChat rows stay hidden until their selector is tapped.
        findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.view_temp_name).visibility = View.GONE
        findViewById<View>(R.id.view_temp_zhanghao).visibility = View.GONE
        findViewById<LinearLayout>(R.id.weixin_name_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).visibility = View.GONE
        findViewById<TextViewApp>(R.id.weixin_tixian_tip).isSelected = false
        // Alipay and WeChat are two options inside tab 0 and are toggled only by showing their own
        // rows. Confirm's Alipay checks test whether those rows are visible, so they are skipped
        // while WeChat is chosen.
        findViewById<TextViewApp>(R.id.zhifubao_tixian_tip).setOnClickListener {
            findViewById<TextViewApp>(R.id.zhifubao_tixian_tip).isSelected = true
            findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.view_temp_name).visibility = View.GONE
            findViewById<View>(R.id.view_temp_zhanghao).visibility = View.GONE
            findViewById<LinearLayout>(R.id.weixin_name_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.weixin_tixian_tip).isSelected = false
        }
        // Shows the WeChat name and account rows and hides the Alipay rows. tabType stays 0, so
        // confirming still takes the tab 0 path.
        findViewById<TextViewApp>(R.id.weixin_tixian_tip).setOnClickListener {
            findViewById<TextViewApp>(R.id.zhifubao_tixian_tip).isSelected = false
            findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.GONE
            findViewById<View>(R.id.view_temp_name).visibility = View.GONE
            findViewById<View>(R.id.view_temp_zhanghao).visibility = View.GONE
            findViewById<LinearLayout>(R.id.weixin_name_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.weixin_tixian_tip).isSelected = true
        }

        // The form is laid out for the starting tab before the listener is attached. Selecting a
        // tab later sets tabType from its position: 0 is Alipay and 1 is bank card, matching the
        // title order below.
        initViewType(tabType)
        findViewById<XTabLayout>(R.id.tab_layout)
            .setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: XTabLayout.Tab?) {
                    if (tab != null) {
                        // tab.position is the only source of tabType, so the order of the
                        // XTabLayout tabs must stay Alipay, then bank card.
                        tabType = tab.position
                        LogUtil.show("tabType:$tabType", "tabLayout")
                        initViewType(tabType)
                    }
                }

                override fun onTabUnselected(tab: XTabLayout.Tab?) {
                }

                override fun onTabReselected(tab: XTabLayout.Tab?) {
                }
            })

        val titles = ArrayList<String>()
        titles.add("支付宝")
        titles.add("银行卡")
        // Each tab gets a custom text view. If getTabAt returns null the elvis returns from
        // initView itself, so everything after the loop (listeners, field prefill and initData)
        // would not run; the layout must define both tabs.
        for (i in 0 until titles.size) {
            //获取tab
            val tabAt = findViewById<XTabLayout>(R.id.tab_layout).getTabAt(i) ?: return
            //设置tab的View,通过inflate获取自定义的View
            val view: View =
                LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            //给menuTab设置内容
            tabAt.customView = view
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            //设置点中的效果
            view.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            // Tab 0 starts selected, so its second image and bold text2 are shown while the plain
            // text is hidden; the other tab starts the opposite way.
            view.findViewById<ImageViewApp>(R.id.tab_img2).visibility =
                if (i == 0) View.VISIBLE else View.INVISIBLE

            //设置文字的点中效果
            view.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).visibility =
                if (i == 0) View.INVISIBLE else View.VISIBLE

            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = titles[i]
            // The width grows with title length: each title here has 3 characters, so the minimum
            // width is 3 × 18dp + 6dp = 60dp, converted to pixels by dp2px.
            view.findViewById<TextViewApp>(R.id.tab_text).minWidth =
                titles[i].length * AppUtil.dp2px(18F) + AppUtil.dp2px(6F)

            view.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).visibility =
                if (i == 0) View.VISIBLE else View.INVISIBLE

            view.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text2).text = titles[i]
            view.findViewById<TextViewApp>(R.id.tab_text2).minWidth =
                titles[i].length * AppUtil.dp2px(18F) + AppUtil.dp2px(6F)

            // 设置第一个为选中状态
            view.isSelected = i == 0
        }

        // Restricts the amount field to decimal input through AppUtil. The -1.0 arguments are
        // passed as they stand.
        AppUtil.setFloatPriceEdit(mContext, findViewById<EditTextApp>(R.id.chongzhi_edit), -1.0, -1.0)

        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the agreement only once its data has loaded with a non-empty url; a missing
            // title is passed as an empty string.
            if (yhkXieyiInfo != null && !yhkXieyiInfo!!.url.isNullOrEmpty()) {
                WebViewActivity.newInstance(
                    mContext, yhkXieyiInfo!!.url,
                    yhkXieyiInfo!!.title ?: ""
                )
            }
        }
        // The agreement row stays hidden until the agreement loads and the bank tab is active, and
        // the checkbox starts unticked. Tapping the surrounding frame flips the tick.
        findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.agree_img).isSelected = false
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            findViewById<ImageView>(R.id.agree_img).isSelected = !findViewById<ImageView>(R.id.agree_img).isSelected
        }
        // Order of checks: debounce, then the amount must pass getContentIsNumber, then the payee
        // fields for the current tab. For the bank tab the agreement must be ticked next. The
        // first failure shows a toast and stops.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (!AppUtil.getContentIsNumber(mContext, findViewById(R.id.chongzhi_edit), null, false)) {
                (mContext as Activity).showToast("请输入正确的提现数量")
                return@setOnClickListener
            }
            if (tabType == 0) {
                // The Alipay name and account are only required while their rows are visible,
                // which is true when Alipay rather than WeChat is picked.
                if (findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility == View.VISIBLE) {
                    if (findViewById<EditTextApp>(R.id.name_edit).text.isNullOrEmpty()) {
                        (mContext as Activity).showToast("请输入支付宝账户真实姓名")
                        return@setOnClickListener
                    }
                }
                if (findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility == View.VISIBLE) {
                    if (findViewById<EditTextApp>(R.id.zhanghao_edit).text.isNullOrEmpty()) {
                        (mContext as Activity).showToast("请输入支付宝账号")
                        return@setOnClickListener
                    }
                }
            } else {
                // On the bank tab all four card fields are required whether the form or the
                // bound-card summary is showing, and each empty field reports its own hint text as
                // the toast message.
                if (findViewById<EditTextApp>(R.id.xingming_edit).text.isNullOrEmpty()) {
                    (mContext as Activity).showToast(findViewById<EditTextApp>(R.id.xingming_edit).hint.toString())
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.kahao_edit).text.isNullOrEmpty()) {
                    (mContext as Activity).showToast(findViewById<EditTextApp>(R.id.kahao_edit).hint.toString())
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.kaihuhang_edit).text.isNullOrEmpty()) {
                    (mContext as Activity).showToast(findViewById<EditTextApp>(R.id.kaihuhang_edit).hint.toString())
                    return@setOnClickListener
                }
                if (findViewById<EditTextApp>(R.id.shoujihao_edit).text.isNullOrEmpty()) {
                    (mContext as Activity).showToast(findViewById<EditTextApp>(R.id.shoujihao_edit).hint.toString())
                    return@setOnClickListener
                }
            }

            // Blocks only when the agreement has a non-empty url and isAgreeXieyi is false. A
            // missing agreement or an empty url lets the request through.
            if (tabType == 1 && yhkXieyiInfo != null && !(yhkXieyiInfo!!.url.isNullOrEmpty() || isAgreeXieyi())
            ) {
                (mContext as Activity).showToast("请阅读并同意" + yhkXieyiInfo!!.title)
                return@setOnClickListener
            }

            // A hidden summary layout means no card is bound yet. The typed card is then saved
            // locally and sent by requestUpdateYhk, whose success triggers the estimate. Otherwise
            // the estimate starts at once with the current fields.
            if (tabType == 1 && findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility != View.VISIBLE) {
                setYinhangkaName(mContext, findViewById<EditTextApp>(R.id.xingming_edit).text.toString())
                setYinhangkaKahao(mContext, findViewById<EditTextApp>(R.id.kahao_edit).text.toString())
                setYinhangkaKaihuh(mContext, findViewById<EditTextApp>(R.id.kaihuhang_edit).text.toString())
                setYinhangkaPhone(mContext, findViewById<EditTextApp>(R.id.shoujihao_edit).text.toString())

                // 更新用户信息，然后再刷新
                requestUpdateYhk()
            } else {
                // 提现预估
                requestYuguTixian()
            }
        }

        // Fills the amount with the whole-number part of the balance: RoundingMode.DOWN drops the
        // fraction, so 123.78 becomes "123", and the cursor moves to the end.
        findViewById<TextViewApp>(R.id.yue_text_tip).setOnClickListener {
            val decimalFormat = DecimalFormat("0")
            decimalFormat.roundingMode = RoundingMode.DOWN
            val balanceText = decimalFormat.format(balance)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setText(balanceText)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setSelection(balanceText.length)
        }

        // 银行卡
        findViewById<TextViewApp>(R.id.yue_text_tip_yhk).setOnClickListener {
            val decimalFormat = DecimalFormat("0")
            decimalFormat.roundingMode = RoundingMode.DOWN
            val balanceText = decimalFormat.format(balance)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setText(balanceText)
            findViewById<EditTextApp>(R.id.chongzhi_edit).setSelection(balanceText.length)
        }

        // Prefills the Alipay and WeChat fields from locally stored bindings and sets the cursor
        // after each value.
        val bindZfbName = getBindZfbName(mContext)
        val bindZfbAccount = getBindZfbAccount(mContext)
        val bindWxName = getBindWxName(mContext)
        val bindWxAccount = getBindWxAccount(mContext)
        wxOpenId = getBindWxOpenId(mContext)
        findViewById<EditTextApp>(R.id.name_edit).setText(bindZfbName)
        findViewById<EditTextApp>(R.id.name_edit).setSelection(bindZfbName.length)
        findViewById<EditTextApp>(R.id.zhanghao_edit).setText(bindZfbAccount)
        findViewById<EditTextApp>(R.id.zhanghao_edit).setSelection(bindZfbAccount.length)

        findViewById<EditTextApp>(R.id.name_edit_weixin).setText(bindWxName)
        findViewById<EditTextApp>(R.id.name_edit_weixin).setSelection(bindWxName.length)
        findViewById<TextViewApp>(R.id.zhanghao_edit_weixin).text = bindWxAccount
        // 刷新前，先清空数据
        setYinhangkaName(mContext, "")
        setYinhangkaKahao(mContext, "")
        setYinhangkaKaihuh(mContext, "")
        setYinhangkaPhone(mContext, "")
        // The stored card fields were emptied just above, so these reads give empty strings. The
        // edits and tip hints start blank until requestYhkInfo refills them from the server.
        val bankUserName = getYinhangkaName(mContext)
        val bankCardNumber = getYinhangkaKahao(mContext)
        val bankOfDeposit = getYinhangkaKaihuh(mContext)
        val bankPhone = getYinhangkaPhone(mContext)
        findViewById<EditTextApp>(R.id.xingming_edit).setText(bankUserName)
        findViewById<EditTextApp>(R.id.xingming_edit).setSelection(bankUserName.length)
        findViewById<EditTextApp>(R.id.kahao_edit).setText(bankCardNumber)
        findViewById<EditTextApp>(R.id.kahao_edit).setSelection(bankCardNumber.length)
        findViewById<EditTextApp>(R.id.kaihuhang_edit).setText(bankOfDeposit)
        findViewById<EditTextApp>(R.id.kaihuhang_edit).setSelection(bankOfDeposit.length)
        findViewById<EditTextApp>(R.id.shoujihao_edit).setText(bankPhone)
        findViewById<EditTextApp>(R.id.shoujihao_edit).setSelection(bankPhone.length)
        // 调整使用说明部分的内容为银行卡的
        findViewById<LayoutTextWithContent>(R.id.xingming_tip).setContentHint(bankUserName)
        findViewById<LayoutTextWithContent>(R.id.kahao_tip).setContentHint(bankCardNumber)
        findViewById<LayoutTextWithContent>(R.id.kaihuhang_tip).setContentHint(bankOfDeposit)
        findViewById<LayoutTextWithContent>(R.id.shoujihao_tip).setContentHint(bankPhone)

        // Tapping the WeChat account row starts WeChat binding. The result comes back through
        // requestThirdInfo.
        findViewById<LinearLayout>(R.id.weixin_zhanghao_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // 绑定微信
            weixinInfo(this)
        }
        // initData fires three requests without waiting on each other. Their callbacks can arrive
        // in any order, so each one checks tabType or calls initViewType itself rather than
        // relying on the others.
        initData()
    }


    /**
     * Applies the layout for one tab and is called again after the saved card loads. For tab 1, a
     * non-empty stored card number shows the bound-card summary with an unbind action; an empty
     * number shows the entry form. Each tab shows its own balance tip.
     */
    private fun initViewType(tabType: Int) {
        when (tabType) {
            0 -> {
                findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE

                // 支付宝
                findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.yinhangka_info_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility = View.GONE
                findViewById<TextViewApp>(R.id.yue_text_tip).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.yue_text_tip_yhk).visibility = View.GONE
            }
            1 -> {
                // 银行卡
                if (yhkXieyiInfo == null || yhkXieyiInfo!!.url.isNullOrEmpty()) {
                    // The agreement row shows only when the agreement has loaded with a url, and
                    // its title is then used as the link text.
                    findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.INVISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.yonghuxieyi).text = yhkXieyiInfo!!.title.toString()
                }
                findViewById<LinearLayout>(R.id.zhifubao_name_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.zhifubao_zhanghao_layout).visibility = View.GONE

                // 已绑定银行卡
                if (getYinhangkaKahao(mContext).isNotEmpty()) {
                    // Bound card: the summary replaces the entry form. The unbind listener is set
                    // again on every call, replacing the previous one, and requestJiebangYhk runs
                    // only after the dialog's confirm.
                    findViewById<LinearLayout>(R.id.yinhangka_info_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.jiebang_tip_Text).setOnClickListener {
                        requestDialog(
                            getString(R.string.confirm_jiebang_yinghang),
                            "确认", "取消",
                            {
                                // 确认
                                requestJiebangYhk()
                            },
                            {
                                // 取消
                            }
                        )
                    }
                } else {
                    findViewById<LinearLayout>(R.id.yinhangka_info_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.yinhangka_tip_info_layout).visibility = View.GONE
                }
                findViewById<TextViewApp>(R.id.yue_text_tip).visibility = View.GONE
                findViewById<TextViewApp>(R.id.yue_text_tip_yhk).visibility = View.VISIBLE
            }
        }
    }

    /**请求数据*/
    private fun initData() {

        //协议
        requestYhkXieyi()
        //银行卡默认信息
        requestYhkInfo()
        //提现配置
        requestTixianConfig()
    }

    /**
     * On success the data is kept and the row's visibility is set for the tab open now, since this
     * response may arrive after the user already switched tabs. On error nothing changes and the
     * row stays hidden.
     */
    private fun requestYhkXieyi() {
        requestApiEntity(
            getHttpApi().getYhkBangdingXieyi(), mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    yhkXieyiInfo = t.data
                    if (yhkXieyiInfo == null || yhkXieyiInfo!!.url.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility =
                            View.INVISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility =
                            if (tabType == 1) View.VISIBLE else View.INVISIBLE
                        findViewById<TextViewApp>(R.id.yonghuxieyi).text =
                            yhkXieyiInfo!!.title.toString()
                    }
                }

                override fun error(errorInfo: String?) {
                }
            }
        )
    }

    // 解绑银行卡
    internal fun requestJiebangYhk() {
        // Sends the unbind request. Neither callback changes this screen's state or layout.
        requestApiAny(
            getHttpApi().jiebangYhk(), mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                }

                override fun error(errorInfo: String?) {
                }
            }
        )
    }

    /**
     * Stores the server's saved card in preferences and clears them when the response has no data.
     * The values are then copied into the edits and tip hints, and initViewType refreshes the
     * bound or unbound layout for the current tab.
     */
    private fun requestYhkInfo() {
        requestApiEntity(
            getHttpApi().getYhkInfo(), mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    val personInfoBean = t.data
                    // A null bank field is stored as an empty string, so the later isNotEmpty
                    // check in initViewType treats it as no card.
                    if (personInfoBean != null) {
                        setYinhangkaName(mContext, personInfoBean.bankUserName ?: "")
                        setYinhangkaKahao(mContext, personInfoBean.bankCardNumber ?: "")
                        setYinhangkaKaihuh(mContext, personInfoBean.bankOfDeposit ?: "")
                        setYinhangkaPhone(mContext, personInfoBean.bankPhone ?: "")
                    } else {
                        setYinhangkaName(mContext, "")
                        setYinhangkaKahao(mContext, "")
                        setYinhangkaKaihuh(mContext, "")
                        setYinhangkaPhone(mContext, "")
                    }
                    // Read back from preferences so the fields show exactly what was stored. This
                    // overwrites anything typed into the card fields before the response arrived.
                    val bankUserName = getYinhangkaName(mContext)
                    val bankCardNumber = getYinhangkaKahao(mContext)
                    val bankOfDeposit = getYinhangkaKaihuh(mContext)
                    val bankPhone = getYinhangkaPhone(mContext)
                    findViewById<EditTextApp>(R.id.xingming_edit).setText(bankUserName)
                    findViewById<EditTextApp>(R.id.xingming_edit).setSelection(bankUserName.length)
                    findViewById<EditTextApp>(R.id.kahao_edit).setText(bankCardNumber)
                    findViewById<EditTextApp>(R.id.kahao_edit).setSelection(bankCardNumber.length)
                    findViewById<EditTextApp>(R.id.kaihuhang_edit).setText(bankOfDeposit)
                    findViewById<EditTextApp>(R.id.kaihuhang_edit).setSelection(bankOfDeposit.length)
                    findViewById<EditTextApp>(R.id.shoujihao_edit).setText(bankPhone)
                    findViewById<EditTextApp>(R.id.shoujihao_edit).setSelection(bankPhone.length)
                    // 调整使用说明部分的内容为银行卡的
                    findViewById<LayoutTextWithContent>(R.id.xingming_tip).setContentHint(
                        bankUserName
                    )
                    findViewById<LayoutTextWithContent>(R.id.kahao_tip).setContentHint(
                        bankCardNumber
                    )
                    findViewById<LayoutTextWithContent>(R.id.kaihuhang_tip).setContentHint(
                        bankOfDeposit
                    )
                    findViewById<LayoutTextWithContent>(R.id.shoujihao_tip).setContentHint(
                        bankPhone
                    )

                    // The stored card number has changed, so the layout is re-applied: a returned
                    // card number switches the bank tab to the summary.
                    initViewType(tabType)
                }

                override fun error(errorInfo: String?) {
                }
            }
        )
    }

    /**提现配置*/
    private fun requestTixianConfig() {
        // Two config requests, one per channel. The Alipay result fills yue_text_tip and the bank
        // result fills yue_text_tip_yhk. Each tip shows the balance, minimum points, fee
        // percentage and the points-to-yuan rate, all formatted by AppUtil.formatPrice.
        requestApiEntity(
            getHttpApi().jifentixianConfig(), mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    val info = t.data
                    // A success with no data leaves the balance-only text set in initView.
                    if (info != null) {
                        findViewById<TextViewApp>(R.id.yue_text_tip).text =
                            "积分余额" + AppUtil.formatPrice(balance) +
                                " 最低提现" + AppUtil.formatPrice(info.minWithdrawPoints) + "积分" +
                                " 提现手续费" + AppUtil.formatPrice(info.withdrawServiceChargeScale.toDouble()) + "% 1积分=" + AppUtil.formatPrice(info.onePointsEqRmb) + "元"
                    }
                }

                // On failure the tip falls back to the plain balance text, the same as initView
                // shows.
                override fun error(errorInfo: String?) {
                    findViewById<TextViewApp>(R.id.yue_text_tip).text =
                        "积分余额" + AppUtil.formatPrice(balance)
                }
            }
        )
        requestApiEntity(
            getHttpApi().jifentixianConfigYhk(), mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    val info = t.data
                    if (info != null) {
                        findViewById<TextViewApp>(R.id.yue_text_tip_yhk).text =
                            "积分余额" + AppUtil.formatPrice(balance) +
                                " 最低提现" + AppUtil.formatPrice(info.minWithdrawPoints) + "积分" +
                                " 提现手续费" + AppUtil.formatPrice(info.withdrawServiceChargeScale.toDouble()) + "% 1积分=" + AppUtil.formatPrice(info.onePointsEqRmb) + "元"
                    }
                }

                override fun error(errorInfo: String?) {
                    findViewById<TextViewApp>(R.id.yue_text_tip_yhk).text =
                        "积分余额" + AppUtil.formatPrice(balance)
                }
            }
        )
    }

    /**
     * The tick matters only while both the agreement row and its checkbox frame are visible; in
     * every other case there is nothing to agree to and true is returned.
     */
    private fun isAgreeXieyi(): Boolean {
        if (findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility == View.VISIBLE
            && findViewById<FrameLayout>(R.id.agree_layout).visibility == View.VISIBLE
        ) {
            return findViewById<ImageView>(R.id.agree_img).isSelected
        }
        return true
    }

    /**提现前预估*/
    private fun requestYuguTixian() {
        // 请求前，先保存数据
        if (tabType == 0) {
            // The current tab's fields are written to preferences first, because requestTixian
            // builds its body from those stored values.
            setBindZfbName(mContext, findViewById<EditTextApp>(R.id.name_edit).text.toString())
            setBindZfbAccount(mContext, findViewById<EditTextApp>(R.id.zhanghao_edit).text.toString())
        } else {
            setYinhangkaName(mContext, findViewById<EditTextApp>(R.id.xingming_edit).text.toString())
            setYinhangkaKahao(mContext, findViewById<EditTextApp>(R.id.kahao_edit).text.toString())
            setYinhangkaKaihuh(mContext, findViewById<EditTextApp>(R.id.kaihuhang_edit).text.toString())
            setYinhangkaPhone(mContext, findViewById<EditTextApp>(R.id.shoujihao_edit).text.toString())
        }

        // The amount text is sent as typed to the channel's estimate endpoint. The response data
        // isn't used: any success goes straight on to the real withdrawal.
        mContext.showDialogLoading(true)
        requestApiEntity(
            if (tabType == 0) {
                getHttpApi().jifentixianInfo(findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString())
            } else {
                getHttpApi().jifentixianInfoYhk(findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString())
            }, mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // The amount is read from the edit again when the response arrives, so a
                    // change typed while waiting is what gets withdrawn.
                    requestTixian(findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString())
                }

                // Estimate failures go to the shared error handler, and no withdrawal request is
                // sent.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@JifenTixianBothActivity, errorInfo, null, 1)
                }
            }
        )
    }

    /**真正提现*/
    internal fun requestTixian(price: String?) {
        // 请求前，先保存数据
        if (tabType == 0) {
            // The fields are saved again so that the body built below reflects the edits at this
            // moment.
            setBindZfbName(mContext, findViewById<EditTextApp>(R.id.name_edit).text.toString())
            setBindZfbAccount(mContext, findViewById<EditTextApp>(R.id.zhanghao_edit).text.toString())
        } else {
            setYinhangkaName(mContext, findViewById<EditTextApp>(R.id.xingming_edit).text.toString())
            setYinhangkaKahao(mContext, findViewById<EditTextApp>(R.id.kahao_edit).text.toString())
            setYinhangkaKaihuh(mContext, findViewById<EditTextApp>(R.id.kaihuhang_edit).text.toString())
            setYinhangkaPhone(mContext, findViewById<EditTextApp>(R.id.shoujihao_edit).text.toString())
        }

        mContext.showDialogLoading(true, false)
        // Only withdrawPoints plus one channel's payee fields are set. On tab 0 the Alipay name
        // and account are sent, even while the WeChat rows are the ones shown.
        val tixianInfo = BaseRequestBody.TixianInfo()
        tixianInfo.withdrawPoints = price
        if (tabType == 0) {
            // 支付宝
            tixianInfo.alipayName = getBindZfbName(mContext)
            tixianInfo.alipayAccount = getBindZfbAccount(mContext)
        } else {
            // 银行卡
            tixianInfo.bankUserName = getYinhangkaName(mContext)
            tixianInfo.bankCardNumber = getYinhangkaKahao(mContext)
            tixianInfo.bankOfDeposit = getYinhangkaKaihuh(mContext)
            tixianInfo.bankPhone = getYinhangkaPhone(mContext)
        }
        // Tab 0 posts to jifentixian and tab 1 to jifentixianYhk with the same body type.
        requestApiAny(
            if (tabType == 0) {
                getHttpApi().jifentixian(tixianInfo)
            } else {
                getHttpApi().jifentixianYhk(tixianInfo)
            }, mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // On success the shared completion handling runs and the server message is
                    // shown. Then UpdateUserInfoEvent is posted for subscribers elsewhere, and the
                    // screen closes.
                    BaseRequestUtil.nextInfoCommon(mContext, this@JifenTixianBothActivity, null, 1)
                    (mContext as Activity).showToastCenterText(t.msg)
                    val updateUserInfoEvent = UpdateUserInfoEvent()
                    // Posted as a normal event, not sticky, so only subscribers registered at this
                    // moment receive it.
                    EventBusUtil.post(updateUserInfoEvent)
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@JifenTixianBothActivity, errorInfo, null, 1)
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Runs only when a card holder name is stored, which the bank-tab checks in confirm guarantee
     * before calling. Without a name the method does nothing and no estimate follows.
     */
    private fun requestUpdateYhk() {
        if (getYinhangkaName(mContext).isNotEmpty()) {
            val tixianInfo = BaseRequestBody.TixianInfo()
            tixianInfo.bankUserName = getYinhangkaName(mContext)
            tixianInfo.bankCardNumber = getYinhangkaKahao(mContext)
            tixianInfo.bankOfDeposit = getYinhangkaKaihuh(mContext)
            tixianInfo.bankPhone = getYinhangkaPhone(mContext)
            requestApiAny(getHttpApi().updateYhk(tixianInfo), mContext, this,
                object : HttpObserver<Any>(mContext, false) {
                    // After the card is saved on the server, the card info is reloaded, which
                    // switches the bank tab to the summary. The estimate and withdrawal then run
                    // in parallel with that reload.
                    override fun next(t: BaseResponse<Any>) {
                        // 用最新的，再发起查询
                        requestYhkInfo()
                        requestYuguTixian()
                    }

                    override fun error(errorInfo: String?) {
                        // The error toast is skipped once the activity is finishing, so nothing is
                        // shown for a closed screen.
                        if (!isFinishing) {
                            (mContext as Activity).showToast(errorInfo)
                        }
                    }
                }, false)
        }
    }

    /**
     * Carries the optional DataInfoBean from newInstance to the new activity as a sticky EventBus
     * event.
     */
    class JifenInfoEvent {
        var info: DataInfoBean? = null
    }
}
