/*
 * Shows a centered dialog with this week's star gift and its reward. newInstance posts the
 * KindInfoBean as a sticky EventBus event and puts the text and behaviour options into arguments.
 * onCreate reads those arguments back, and eventInfo stores the bean in info. initView then fills
 * the gift and reward views from info, so the bean has to be delivered before the views are built.
 * onStart clears every sticky event, measures the root layout and sizes the dialog to that height.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.mine_fragment_dialog_jiangli_tip_zhouxing.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R

class JiangliZhouxingDialogFragment : BaseDialogFragment() {

    /*
   标题
    */
    private var title: String = ""
    private var content: CharSequence = ""
    private var confirmStr: String = ""
    private var cancelString: String = ""
    private var gravity: Int = 0

    /**
     * Controls both outside-touch dismissal and the back key; bundle.getBoolean returns false for
     * a missing key, but newInstance always writes it.
     */
    private var isCancel: Boolean = true
    private var isHideCancel: Boolean = false

    private var contentTextSize: Float = 14f

    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            confirmStr = bundle.getString("confirmStr") ?: ""
            title = bundle.getString("title") ?: ""
            cancelString = bundle.getString("cancelString") ?: ""
            gravity = bundle.getInt("gravity")
            content = bundle.getCharSequence("content") ?: ""
            isCancel = bundle.getBoolean("isCancel")
            isHideCancel = bundle.getBoolean("isHideCancel")
            // The "isShowAlpha" argument is stored in the inherited isClearAlpha field.
            isClearAlpha = bundle.getBoolean("isShowAlpha")
            contentTextSize = bundle.getFloat("contentTextSize")
        }
    }

    /**
     * Being sticky, an event posted before this subscriber registers is still delivered, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ZhouxingInfoEvent) {
        info = event.info
    }

    /**
     * Carries the bean from newInstance to the created fragment, since it is not put into the
     * arguments Bundle.
     */
    class ZhouxingInfoEvent {
        var info: KindInfoBean? = null
    }

    private var info: KindInfoBean? = null

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build, so visibility changes are ignored.
        if (!isInitView) return

        // Builds the root layout the first time the page becomes visible, if it was not built yet.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so when isCancel is false the back key does not close
        // the dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event -> //屏蔽返回键
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        mView.run {
            // An empty title falls back to the default heading.
            title_text.text = if (title.isEmpty()) "本周周星礼物和奖励" else title
            title_text.visibility = View.VISIBLE

            // Content of 10 characters or fewer resets the size to 14f; for example, empty content
            // (length 0) gives 14f.
            if (content.length <= 10) {
                contentTextSize = 14f
            }
            confirm_text.text = confirmStr

            confirm_text.setOnClickListener {
                if(AppUtil.isFastClick())return@setOnClickListener
                // The confirm callback runs before dismiss().
                if (mOnDismissListener != null) {
                    mOnDismissListener?.onConfirmClick()
                }

                dismiss()
            }

            cancel_img.setOnClickListener {
                if(AppUtil.isFastClick())return@setOnClickListener
                dismiss()
            }

            // If giftInfo is missing, the gift views keep their layout defaults.
            if(info?.giftInfo!=null){
                liwu_tip_img_zhouxing.setImageURL(info?.giftInfo?.url, 0)
                // A nonzero isZx shows the star badge; INVISIBLE hides it but keeps its space in
                // the layout.
                zhouxing_liwu_tip_img.visibility = if(info?.giftInfo!!.isZx!= 0) View.VISIBLE else View.INVISIBLE
                name_text_zhouxing.text = info?.giftInfo!!.name
                price_text_zhouxing.text = AppUtil.formatPrice(info?.giftInfo!!.price)+"钻石"
            }

            if(info?.txkInfo!=null){
                touxiang_tip_img_jiangli.setImageURL(info?.txkInfo!!.url, 0)
                name_text_jiangli.text = info?.txkInfo!!.name
                // A validDays of 7 shows "7天使用时间"; 0 or a negative value shows permanent use.
                shiyong_shijian_text_jiangli.text = if(info?.txkInfo!!.validDays > 0) "${info?.txkInfo!!.validDays}天使用时间" else "永久使用时间"
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Removes all sticky events, not only ZhouxingInfoEvent, so a later dialog does not
        // receive this bean again.
        EventBusUtil.removeAllSticky()

        // measure(0, 0) passes an UNSPECIFIED spec, so measuredHeight is the layout's natural
        // content height.
        mView.root_layout.measure(0, 0)

        // Centers the dialog at that height with the platform dialog animation.
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int
        = R.layout.mine_fragment_dialog_jiangli_tip_zhouxing

    companion object {
        fun newInstance(
            info: KindInfoBean?,
            content: CharSequence = "",
            title: String = "本周周星礼物和奖励",
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,
            confirmStr: String = "确定",
            cancelString: String = "取消",
            isHideCancel: Boolean = false,
            gravity: Int = Gravity.CENTER_VERTICAL,
            contentTextSize: Float = 14f
        ) =
            JiangliZhouxingDialogFragment().apply {
                // With a null info nothing is posted, and the gift and reward views stay unfilled.
                info?.let { info ->
                    EventBusUtil.postSticky(ZhouxingInfoEvent().apply {
                        this.info = info
                    })
                }
                // These keys must match the ones read in onCreate.
                arguments = Bundle().also {
                    it.putCharSequence("content", content)
                    it.putString("confirmStr", confirmStr)
                    it.putString("title", title)
                    it.putString("cancelString", cancelString)
                    it.putFloat("contentTextSize", contentTextSize)
                    it.putInt("gravity", gravity)
                    it.putBoolean("isCancel", isCancel)
                    it.putBoolean("isShowAlpha", isShowAlpha)
                    it.putBoolean("isHideCancel", isHideCancel)
                }
            }
    }
}
