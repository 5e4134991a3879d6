/*
 * Shows a signing screen with two agreement checkboxes and a confirm button that stay locked
 * behind a ten-tick countdown. initView builds and starts the countdown and wires the click
 * handlers. periodTime counts timeTotal down and rewrites the button label, and both checkbox
 * handlers and eventInfo ignore input until timeTotal reaches zero. A box can be ticked by tapping
 * it or by an EventBus event naming that agreement's page. Pressing the button checks both boxes,
 * then branches on the real-name status: it either opens the guild list or asks the user to
 * verify.
 */
package dravadex.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getshimingrenzheng
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.common.ViewPagerListActivity
import dravadex.hzy.app.common.WebViewActivity

/**
 * Describe: 入驻公会（协议）
 */
class ZhuboRenzhengInfoActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen from any Context with no extras, so all state begins fresh in
         * initView.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(
                Intent(
                    mContext,
                    ZhuboRenzhengInfoActivity::class.java
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_zhubo_renzheng
    }

    override fun getEmptyLayout(): View {
        // The !! throws if the inflated layout has no root_layout view.
        return findViewById<LinearLayout>(R.id.root_layout)!!
    }

    /**
     * 协议倒计时10秒
     * */
    private var timerUtilTime: TimerUtil? = null
    /**
     * Delay before the first tick and gap between ticks, passed unchanged to TimerUtil.startTimer,
     * which decides their units.
     */
    private val requestTimeDelayDuration: Long = 1000
    private val requestTimePeriodDuration: Long = 1000
    /**
     * Ticks left in the countdown, lowered by one per tick in periodTime. Starting at 10, the
     * tenth tick brings it to 0, and from then on the checkboxes and eventInfo accept input.
     */
    private var timeTotal: Int = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // The timer must be built before it is started, because startTimeUtil uses a safe call and
        // would silently do nothing on a null timerUtilTime.
        initTimeUtil()
        startTimeUtil()
        val mImmersionBar = immersionBar()
        AppUtil.setFullScreenAndMarginImmersion(
            mImmersionBar,
            getMContext(),
            findViewById<LayoutHeader>(R.id.layout_header),
            true,
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我要签约")
        // Both boxes start unselected, which matches the 0.5 alpha given to the button further
        // down.
        findViewById<ImageView>(R.id.agree_img).isSelected = false
        //用户协议
        findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // While the countdown runs, a toast is shown and the box keeps its current state.
            if (timeTotal > 0) {
                showToast(
                    getMContext() as Activity,
                    "请仔细阅读用户协议后再进行选择"
                )
                return@setOnClickListener
            }
            findViewById<ImageView>(R.id.agree_img).isSelected =
                !findViewById<ImageView>(R.id.agree_img).isSelected
            // Recomputed after every toggle: full opacity only when both boxes are selected,
            // otherwise 0.5. For example, the agreement ticked but the management rules unticked
            // gives 0.5.
            findViewById<TextViewApp>(R.id.confirm_text).alpha =
                if (findViewById<ImageView>(R.id.agree_img).isSelected && findViewById<ImageView>(
                        R.id.agree_img_yinsi
                    ).isSelected
                ) 1.0F else 0.5F
        }
        findViewById<ImageView>(R.id.agree_img_yinsi).isSelected = false
        //主播管理制度
        findViewById<FrameLayout>(R.id.agree_layout_yinsi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (timeTotal > 0) {
                showToast(
                    getMContext() as Activity,
                    "请仔细阅读主播管理制度后再进行选择"
                )
                return@setOnClickListener
            }
            findViewById<ImageView>(R.id.agree_img_yinsi).isSelected =
                !findViewById<ImageView>(R.id.agree_img_yinsi).isSelected
            findViewById<TextViewApp>(R.id.confirm_text).alpha =
                if (findViewById<ImageView>(R.id.agree_img).isSelected && findViewById<ImageView>(
                        R.id.agree_img_yinsi
                    ).isSelected
                ) 1.0F else 0.5F
        }
        // Alpha only signals readiness, and a dimmed button still receives clicks, so the click
        // handler below checks each box itself.
        findViewById<TextViewApp>(R.id.confirm_text).alpha = 0.5F
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The user agreement is checked before the management rules, so with both unticked
            // only the first toast appears.
            if (!findViewById<ImageView>(R.id.agree_img).isSelected) {
                showToast(getMContext() as Activity, "请阅读并同意用户协议")
                return@setOnClickListener
            }
            if (!findViewById<ImageView>(R.id.agree_img_yinsi).isSelected) {
                showToast(getMContext() as Activity, "请阅读并同意主播管理制度")
                return@setOnClickListener
            }

            // A non-zero result from getshimingrenzheng leads to a conduct warning and then the
            // guild list. A result of 0 shows the verification prompt instead.
            if (getshimingrenzheng(getMContext() as Context) != 0) {
                // Set by onConfirmClick. If onDestroy runs after a confirm, this flag stops it
                // from opening the guild list and finishing a second time.
                var isConfirm = false
                val fragment = AppTipDialogFragment.newInstance(
                    "签约后严禁涉黄、涉政、涉赌、诱导未成年人消费等行为，一经核实将永久封禁账号并加入平台黑名单，情节严重者将移交公安机关依法处理并对涉及金额进行追讨",
                    "提示",
                    R.color.gray_3,
                    true,
                    true,
                    "我知道了",
                    "取消",
                    0,
                    0,
                    0,
                    0,
                    true
                )
                fragment.setMOnDismissListener(object :
                    BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        isConfirm = true
                        ViewPagerListActivity.newInstance(
                            mContext = getMContext(),
                            type = 30,
                            title = "选择签约公会"
                        )
                        finish()
                    }

                    // Cancelling or dismissing the warning also leads to the guild list, so the
                    // warning cannot halt the flow. Only isConfirm decides whether this callback
                    // acts.
                    override fun onDestroy() {
                        //点击取消也跳转选择公会页
                        if (!isConfirm) {
                            ViewPagerListActivity.newInstance(
                                mContext = getMContext(),
                                type = 30,
                                title = "选择签约公会"
                            )
                            finish()
                        }
                    }

                })
                fragment.show(
                    getMContext().supportFragmentManager,
                    AppTipDialogFragment::class.java.name
                )
            } else {
                // This branch leaves the activity open. Confirming opens the upload screen in
                // verification mode, and the user can come back here and press the button again.
                val fragment = AppTipDialogFragment.newInstance(
                    "签约前须先完成实名认证",
                    "提示",
                    R.color.gray_3,
                    true,
                    true,
                    "去认证",
                    "稍后认证"
                )
                fragment.setMOnDismissListener(object :
                    BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        //跳转实名认证
                        UploadInfoActivity.newInstance(
                            getMContext(),
                            pageState = "实名认证"
                        )
                    }
                })
                fragment.show(
                    getMContext().supportFragmentManager,
                    AppTipDialogFragment::class.java.name
                )
            }
        }

        findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // eventInfo compares against this same URL to select agree_img.
            WebViewActivity.newInstance(
                getMContext(),
                url = "${HttpClient.baseURLLocal}yuxinjiaoyou_userAgreement.html",
                title = "用户协议",
                isShowAction = true
            )
        }
        findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener {
        }
        // The initial label shows the full count, 10s, before the first tick arrives.
        findViewById<TextViewApp>(R.id.confirm_text).text = "我要签约 (${timeTotal}s)"

        initData()
    }

    /**
     * 协议倒计时
     * */
    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // After the decrement, counts 9 down to 1 rewrite the label with the number. At 0
                // the timer is cancelled and the label loses its count.
                timeTotal--
                if (timeTotal <= 0) {
                    cancelTimeUtil()
                    findViewById<TextViewApp>(R.id.confirm_text).text = "我要签约"
                } else
                    findViewById<TextViewApp>(R.id.confirm_text).text = "我要签约 (${timeTotal}s)"

            }
        })
    }

    /**
     * 开始计时
     */
    private fun startTimeUtil() {
        // Cancelling first stops a repeated call from leaving two timers that both decrement
        // timeTotal.
        cancelTimeUtil()
        timerUtilTime?.startTimer(
            (getMContext()) as Activity,
            requestTimeDelayDuration,
            requestTimePeriodDuration
        )
    }

    /**
     * 取消计时
     */
    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    override fun onDestroyAct() {
        // Stops the ticks so that periodTime no longer updates views once the activity is being
        // destroyed.
        cancelTimeUtil()
    }

    /**
     * Runs on the main thread because it touches views. Before the countdown ends the event is
     * ignored. Afterwards, a URL matching one of the two agreement pages only selects that box and
     * never clears it, unlike the tap handlers, which toggle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebViewActivity.AgreeXieyiInfoEvent) {
        if (timeTotal <= 0) {
            if (event.url == "${HttpClient.baseURLLocal}yuxinjiaoyou_zhuyishixiang.html") {
                findViewById<ImageView>(R.id.agree_img_yinsi).isSelected = true
                findViewById<TextViewApp>(R.id.confirm_text).alpha =
                    if (findViewById<ImageView>(R.id.agree_img).isSelected && findViewById<ImageView>(
                            R.id.agree_img_yinsi
                        ).isSelected
                    ) 1.0F else 0.5F
            } else if (event.url == "${HttpClient.baseURLLocal}yuxinjiaoyou_userAgreement.html") {
                findViewById<ImageView>(R.id.agree_img).isSelected = true
                findViewById<TextViewApp>(R.id.confirm_text).alpha =
                    if (findViewById<ImageView>(R.id.agree_img).isSelected && findViewById<ImageView>(
                            R.id.agree_img_yinsi
                        ).isSelected
                    ) 1.0F else 0.5F
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun retry() {
        // Shows the loading state first, then issues requestData again, which passes this activity
        // as mBaseView with null params.
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(
            mContext = getMContext(),
            mBaseView = this,
            params = null
        )
    }

    private fun initData() {

    }

    private fun initViewData(info: PersonInfoBean) {
    }

}
