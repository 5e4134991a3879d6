/*
 * A bottom-anchored dialog fragment that runs in one of two modes, chosen by the entryType
 * argument. In view mode it shows an existing entry's countdown, participation condition and
 * completion state. In publish mode it collects a condition choice and up to 200 characters of
 * text. The entry data does not travel in the arguments: newInstance posts it as a sticky
 * FudaiInfoEvent, and initView reads it from info, so info stays null unless that event reached
 * eventInfo first. Clicks report back through mOnDismissListener.onConfirmClick, and a
 * ShowDialogTipEvent can close the dialog or toggle its loading overlay.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.custom.SendGiftDialogFragment

class FudaiInputDialogFragment : BaseDialogFragment() {
    companion object {
        //福袋入口类型
        const val ENTRY_TYPE_FABU_FUDAI = 0//发布福袋入口类型
        const val ENTRY_TYPE_CHAKANFUDAI = 1//查看福袋

        //福袋入口类型
        fun newInstance(entryType: Int, fudaiInfo: DataInfoBean? = null
                        , isCancel: Boolean = true): FudaiInputDialogFragment {
            // Nothing is posted when fudaiInfo is null. Posting it as sticky lets a subscriber
            // that registers later still receive it, and with EventBus a new sticky post of the
            // same type replaces the previous one.
            fudaiInfo?.run {
                EventBusUtil.postSticky(FudaiInfoEvent().apply {
                    info = fudaiInfo
                })
            }
            // Only entryType and isCancel are kept in the arguments; the info object is not.
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
                putBoolean("isCancel", isCancel)
            }
            return FudaiInputDialogFragment().apply {
                arguments = bundle
            }
        }
    }
    //福袋入口类型
    private var entryType: Int = ENTRY_TYPE_FABU_FUDAI
    //是否能点击消失--true:可以;false:不可以
    private var isCancel = true

    class FudaiInfoEvent {
        var info: DataInfoBean? = null
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Missing keys fall back to the Bundle defaults: isCancel becomes false and entryType
            // becomes 0, which equals ENTRY_TYPE_FABU_FUDAI.
            isCancel = getBoolean("isCancel")
            entryType = getInt("entryType")
        }
    }

    private fun isFromChakanFudai(): Boolean {
        return entryType == ENTRY_TYPE_CHAKANFUDAI
    }

    /**
     * Because sticky is true, the most recently posted FudaiInfoEvent is delivered as soon as this
     * fragment registers, even though it was posted before the fragment existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: FudaiInfoEvent) {
        info = event.info
    }

    private var info: DataInfoBean? = null

    /**
     * This builds the root only when the views are initialised, the page is becoming visible and
     * the root has not been built yet. Any other combination leaves the current state alone.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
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

    private fun initData() {
    }

    //福袋剩余时间
    private var timeFudai = 0//剩余时间 秒
    private var timerUtilTimeFudai: TimerUtil? = null
    /**
     * The listener is created only in view mode. Otherwise timerUtilTimeFudai stays null, and the
     * safe calls in startTimeUtilFudai and cancelTimeUtilFudai do nothing.
     */
    private fun initTimeUtilFudai() {
        timerUtilTimeFudai = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (!isInitRoot()) {
                    return
                }
                // The count is clamped at zero but the timer keeps running. For example, with djs
                // = 3 the label reads 2秒, 1秒, 0秒 and then stays at 0秒 until cancelTimeUtilFudai
                // runs.
                timeFudai--
                if (timeFudai <= 0) {
                    timeFudai = 0
                }
                mView.findViewById<TextViewApp>(R.id.daojishi_tip_text_fudai)?.text = "${timeFudai}秒"
            }
        })
    }

    //开始倒计时
    private fun startTimeUtilFudai() {
        //防止重复
        cancelTimeUtilFudai()
        // The first tick comes after a 1000 ms delay and each later tick every 1000 ms, so the
        // first decrement happens one second after the initial value is shown.
        timerUtilTimeFudai?.startTimer(mContext as Activity?, requestTimeDelayDurationFudai, requestTimePeriodDurationFudai)
    }

    //关闭倒计时
    private fun cancelTimeUtilFudai() {
        timerUtilTimeFudai?.cancelTime()
    }

    override fun onDestroyAct() {
        cancelTimeUtilFudai()
    }

    private val requestTimeDelayDurationFudai = 1000L //延迟时间 一秒
    private val requestTimePeriodDurationFudai = 1000L //循环间隔时间 一秒一次

    override fun initView(mView: View) {
        // With isCancel false, touches outside the dialog do nothing. The key listener returns
        // true only for BACK in that case, which consumes the key so the dialog stays open.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { di, i, e ->
            i == KeyEvent.KEYCODE_BACK && !isCancel
        }

        if (isFromChakanFudai()) {
            initTimeUtilFudai()

            mView.findViewById<LinearLayout>(R.id.daojishi_tip_layout_fudai).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.canyutiaojian_tip_layout).visibility = View.VISIBLE
            // When info is null this whole block is skipped. The countdown and condition layouts
            // are still made visible, but their texts stay unset, no click listener is attached
            // and the timer never starts.
            info?.run {
                //剩余时间
                timeFudai = djs
                if (timeFudai <= 0) {//防止服务器给负数
                    timeFudai = 0
                }
                mView.findViewById<TextViewApp>(R.id.daojishi_tip_text_fudai)?.text = "${timeFudai}秒"
                //重新启动--重新启动能查看结果就需要每次都开始倒计时
                startTimeUtilFudai()
                //参与条件
                mView.findViewById<TextViewApp>(R.id.canyutiaojian_tip_text)?.
                        maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2 - AppUtil.dp2px(68f)
                // A cytjType of 0 gets the fixed text; any other value gets the prefix plus
                // content. String concatenation renders a null content as "null".
                mView.findViewById<TextViewApp>(R.id.canyutiaojian_tip_text)?.text = if (cytjType == 0) "加入粉丝团" else "发送评论:" + content
                //是否完成设定
                if (isWcTj != 0) {
                    mView.findViewById<TextViewApp>(R.id.wancheng_tip_text)?.text = "已完成"
                    mView.findViewById<TextViewApp>(R.id.confirm_text)?.text = "等待抽奖"
                } else {
                    mView.findViewById<TextViewApp>(R.id.wancheng_tip_text)?.text = "未完成"
                    //按钮更改
                    mView.findViewById<TextViewApp>(R.id.confirm_text)?.text = if (cytjType == 0) "加入粉丝团 参与抽奖" else "发送评论 参与抽奖"
                }

                mView.findViewById<LinearLayout>(R.id.canyutiaojian_input_layout).visibility = View.GONE
                //按钮设置 参与抽奖
                mView.findViewById<TextViewApp>(R.id.confirm_text)?.setOnClickListener {
                    //防止连续点击
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // onConfirmClick fires only when isWcTj is 0. Every click that passes the
                    // fast-click check still dismisses the dialog, whether or not the callback
                    // ran.
                    if (cytjType == 0) {
                        if (isWcTj == 0) {//未完成
                            mOnDismissListener?.onConfirmClick(0)
                        }
                    } else {
                        if (isWcTj == 0) {//未完成
                            mOnDismissListener?.onConfirmClick(content ?: "")
                        }
                    }

                    dismiss()
                }
            }
        } else {
            //发布福袋
            mView.findViewById<LinearLayout>(R.id.daojishi_tip_layout_fudai).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.canyutiaojian_tip_layout).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.confirm_text)?.text = "发福袋"

            // In publish mode the input area is shown and the countdown and condition rows are
            // hidden.
            mView.findViewById<LinearLayout>(R.id.canyutiaojian_input_layout).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.content_num_tip_text)?.text = "${0}/${200}"
            // The input filter and the counter both use 200, so the counter can never read more
            // than 200/200.
            AppUtil.setLengthInputFilter(mView.findViewById<EditTextApp>(R.id.content_edit), 200)
            mView.findViewById<EditTextApp>(R.id.content_edit)?.setMaxWidth(AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2)
            val maxLength = 200
            mView.findViewById<EditTextApp>(R.id.content_edit)?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // The counter reads the EditText directly instead of p0. For example, typing 37
                // characters shows "37/200", and clearing the field shows "0/200".
                override fun afterTextChanged(p0: Editable?) {
                    if (mView.findViewById<EditTextApp>(R.id.content_edit)?.text == null || mView.findViewById<EditTextApp>(R.id.content_edit).text.isEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.content_num_tip_text)?.text = "${0}/$maxLength"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.content_num_tip_text)?.text = "${mView.findViewById<EditTextApp>(R.id.content_edit).text.length}/$maxLength"
                    }
                }
            })
            //选择框
            mView.findViewById<TextViewApp>(R.id.jiaru_fensituan_select_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.fasong_pinglun_select_text)?.isSelected = false
            mView.findViewById<TextViewApp>(R.id.jiaru_fensituan_select_text).setOnClickListener {
                mView.findViewById<TextViewApp>(R.id.jiaru_fensituan_select_text).isSelected = true
                mView.findViewById<TextViewApp>(R.id.fasong_pinglun_select_text)?.isSelected = false
            }
            mView.findViewById<TextViewApp>(R.id.fasong_pinglun_select_text)?.setOnClickListener {
                mView.findViewById<TextViewApp>(R.id.jiaru_fensituan_select_text).isSelected = false
                mView.findViewById<TextViewApp>(R.id.fasong_pinglun_select_text)?.isSelected = true
            }

            mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                //选中评论
                if (mView.findViewById<TextViewApp>(R.id.fasong_pinglun_select_text)?.isSelected!!) {
                    val content = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
                    if (MinganciUtil.isContainMinganci(mContext, content)) {
                        mContext?.showToast("含违禁内容请重新输入")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(content)) {
                        mContext?.showToast("请输入口令内容")
                        return@setOnClickListener
                    }
                }
                // Join sends onConfirmClick(0), and otherwise the text is sent with 1. This branch
                // does not call dismiss; the ShowDialogTipEvent handler below can close the
                // dialog.
                if (mView.findViewById<TextViewApp>(R.id.jiaru_fensituan_select_text)?.isSelected!!) {
                    mOnDismissListener?.onConfirmClick(0)
                } else {
                    mOnDismissListener?.onConfirmClick(1, mView.findViewById<EditTextApp>(R.id.content_edit).text.toString())
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        //移除粘性数据
        EventBusUtil.removeAllSticky()
        // Measuring with 0 for both specs is MeasureSpec.UNSPECIFIED, so measuredHeight is the
        // root's natural content height. That height is used as the dialog height, at the bottom
        // of the screen and full width.
        mView.findViewById<View>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<View>(R.id.root_layout).measuredHeight, Gravity.BOTTOM
                , ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, false)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    /**
     * This subscriber is not sticky, so it reacts only to events posted while the fragment is
     * registered. Events are ignored until the root is built; isDismiss true closes the dialog,
     * and otherwise isShowDialogLoading shows or hides the loading overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendGiftDialogFragment.ShowDialogTipEvent) {
        if (!isInitRoot()) {
            return
        }
        if (event.isDismiss) {
            dismiss()
        } else {
            //加入loading
            showDialogLoading(event.isShowDialogLoading)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_fudai_input
    }
}
