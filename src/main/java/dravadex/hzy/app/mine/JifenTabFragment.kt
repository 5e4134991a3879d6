/*
 * Shows the user's points balance, links to the points detail, exchange record and bank-card
 * withdrawal screens, and sends an entered whole number of points to the server for exchange. Root
 * setup is deferred: onCreateView and the two visibility callbacks each call initRootLayout, but
 * the callbacks do so only once the view exists, the fragment is visible and the root is not yet
 * set up. initData, eventInfo and later resumes all call requestData. requestData refreshes the
 * withdrawal config and the profile, caches the balance locally and redraws it. A successful
 * exchange posts UpdateUserInfoEvent, which eventInfo receives, so the balance is fetched again.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getBanlanceJifen
import hzy.app.networklibrary.util.setBanlanceJifen
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.math.RoundingMode
import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.common.ViewPagerActivity

class JifenTabFragment : BaseFragment() {


    /**
     * Filled from arguments in onCreate; the defaults stay when no arguments are set.
     */
    private var entryType = ENTRY_TYPE_NORMAL
    /**
     * Stays 0 until requestTixianConfig gets a non-null data object, then holds its isOpen value.
     */
    private var isOpenZfb = 0
    private var isSearch = false


    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_jifen_tab
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments the defaults remain; a missing "entryType" key makes getInt return 0,
        // which equals ENTRY_TYPE_NORMAL.
        arguments?.let {
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }


    /**
     * Does nothing before the view is initialized, then sets up the root only the first time the
     * fragment is visible while the root is not yet initialized.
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

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }

        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }


    override fun initView(mView: View) {

        // The top margin equals the status bar height, so the header below it is not drawn under
        // the status bar.
        mView.findViewById<View>(R.id.view_temp_dongtai_tab).viewSetLayoutParamsMarginLinear(
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的积分")

        val yueText = mView.findViewById<TextViewApp>(R.id.jifenyue_text)
        // Shows the locally cached balance at once; requestData later replaces it with the server
        // value.
        yueText.text = AppUtil.formatPrice(getBanlanceJifen(mContext))

        mView.findViewById<TextViewApp>(R.id.jifenmingxi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            ViewPagerActivity.newInstance(mContext, 21)
        }

        mView.findViewById<TextViewApp>(R.id.duihuanjilu_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, 23)
        }

        mView.findViewById<TextViewApp>(R.id.jifentixian_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            //只能提现到银行卡
            JifenTixianOnlyYhkActivity.newInstance(mContext, getBanlanceJifen(mContext), null)

        }


        AppUtil.setFloatPriceEdit(mContext, mView.findViewById<EditTextApp>(R.id.chongzhi_edit), 1.0, -1, 3, 8, true)

        val tipText = mView.findViewById<TextViewApp>(R.id.duihuan_tip_text)

        //积分兑换金币
        tipText.text = "输入数值为整数"

        mView.findViewById<TextViewApp>(R.id.quanbu_duihuan_text).setOnClickListener {
            // Truncates toward zero, so a balance of 12.9 fills "12", and a positive balance never
            // fills more than is held.
            val decimalFormat = DecimalFormat("0")
            decimalFormat.roundingMode = RoundingMode.DOWN
            val text = decimalFormat.format(getBanlanceJifen(mContext))

            mView.findViewById<EditTextApp>(R.id.chongzhi_edit).setText(
                text
            )
            // Puts the cursor after the filled digits.
            mView.findViewById<EditTextApp>(R.id.chongzhi_edit).setSelection(text.length)
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // An invalid amount stops here with a toast, and no request is sent.
            if (!AppUtil.getContentIsNumber(mContext, mView.findViewById<EditTextApp>(R.id.chongzhi_edit), null, false)) {
                mContext.showToast("请输入正确的积分数量")
                return@setOnClickListener
            }

            requestDuihuan()

        }

    }

    /**
     * 积分兑换金币
     */
    private fun requestDuihuan() {
        mContext.showDialogLoading(true)

        val tixianInfo = BaseRequestBody.TixianInfo()
        //兑换的积分数量
        tixianInfo.num = mView.findViewById<EditTextApp>(R.id.chongzhi_edit).text.toString()

        BaseRequestUtil.requestApiInt(
            BaseRequestUtil.getHttpApi().jifenDuihuanJinbi(tixianInfo),
            mContext,
            this,
            object : HttpObserver<Int>(mContext) {
                override fun next(t: BaseResponse<Int>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@JifenTabFragment, null, 1)

                    // The toast joins the server message with the returned integer, for example
                    // "msg 50钻石".
                    mContext.showToastCenterText(t.msg + " " + t.data + "钻石")

                    // This fragment also subscribes to the event, so a successful exchange leads
                    // to requestData and a fresh balance.
                    EventBusUtil.post(UpdateUserInfoEvent())
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@JifenTabFragment, errorInfo, null, 1)
                }

            })
    }

    override fun initData() {

        requestData()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Events that arrive before the root is set up are dropped, which keeps requestData from
        // touching views that are not ready yet.
        if (!isInitRoot()) {
            return
        }

        requestData()
    }

    /**
     * Errors are ignored here, so isOpenZfb keeps its previous value when the call fails.
     */
    private fun requestTixianConfig() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jifentixianConfig(),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    t.data?.let {
                        isOpenZfb = it.isOpen

                    }
                }

                override fun error(errorInfo: String) {

                }

            })
    }

    private fun requestData() {

        // Starts the config request without waiting for it; the two responses can arrive in either
        // order.
        requestTixianConfig()

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfoMine(),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@JifenTabFragment, null, 1)
                    t.data?.let {
                        // Caching the balance with setBanlanceJifen means the withdrawal and
                        // fill-all buttons, which read getBanlanceJifen, use the refreshed value.
                        setUserInfo(mContext, it)

                        //钱包余额
                        setBanlanceJifen(mContext, it.pointsBalance)

                        mView.findViewById<TextViewApp>(R.id.jifenyue_text).text =
                            AppUtil.formatPrice(it.pointsBalance)

                        mView.findViewById<TextViewApp>(R.id.jifentixian_text).visibility =
                            if (!LogUtil.DEBUG && it.isTx == 0) View.GONE else View.VISIBLE


                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@JifenTabFragment, errorInfo, null, 1)
                }

            })
    }

    /**
     * Skips the first resume that happens after root setup, because initData already started the
     * first load; every later resume reloads, for example on returning from the withdrawal screen.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()

        // This return comes before isFirstResume is cleared, so resumes that happen before the
        // root is set up do not count as the first one.
        if (!isInitRoot()) {
            return
        }

        if (!isFirstResume) {

            requestData()
        }

        isFirstResume = false
    }


    companion object {
        const val ENTRY_TYPE_NORMAL = 0

        /**
         * Always writes both argument keys, so onCreate reads the values given here instead of the
         * missing-key defaults.
         */
        fun newInstance(
            entryType: Int = ENTRY_TYPE_NORMAL,
            isSearch: Boolean = false
        ): JifenTabFragment {
            val fragment = JifenTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }
}
