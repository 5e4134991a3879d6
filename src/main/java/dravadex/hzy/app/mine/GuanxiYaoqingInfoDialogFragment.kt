/*
 * Shows an incoming relationship invitation in a dialog and lets the user accept or reject it.
 * newInstance puts only gxId and isCancel in the arguments. It hands the person data over as a
 * sticky GuanxiInfoEvent, which eventInfo stores in info. initView fills the views from info as it
 * is at that moment. The two buttons call requestChuliguanxi with status 1 or 2. On success that
 * call posts a refresh event and dismisses the dialog. onStart clears sticky events and sizes the
 * dialog to its measured content.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R

/**
 * 关系邀请信息页面
 */
class GuanxiYaoqingInfoDialogFragment : BaseDialogFragment() {

    //关系id
    private var gxId = 0
    /**
     * Set only by eventInfo. While it is null, initView leaves the default visibilities and the
     * labels are not filled.
     */
    private var info: PersonInfoBean? = null
    private var userInfo: PersonInfoBean? = null

    companion object {
        /**
         * A null info posts nothing, so the dialog opens with no person data.
         */
        fun newInstance(gxId: Int,
                        info: PersonInfoBean?,
                        isCancel: Boolean = true): GuanxiYaoqingInfoDialogFragment {
            info?.let {
                val event = GuanxiInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            return GuanxiYaoqingInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("gxId", gxId)
                    putBoolean("isCancel", isCancel)
                }
            }
        }
    }

    /**
     * Carries the PersonInfoBean from newInstance to eventInfo through the sticky bus.
     */
    class GuanxiInfoEvent {
        var info: PersonInfoBean? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_guanxi_yaoqing_info
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout_content)
    }

    //是否允许点击外部或返回键取消弹窗
    private var isCancel = true

    /**
     * With no arguments, gxId stays 0 and isCancel stays true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            gxId = it.getInt("gxId")
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 视图已初始化且当前可见时才初始化根布局
        if (!isInitView()){
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun retry() {

    }

    override fun initView(mView: View) {
        //设置点击外部是否可取消
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so with isCancel false back does not close the
        // dialog; other keys are not consumed.
        dialog?.setOnKeyListener { dialogInterface, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
                return@setOnKeyListener !isCancel
            }
            return@setOnKeyListener false
        }

        // These are the defaults used when info is absent: result text hidden, accept and reject
        // buttons shown.
        mView.findViewById<TextViewApp>(R.id.result_tip_text).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.confirm_layout).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.dengji_tip_layout_fensi_parent).visibility = View.GONE

        info?.let {
            // Status 0 is pending. Any other status shows the result text and hides the buttons.
            // For example, status 2 shows the rejected sentence in red_f50, and status 1 shows the
            // agreed sentence in gray_3.
            mView.findViewById<TextViewApp>(R.id.result_tip_text).visibility = if (it.status != 0) View.VISIBLE else View.GONE
            //状态 0默认（待处理） 1同意 2拒绝
            mView.findViewById<TextViewApp>(R.id.result_tip_text).text = "${if (it.status == 1) "已同意和" else "已拒绝和"}${it.userInfo.nickname}成为${it.gxConfigName}关系"
            mView.findViewById<TextViewApp>(R.id.result_tip_text).setTextColor(if (it.status == 1) mView.resources.getColor(R.color.gray_3) else mView.resources.getColor(R.color.red_f50))
            mView.findViewById<LinearLayout>(R.id.confirm_layout).visibility = if (it.status == 0) View.VISIBLE else View.GONE

            mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(it.userInfo.headIcon)
            mView.findViewById<TextViewApp>(R.id.name_text).text = it.userInfo.nickname

            // A sex of 0 leaves the image unselected; any other value selects it.
            mView.findViewById<ImageView>(R.id.sex_tip_img).isSelected = it.userInfo.sex != 0

            mView.findViewById<TextViewApp>(R.id.fensi_num_text).text = "${it.vermicelliCount}"

            // days 7 gives "7天" followed by the relationship name; a value of 0 or less gives "永久"
            // instead.
            mView.findViewById<TextViewApp>(R.id.guanxi_tip_text).text = "${if (it.days > 0) "${it.days}天" else "永久"}${it.gxConfigName}"

            mView.findViewById<TextViewApp>(R.id.liwu_name_text).text = it.giftName
            mView.findViewById<TextViewApp>(R.id.liwu_price_text).text = AppUtil.getFormatNumber(it.giftPrice)

            mView.findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(it.giftImgUrl, 0)

            mView.findViewById<TextViewApp>(R.id.name_tip_text).maxWidth = AppUtil.displayW
            mView.findViewById<TextViewApp>(R.id.name_tip_text).text = "${it.userInfo.nickname}想要和你成为${it.gxConfigName}关系"
            mView.findViewById<TextViewApp>(R.id.content_tip_text).maxWidth = AppUtil.displayW
            mView.findViewById<TextViewApp>(R.id.content_tip_text).text = "24小时内未同意或拒绝，信物将退回给对方"
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // 2 is the rejected status in the scheme above.
            requestChuliguanxi(2)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // 1 is the agreed status.
            requestChuliguanxi(1)
        }
    }

    /**
     * 处理关系申请
     */
    private fun requestChuliguanxi(
        status: Int
    ) {
        // Sends gxId and the chosen status as strings in the request body. Loading stays visible
        // until one of the callbacks runs.
        showDialogLoading(true)
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.chuliGuanxiShenqing(BaseRequestBody.JiazuInfo().apply {
            id = "${this@GuanxiYaoqingInfoDialogFragment.gxId}"
            this.status = "${status}"
        }), mContext, this as BaseView, object : HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                // Nothing is touched if the activity is gone or the fragment is detached, so a
                // late response cannot update a closed dialog.
                activity?.let {
                    if (!this@GuanxiYaoqingInfoDialogFragment.isAdded)
                        return@let
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@GuanxiYaoqingInfoDialogFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                    // The refresh event is posted before dismiss, so its subscribers receive it
                    // even though this dialog closes.
                    EventBusUtil.post(GuanxiListNewFragment2.RefreshGuanxiInfoEvent())
                    dismiss()
                }
            }

            override fun error(errorInfo: String) {
                activity?.let {
                    if (!this@GuanxiYaoqingInfoDialogFragment.isAdded)
                        return@let
                    showDialogLoading(false)
                    // On error only the loading indicator is hidden, so the dialog stays open and
                    // the user can choose again.
                    BaseRequestUtil.errorInfoCommon(mContext, this@GuanxiYaoqingInfoDialogFragment, errorInfo, null, 1)
                }
            }
        })
    }

    private fun initData() {
    }

    private fun initViewData(personInfo: PersonInfoBean) {
    }

    private fun requestUserInfo() {
    }

    override fun onStart() {
        super.onStart()
        // This clears every sticky event on the bus, not only GuanxiInfoEvent, so a stale
        // invitation is not redelivered to a later instance.
        EventBusUtil.removeAllSticky()
        // Measuring with UNSPECIFIED gives the content's natural height, which setDialogHeight
        // then uses as the dialog height.
        mView.findViewById<LinearLayout>(R.id.root_layout_content).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout_content).measuredHeight)
    }

    /**
     * Being sticky, this also receives the event posted before the fragment existed. It runs on
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: GuanxiInfoEvent){
        info = event.info
    }

}
