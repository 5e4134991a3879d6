/*
 * Shows one tier, chosen by entryType, from a fetched list, and lets the user open or renew it by
 * paying. The root layout is built either right away or once the fragment becomes visible.
 * requestData fills the header views and a three-column grid of feature items from the matching
 * list entry. The confirm button leads through a confirm dialog to requestPay, then dealPay, which
 * hands off to the WeChat or Alipay SDK or succeeds at once. WeChat results come back as a
 * WxPayEvent, matched to this fragment by its hash code; paySuccess posts PaySuccessEvent and
 * reloads the data.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.common.XieyiActivity
import dravadex.hzy.app.custom.ChongzhiTipDialogFragment
import dravadex.hzy.app.util.ModuleUtil

/**
 * Each instance serves a single entryType, so several instances can exist side by side, one per
 * tier.
 */
class VipTequanInfoFragment:BaseFragment() {
    /**
     * Cleared on the first onResume that runs after the root layout exists; a resume before that
     * leaves it true.
     */
    private var isFirstResume = true
    /**
     * When true (the default, and the newInstance default), building the root layout waits until
     * the fragment is visible to the user; when false it happens in onCreateView.
     */
    private var isDelayLoad = true
    /**
     * Compared with each item's noblemanType in the list response and sent as goodsId when paying;
     * stays 0 if no arguments were set.
     */
    var entryType = 0
    /**
     * Holds the recharge dialog while it is open; its onDestroy callback sets this back to null so
     * the next call builds a fresh dialog.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    /**
     * Gives the base class root_layout as the view to use for its empty and loading states.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the field defaults stay as they are: isDelayLoad true and entryType 0.
        arguments?.run {
            isDelayLoad = getBoolean("isDelayLoad")
            entryType = getInt("entryType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_vip_tequan_info
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading, a fragment that is not yet visible gets no root layout here;
        // setUserVisibleHint builds it later.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    /**
     * The hint can arrive before the view exists, so nothing happens until isInitView is true, and
     * isInitRoot stops the root from being built twice.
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
        val view = mView.findViewById<View>(R.id.view_temp_tequan)
        // The spacer height is 148dp minus 48dp minus 40dp minus the status bar. At a density of 3
        // that is 444 − 144 − 120 = 180 px, and with a 72 px status bar the result is 108 px.
        viewSetLayoutParamsWh(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtil.dp2px(148f) - AppUtil.dp2px(48f) - AppUtil.dp2px(40f) - AppUtil.getStatusHeight(mContext)
        )
        // The adapter is given this same list object, so requestData refreshes the grid by
        // clearing and refilling the list in place and then notifying the adapter.
        mListKindTequan.run {
            val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_tequan)
            mAdapterKindTequan =
                    initMainTequanRecyclerAdapter(
                            recyclerView,
                            this
                    )
        }
        // isFastClick drops quick repeated taps so the agreement screen does not open twice.
        mView.findViewById<TextViewApp>(R.id.chongzhixieyi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            (mContext as BaseActivity).run {
                XieyiActivity.newInstance(this, 9, "充值协议")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    /**
     * Shows the loading state before the fetch; the results and errors are handled in
     * requestData's observer.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * A retry follows the same path as the first load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Fetches the whole tier list and keeps only the items whose noblemanType equals entryType. If
     * no item matches, or data is null, the views keep their earlier content; if several match,
     * the last one wins.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.guizuList(),
                mContext as BaseActivity,
                this,
                object :
                        HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                    override fun next(entity: BaseResponse<ArrayList<KindInfoBean>>) {
                        // The shared success handling runs first, and then the views are filled.
                        BaseRequestUtil.nextInfoCommon(mContext, this@VipTequanInfoFragment, null)
                        entity.data?.run {
                            forEach {
                                if (it.noblemanType == entryType) {
                                    mView.apply {
                                        // A nonzero isOpen selects the renew wording; 0 selects
                                        // the open wording. The same test drives the name line and
                                        // the button text below.
                                        findViewById<TextViewApp>(R.id.fanzuanshi_tip_text_top).text =
                                                "${if (it.isOpen != 0) "续费立返" else "开通立返"}${AppUtil.formatPrice(it.giveZsNum)}钻石"
                                        findViewById<TextViewApp>(R.id.fanzuanshi_tip_text_bot).text =
                                                "立即返赠  钻石${AppUtil.formatPrice(it.giveZsNum)}"
                                        findViewById<TextViewApp>(R.id.guizu_price_tip_text).text =
                                                "钻石${AppUtil.formatPrice(it.price)}/30天"
                                        findViewById<TextViewApp>(R.id.guizu_name_tip_text).text =
                                                "${if (it.isOpen != 0) "续费贵族" else "开通贵族"}${it.noblemanName}："
                                        // Plays the tier's SVGA animation from noblemanIcoSvgaUrl
                                        // in the top image view.
                                        ModuleUtil.loadGiftAnimation(
                                                mContext,
                                                it.noblemanIcoSvgaUrl,
                                                "",
                                                findViewById<SVGAImageView>(R.id.tequan_tip_img_top)
                                        )
                                        // The expiry line is shown only when isOpen is nonzero and
                                        // endTime is non-empty.
                                        findViewById<TextViewApp>(R.id.daoqishijian_tip_text).visibility =
                                                if (it.isOpen == 0 || it.endTime.isNullOrEmpty()) {
                                                    View.GONE
                                                } else {
                                                    View.VISIBLE
                                                }

                                        // This layout uses the same test as the expiry line but
                                        // the opposite result, so exactly one of the two is
                                        // visible.
                                        findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility =
                                                if (it.isOpen == 0 || it.endTime.isNullOrEmpty()) {
                                                    View.VISIBLE
                                                } else {
                                                    View.GONE
                                                }
                                        // The guard matches the visible case above, so endTime is
                                        // known to be non-empty before it is parsed.
                                        if (it.isOpen != 0 && !it.endTime.isNullOrEmpty()
                                        ) {
                                            // endTime is turned into a long by timToLong and then
                                            // printed as yyyy-MM-dd.
                                            findViewById<TextViewApp>(R.id.daoqishijian_tip_text).text =
                                                    "到期时间：" + it.endTime.timToLong()
                                                        .toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
                                        }

                                        findViewById<TextViewApp>(R.id.confirm_text).text =
                                                if (it.isOpen != 0) {
                                                    "立即续费"
                                                } else {
                                                    "立即开通"
                                                }
                                        // Each refresh replaces the listener, so a tap always uses
                                        // the item from the latest response for price, name and
                                        // isOpen.
                                        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener { view1 ->
                                            if (AppUtil.isFastClick()) {
                                                return@setOnClickListener
                                            }

                                            // Asks the user to confirm the price and tier name
                                            // before anything is charged; dismissing the dialog
                                            // without confirming sends no request.
                                            AppTipDialogFragment.newInstance(
                                                    if (it.isOpen != 0) {
                                                        "确定花费${AppUtil.formatPrice(it.price)}钻石续费贵族${it.noblemanName}吗？"
                                                    } else {
                                                        "确定花费${AppUtil.formatPrice(it.price)}钻石开通贵族${it.noblemanName}吗？"
                                                    }
                                            ).run {
                                                setMOnDismissListener(object :
                                                        BaseDialogFragment.OnDismissListener {
                                                    override fun onConfirmClick() {
                                                        // The payment type is set before requestPay, because
                                                        // requestPay reads it as payChannelType and dealPay
                                                        // reads it to choose a branch.
                                                        paymentType = 4
                                                        requestPay(1)
                                                    }
                                                })
                                                show(
                                                        (this@VipTequanInfoFragment.mContext as BaseActivity).supportFragmentManager,
                                                        AppTipDialogFragment::class.java.name
                                                )
                                            }
                                        }
                                        // Replaces the grid contents with this tier's feature
                                        // list, in place, so the adapter's reference stays valid.
                                        mListKindTequan.clear()
                                        mListKindTequan.addAll(it.noblemanFeatureList)
                                        mAdapterKindTequan?.run {
                                            notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Failures go to the shared error handling, which receives this fragment.
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@VipTequanInfoFragment, errorInfo, null)
                    }

                })
    }

    /**
     * Used as payChannelType in requestPay and as the branch selector in dealPay.
     */
    var paymentType = 4//支付方式
    /**特权列表*/
    val mListKindTequan = ArrayList<KindInfoBean>()

    /**
     * Null until initView creates it; the ?.run in requestData skips the notify while it is still
     * null.
     */
    var mAdapterKindTequan: BaseRecyclerAdapter<KindInfoBean>? = null
    /** 初始化特权列表适配器 */
    private fun initMainTequanRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {

        // Nested scrolling is turned off so the grid scrolls with the page it sits in.
        recyclerView.isNestedScrollingEnabled = false
        val fragmentTag = this@VipTequanInfoFragment.hashCode().toString()
        val adapter = object :
                BaseRecyclerAdapter<KindInfoBean>(
                        R.layout.main_item_vip_list_tequan2,
                        list
                ) {
            // Binds each cell from the shared list by position: name, icon and text alpha. Items
            // with a nonzero isLock get their text dimmed to 0.3.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.run {
                        findViewById<TextViewApp>(R.id.tequan_text).text = bean.featureName
                        setImageURL(
                                findViewById<ImageView>(R.id.tequan_tip_img),
                                bean.featureIcoUrl,
                                0
                        )
                        findViewById<TextViewApp>(R.id.tequan_text).alpha =
                                if (bean.isLock != 0) 0.3f else 1f
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        adapter.setOnItemClickListener(object :
                BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        //设置布局管理器
        val mLayoutManager = GridLayoutManager(mContext, 3)
        mLayoutManager.orientation = OrientationHelper.VERTICAL
        // Every item spans one of the three columns, so items fill rows of three. For example, 7
        // features give rows of 3, 3 and 1.
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
        // A change duration of zero stops the change animation when notifyDataSetChanged refreshes
        // the grid after a reload.
        recyclerView.itemAnimator?.changeDuration = 0
        //设置Adapter
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /** 打开充值金币弹窗*/
    private fun openChongzhiJinbiDialog() {
        // Returns early while a dialog is already showing, so repeated balance errors do not stack
        // dialogs.
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.run {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {

                // Confirming opens the list screen with its fixed arguments so the user can top
                // up.
                override fun onConfirmClick() {
                    ViewPagerListActivity.newInstance(
                            mContext,
                            17,
                            "我的钻石"
                    )
                }

                // Clearing the reference lets the guard above allow a new dialog later.
                override fun onDestroy() {
                    mFragmentChongzhiTip = null
                }
            })
            show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
        }
    }


    /**
     * Shows a blocking loader, then sends the order. All fields travel as strings: for entryType
     * 3, paymentType 4 and mBuyNum 1, the body carries goodsId "3", payChannelType "4", buyNum "1"
     * and orderType "9".
     */
    internal fun requestPay(mBuyNum: Int) {
        (mContext as BaseActivity).showDialogLoading(true)
        val info = BaseRequestBody.ChongzhiVipInfo()
        info.goodsId = entryType.toString()
        info.payChannelType = paymentType.toString()
        info.buyNum = mBuyNum.toString()
        info.orderType = "9"
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.chongzhiVip(info), mContext,
                this,
                object : HttpObserver<PayInfoBean>(mContext) {
                    override fun next(entity: BaseResponse<PayInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@VipTequanInfoFragment, null, 1)
                        // entity.data may be null; dealPay treats that case as an immediate
                        // success.
                        val payData = entity.data
                        dealPay(payData)

                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                                mContext,
                                this@VipTequanInfoFragment,
                                errorInfo,
                                null,
                                1
                        )
                        // Besides the shared error handling, an error text that contains 不足 opens
                        // the recharge dialog.
                        if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                            openChongzhiJinbiDialog()
                        }
                    }

                }
        )
    }

    //支付处理
    private fun dealPay(payData: PayInfoBean?) {
        // A response without pay info needs no SDK step, so it counts as paid at once.
        if (payData == null || payData.payInfo == null) {
            paySuccess()
            return
        }
        // Only values 1 and 2 have branches; any other value ends the method here with no further
        // step.
        when (paymentType) {
            1 -> {
                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                val msgApi = WXAPIFactory.createWXAPI(
                        mContext.applicationContext,
                        "YOUR_WX_APP_ID",
                        true
                )
                // If WeChat is not installed, a failure toast is shown and no request is sent.
                if (msgApi.isWXAppInstalled) {
                    // Registering the app, converting to JSON and sending run on a worker thread,
                    // off the UI thread.
                    Thread {
                        msgApi.registerApp("YOUR_WX_APP_ID")
                        val payReq = PayReq()
                        // payInfo is serialized back to JSON so its fields can be read by name.
                        // Each field is read from both a lowercase key and a camelCase key; the
                        // camelCase key is checked second, so it wins when both are present.
                        val payReqS = Gson().toJson(payData.payInfo)
                        val jsonObject = JSONObject(payReqS)
                        payReq.appId = "YOUR_WX_APP_ID"
                        if (jsonObject.has("partnerid")) {
                            payReq.partnerId = jsonObject.getString("partnerid")
                        }
                        if (jsonObject.has("partnerId")) {
                            payReq.partnerId = jsonObject.getString("partnerId")
                        }
                        if (jsonObject.has("prepayid")) {
                            payReq.prepayId = jsonObject.getString("prepayid")
                        }
                        if (jsonObject.has("prepayId")) {
                            payReq.prepayId = jsonObject.getString("prepayId")
                        }
                        if (jsonObject.has("noncestr")) {
                            payReq.nonceStr = jsonObject.getString("noncestr")
                        }
                        if (jsonObject.has("nonceStr")) {
                            payReq.nonceStr = jsonObject.getString("nonceStr")
                        }
                        if (jsonObject.has("timestamp")) {
                            payReq.timeStamp = jsonObject.getString("timestamp")
                        }
                        if (jsonObject.has("timeStamp")) {
                            payReq.timeStamp = jsonObject.getString("timeStamp")
                        }
                        if (jsonObject.has("package")) {
                            payReq.packageValue = jsonObject.getString("package")
                        }
                        if (jsonObject.has("packageValue")) {
                            payReq.packageValue = jsonObject.getString("packageValue")
                        }
                        if (jsonObject.has("sign")) {
                            payReq.sign = jsonObject.getString("sign")
                        }
                        // Inside this lambda, hashCode() belongs to the fragment. eventPay
                        // compares it with the extData that comes back, so only the fragment that
                        // started the payment handles the result.
                        payReq.extData = hashCode().toString()
                        LogUtil.show("==req.extData:" + payReq.extData, "WxPayEvent")

                        // The outcome does not return here; it arrives later as a WxPayEvent.
                        msgApi.sendReq(payReq)
                    }.start()
                } else {
                    showToast(mContext, "支付失败")
                }
            }
            2 -> {
                //获得支付宝是否安装
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a worker thread and
                    // uses payInfo.key as the order string.
                    Thread(Runnable {
                        val alipay = PayTask(mContext)
                        val result = alipay.payV2(payData.payInfo.key, true)
                        //判断是否返回成功
                        val isSuccess = result["resultStatus"] == "9000"
                        // Toasts and the reload in paySuccess touch views, so the result is passed
                        // back to the UI thread.
                        mContext.runOnUiThread {
                            if (isSuccess) {
                                paySuccess()
                            } else {
                                showToast(
                                        mContext,
                                        "支付失败"
                                )
                            }
                        }
                    }).start()
                } else {
                    showToast(mContext, "支付失败")
                }
            }
        }
    }

    //支付成功处理
    private fun paySuccess() {
        // Confirms the payment, tells other subscribers through PaySuccessEvent, and then reloads,
        // so that isOpen, endTime and the button wording update.
        showToastCenterText(
                mContext, "支付成功"
        )
        EventBusUtil.post(PaySuccessEvent())
        requestData()
    }

    /**
     * Runs on the main thread. Events whose extData differs from this fragment's hash code are
     * ignored, and so are events whose type is not 1. An errCode of 0 means success, a user cancel
     * shows a cancel toast, and any other code shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show(
                "==eventBus.extData:" + eventBus.extData,
                "WxPayEvent"
        )
        if (eventBus.extData != hashCode().toString()) {
            return
        }
        if (eventBus.type == 1) {
            when (eventBus.errCode) {
                0 -> paySuccess()
                BaseResp.ErrCode.ERR_USER_CANCEL -> showToast(mContext, "取消支付")
                else -> showToast(mContext, "支付失败")
            }
        }
    }

    /**
     * These constants are the values passed as entryType; each one is compared with noblemanType
     * in the list response.
     */
    companion object {
        const val ENTRY_TYPE_TEQUAN_QISHI = 1
        const val ENTRY_TYPE_TEQUAN_ZIJUE = 2
        const val ENTRY_TYPE_TEQUAN_BOJUE = 4
        const val ENTRY_TYPE_TEQUAN_NANJUE = 3
        const val ENTRY_TYPE_TEQUAN_HOUJUE = 5
        const val ENTRY_TYPE_TEQUAN_JUNWANG = 6
        const val ENTRY_TYPE_TEQUAN_QINWANG = 7
        const val ENTRY_TYPE_TEQUAN_HUANGDI = 8
        const val ENTRY_TYPE_TEQUAN_SHENSHI = 9

        /**
         * Puts both values into the arguments so onCreate can read them back, and they are kept
         * when the fragment is recreated.
         */
        fun newInstance(entryType: Int, isDelayLoad: Boolean = true): VipTequanInfoFragment {
            val mHttpFragment = VipTequanInfoFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putBoolean("isDelayLoad", isDelayLoad)
            mHttpFragment.arguments = args
            return mHttpFragment
        }
    }

}
