/*
 * Diamond top-up page: shows the balance, preset and custom amounts, and a WeChat or Alipay
 * choice, then starts payment. money and paymentType hold the selection, and each click changes
 * one of them and calls initSelect to recolour every option. Confirm sends chongzhiZuanshi(money,
 * paymentType), and dealPay passes the returned payInfo to the WeChat SDK or to Alipay's PayTask.
 * WeChat results return as a WxPayEvent matched through hashCode in extData, while Alipay's result
 * comes from a worker thread. Both success paths reach paySuccess, which posts PaySuccessEvent and
 * fetches the balance again.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.WX_APP_ID
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R

/**
 * 我的钻石: 余额, 选择充值金额(或自定义金额), 微信/支付宝充值
 */
class ZuanshiChongzhiFragment : BaseFragment() {

    /**
     * Presets are kept as strings: the chosen string is sent as money, and equality with these
     * entries decides whether a chip or the custom option is highlighted.
     */
    private val listJine = arrayListOf("6", "30", "98", "298")
    /**
     * Starts on the first preset, "6".
     */
    private var money = listJine[0]
    /**
     * dealPay reads this value when the order response arrives, not the value at the time of the
     * request.
     */
    private var paymentType = 1//1微信 2支付宝

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zuanshi_chongzhi
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Unlike a visibility-gated setup, the root layout is built as soon as the view is
        // created.
        initRootLayout()
        return mView
    }

    /**
     * Before the view is initialised, hint changes are ignored; afterwards a visible fragment
     * builds its root layout once if that has not happened yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Shows the locally cached balance first; requestData later replaces it with the server
        // value.
        mView.findViewById<TextViewApp>(R.id.yue_text).text = AppUtil.formatPrice(getBanlance(mContext))

        val jineLayout = mView.findViewById<LinearLayout>(R.id.jine_layout)
        listJine.forEach { jine ->
            val item = LayoutInflater.from(mContext).inflate(R.layout.mine_item_chongzhi_jine, jineLayout, false) as TextViewApp
            item.text = "¥$jine"
            // The tag holds the raw amount so that initSelect can compare each chip with money.
            item.tag = jine
            item.setOnClickListener {
                money = jine
                // Picking a preset resets the custom label to its default text.
                mView.findViewById<TextViewApp>(R.id.zidingyi_text).text = "自定义金额"
                initSelect()
            }
            jineLayout.addView(item)
        }

        mView.findViewById<TextViewApp>(R.id.zidingyi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The named arguments ask for numeric, non-empty input with isMin 1.0 and a length of
            // 8.
            val dialog = InputChongzhiDialogFragment.newInstance("chongzhi", "请输入充值金额", "", 8,
                    isInputNumber = true, isMin = 1.0, titleStr = "自定义金额", isMustContent = true)
            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // The custom text is stored exactly as typed: entering "30" highlights the ¥30
                    // chip rather than the custom option, even though the label reads "自定义 ¥30".
                    money = content
                    mView.findViewById<TextViewApp>(R.id.zidingyi_text).text = "自定义 ¥$content"
                    initSelect()
                }
            })
            dialog.show(mContext.supportFragmentManager, InputChongzhiDialogFragment::class.java.name)
        }

        mView.findViewById<TextViewApp>(R.id.weixin_text).setOnClickListener {
            paymentType = 1
            initSelect()
        }
        mView.findViewById<TextViewApp>(R.id.zhifubao_text).setOnClickListener {
            paymentType = 2
            initSelect()
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestChongzhi()
        }
        // Initial highlight: the "6" chip and WeChat.
        initSelect()
    }

    private fun initSelect() {
        val jineLayout = mView.findViewById<LinearLayout>(R.id.jine_layout)
        for (i in 0 until jineLayout.childCount) {
            // The chip's tag is compared with the money string by equals.
            setSelect(jineLayout.getChildAt(i) as TextViewApp, jineLayout.getChildAt(i).tag == money)
        }
        // The custom option is highlighted whenever money matches none of the presets.
        setSelect(mView.findViewById(R.id.zidingyi_text), money !in listJine)
        setSelect(mView.findViewById(R.id.weixin_text), paymentType == 1)
        setSelect(mView.findViewById(R.id.zhifubao_text), paymentType == 2)
    }

    private fun setSelect(textView: TextViewApp, isSelect: Boolean) {
        textView.setBackgroundColor(ContextCompat.getColor(mContext, if (isSelect) R.color.main_color else R.color.gray_f5))
        textView.setTextColor(ContextCompat.getColor(mContext, if (isSelect) R.color.white else R.color.gray_3))
    }

    override fun initData() {
        // Only the balance is fetched; no empty-loading view is shown.
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), mContext, this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ZuanshiChongzhiFragment, null, 1)
                        t.data?.let {
                            // The server balance is written to local storage as well, so later
                            // getBanlance reads return it.
                            setBanlance(mContext, it.balance)
                            mView.findViewById<TextViewApp>(R.id.yue_text).text = AppUtil.formatPrice(it.balance)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ZuanshiChongzhiFragment, errorInfo, null, 1)
                    }
                })
    }

    private fun requestChongzhi() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.chongzhiZuanshi(money, paymentType), mContext, this,
                object : HttpObserver<PayInfoBean>(mContext) {
                    override fun next(t: BaseResponse<PayInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ZuanshiChongzhiFragment, null, 1)
                        // A null response body reaches dealPay, which reports it as a failed
                        // payment.
                        dealPay(t.data)
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ZuanshiChongzhiFragment, errorInfo, null, 1)
                    }
                })
    }

    private fun dealPay(payData: PayInfoBean?) {
        val payInfo = payData?.payInfo
        if (payInfo == null) {
            showToast(mContext, "支付失败")
            return
        }
        when (paymentType) {
            1 -> {
                // Installation is checked before registering or sending anything.
                val msgApi = WXAPIFactory.createWXAPI(mContext.applicationContext, WX_APP_ID, true)
                if (!msgApi.isWXAppInstalled) {
                    showToast(mContext, "支付失败")
                    return
                }
                msgApi.registerApp(WX_APP_ID)
                val payReq = PayReq()
                payReq.appId = WX_APP_ID
                payReq.partnerId = payInfo.partnerId
                payReq.prepayId = payInfo.prepayId
                payReq.nonceStr = payInfo.nonceStr
                payReq.timeStamp = payInfo.timeStamp
                payReq.packageValue = payInfo.packageValue
                payReq.sign = payInfo.sign
                // This fragment instance's hashCode is the tag that eventPay compares against, so
                // only the fragment that started the payment reacts to the result.
                payReq.extData = hashCode().toString()
                msgApi.sendReq(payReq)
            }
            2 -> {
                if (!AppUtilJava.checkAliPayInstalled(mContext)) {
                    showToast(mContext, "支付失败")
                    return
                }
                // payV2 blocks until Alipay returns, so it runs on a new thread, and the outcome
                // is posted back with runOnUiThread.
                Thread {
                    val result = PayTask(mContext).payV2(payInfo.key, true)
                    mContext.runOnUiThread {
                        // Only resultStatus "9000" counts as success; any other status shows the
                        // failure toast.
                        if (result["resultStatus"] == "9000") paySuccess() else showToast(mContext, "支付失败")
                    }
                }.start()
            }
        }
    }

    private fun paySuccess() {
        mContext.showToastCenterText("支付成功")
        EventBusUtil.post(PaySuccessEvent())
        // Reloads the balance so the shown amount reflects the top-up.
        requestData()
    }

    /**
     * Delivered on the main thread; events from another fragment's payment or with a type other
     * than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(event: WxPayEvent) {
        if (event.extData != hashCode().toString() || event.type != 1) {
            return
        }
        // errCode 0 is success, a user cancel gets its own message, and every other code is
        // reported as a failure.
        when (event.errCode) {
            0 -> paySuccess()
            BaseResp.ErrCode.ERR_USER_CANCEL -> showToast(mContext, "取消支付")
            else -> showToast(mContext, "支付失败")
        }
    }

    companion object {
        fun newInstance(): ZuanshiChongzhiFragment {
            return ZuanshiChongzhiFragment()
        }
    }
}
