/*
 * A screen that lets the user send a signing request to the guild whose id arrives as objectId.
 * When the view is built, a one-second countdown starts from timeTotal. Until it reaches zero, the
 * agreement checkbox (the selected state of agree_img) cannot be ticked, and the submit button
 * stays dimmed and can do nothing. initData and retry load the guild and leader details through
 * gonghuiInfo and fill the header views. Submitting posts jiaruGonghui and, on success, opens
 * MainActivity and finishes the host activity. A matching EventBus event from the notice page can
 * also tick the checkbox, but only after the countdown ends.
 */
package dravadex.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.MainActivity
import dravadex.hzy.app.R
import dravadex.hzy.app.common.WebViewActivity

class ShenqingQianyueFragment : BaseFragment() {

    private var entryType = 0
    /**
     * Both values are read from the arguments bundle in onCreate; objectId is the guild id sent
     * with the info request and with the signing request.
     */
    var objectId = 0

    /**
     * Drives the countdown; it is created in initView and cancelled when the count reaches zero or
     * the host is destroyed.
     */
    private var timerUtilTime: TimerUtil? = null
    /**
     * The first tick comes one delay after the start, then one tick per period; both are 1000.
     */
    private val requestTimeDelayDuration: Long = 1000L
    private val requestTimePeriodDuration: Long = 1000L

    /**
     * Ticks left before the checkbox can be used. Starting from 10, the label reads "(10s)", then
     * 9 down to 1, and on the tenth tick the count hits 0 and the label loses its counter.
     */
    var timeTotal = 10

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shenqing_qianyue
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout)
    }

    companion object {
        /**
         * Arguments are stored in a Bundle so onCreate can read them back; entryType defaults to
         * 0.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): ShenqingQianyueFragment {
            val fragment = ShenqingQianyueFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt yields 0 for a missing key, and null arguments leave both fields at 0.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mView is returned with !!, so the base call must already have set it before
        // initRootLayout runs.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView!!
    }

    /**
     * Lazy setup for paged fragments: nothing happens before the view exists, and the root is
     * built only on the first visible pass.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Same guard as setUserVisibleHint, here for show/hide transactions.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView())
            return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {

        // The countdown starts as soon as the view is built, whether or not the notice page is
        // ever opened.
        initTimeUtil()
        startTimeUtil()

        // A top margin equal to the status bar height keeps the header from being drawn under the
        // status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById<LayoutHeader>(R.id.layout_header), 0, AppUtil.getStatusHeight(mContext!!), 0, 0)

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("发起签约")

        val view = mView.findViewById<ImageView>(R.id.agree_img)
        view.isSelected = false

        // While timeTotal is above zero a click only shows a toast. Otherwise it flips the
        // selection and sets the confirm alpha to 1 when selected and 0.5 when not.
        mView.findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (timeTotal > 0) {
                    (mContext as Activity).showToast("请仔细阅读签约须知后再进行选择")
                    return
                }
                val view = mView.findViewById<ImageView>(R.id.agree_img)
                val view2 = mView.findViewById<ImageView>(R.id.agree_img)
                view.isSelected = !view2.isSelected

                val textv = mView.findViewById<TextViewApp>(R.id.confirm_text)
                val view3 = mView.findViewById<ImageView>(R.id.agree_img)
                textv.alpha = if (view3.isSelected) 1f else 0.5F
            }
        })
        val textv = mView.findViewById<TextViewApp>(R.id.confirm_text)
        // The confirm button starts dimmed and shows the full remaining count.
        textv.alpha = 0.5F
        val textv2 = mView.findViewById<TextViewApp>(R.id.confirm_text)
        textv2.text = "提交签约 ("+timeTotal+"s)"
        // Submission checks only the checkbox, and the checkbox can only be selected after the
        // countdown, so no request can go out before timeTotal reaches 0.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val view2 = mView.findViewById<ImageView>(R.id.agree_img)
                if (AppUtil.isFastClick()) {
                    return
                }
                if (!view2.isSelected) {
                    (mContext as Activity).showToast("请阅读并同意签约须知")
                    return
                }

                requestShenqingQianyue(objectId)
            }
        })
        mView.findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // This URL must match the string compared in eventInfo, or the event will not tick
                // the checkbox.
                WebViewActivity.newInstance(mContext as Context, "${HttpClient.baseURLLocal}yuxinjiaoyou_qianyuexuzhi.html", "签约须知", true)
            }
        })


    }

    /**
     * Each tick decrements first, so the label never shows the starting value again. At 0 the
     * timer cancels itself and the label returns to plain text.
     */
    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                timeTotal--
                if (timeTotal > 0) {
                    mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = "提交签约 ("+timeTotal+"s)"
                } else {
                    cancelTimeUtil()
                    mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = "提交签约"
                }
            }
        })
    }

    private fun startTimeUtil() {
        // Cancelling first means a repeated start does not leave an earlier schedule running
        // alongside the new one.
        cancelTimeUtil()
        if (timerUtilTime != null) {
            timerUtilTime!!.startTimer(mContext as Activity, requestTimeDelayDuration, requestTimePeriodDuration)

        }
    }

    private fun cancelTimeUtil() {

        if (timerUtilTime != null) {
            timerUtilTime!!.cancelTime()
        }
    }

    /**
     * Stops the countdown with the host, so no tick reaches mView after teardown.
     */
    override fun onDestroyAct() {
        cancelTimeUtil()
    }


    /**
     * Runs on the main thread. It is ignored until the root exists and the countdown is over; for
     * the notice URL it only selects, never deselects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebViewActivity.AgreeXieyiInfoEvent) {
        if (!isInitRoot()) {
            return
        }
        if (timeTotal > 0) {
            return
        }
        if (event.url == "${HttpClient.baseURLLocal}yuxinjiaoyou_qianyuexuzhi.html") {
            val view = mView!!.findViewById<ImageView>(R.id.agree_img)
            view.isSelected = true

            val textv = mView!!.findViewById<TextViewApp>(R.id.confirm_text)
            val view2 = mView!!.findViewById<ImageView>(R.id.agree_img)
            textv.alpha = if (view2.isSelected) 1f else 0.5F
        }
    }

    /**
     * Both first load and retry show the loading state and then fetch the guild details.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean = true) {


        // On success the common handler clears the loading state, then the views are filled only
        // if data is non-null; errors go to the common error handler.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.gonghuiInfo(objectId), mContext, this as BaseView, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ShenqingQianyueFragment as BaseView, null)
                t.data?.apply {
                    initViewDataInfo(this)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ShenqingQianyueFragment as BaseView, errorInfo, null)
            }
        })

    }

    /**
     * Fills the guild name, number, member count and logo, plus the leader's name and avatar,
     * falling back to morentouxiang. Tapping the guild number copies it, and tapping the leader
     * block opens that user's profile.
     */
    private fun initViewDataInfo(info: DataInfoBean) {

        mView!!.findViewById<TextViewApp>(R.id.name_text_gonghui).text = info.guildName

        mView!!.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).text = "公会ID：" + info.guildNumber

        mView!!.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.copy(mContext, info.guildNumber, "已复制")
            }

        })

        mView!!.findViewById<TextViewApp>(R.id.chengyuan_tip_text_gonghui).text = "成员：" + info.memberNumber + "人"

        mView!!.findViewById<TextViewApp>(R.id.name_text_huizhang).text = info.guildLeaderUserInfo.nickname

        mView!!.findViewById<ImageView>(R.id.header_icon_img_huizhang).setCircleImageUrl(info.guildLeaderUserInfo.headIcon, R.drawable.morentouxiang)

        mView!!.findViewById<ImageView>(R.id.huizhang_tip_img).setImageResource(R.drawable.huizhang)

        mView!!.findViewById<ImageView>(R.id.header_icon_img_gonghui).setImageURLRound(info.headIcon, AppUtil.dp2px(10F))

        mView!!.findViewById<LinearLayout>(R.id.huizhang_info_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                UserInfoActivity.newInstance(mContext as Context, info.guildLeaderUserInfo.userId)
            }

        })

    }

    /**
     * Sends the guild id as a string with isSignAnchor set to "1".
     */
    fun requestShenqingQianyue(guildId: Int) {

        val postBean = BaseRequestBody.JiazuInfo()

        postBean.guildId = guildId.toString()
        postBean.isSignAnchor = "1"
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.jiaruGonghui(postBean), mContext, this as BaseView, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ShenqingQianyueFragment as BaseView, null, 1)

                (mContext as Activity).showToastCenterText(t.msg)

                // After a success, the server message is shown, MainActivity is started and the
                // current activity is finished, so the user leaves this screen.
                MainActivity.newInstance(mContext)
                mContext?.finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ShenqingQianyueFragment as BaseView, errorInfo, null, 1)
            }
        })
    }

    /**
     * The first resume after the root is built only clears this flag; later resumes return without
     * further work.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

}
