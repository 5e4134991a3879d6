/*
 * Shows a one-field input dialog whose options are packed into arguments by newInstance and
 * unpacked in onCreate into the flags that initView uses to choose input filters and validation.
 * While the user types, a TextWatcher checks whether the text is a number and, if it is, asks the
 * server through requestZuanshiNum for a value shown under the field; replies for text that has
 * since changed are dropped. The confirm button and, when newlines are disallowed, the IME Done
 * action run the same chain of checks, then pass the text to mOnDismissListener.onConfirmClick and
 * dismiss. Keyboard visibility callbacks from KeyBoardUtil, the pause/resume handlers and a
 * repeating TimerUtil that re-lays out the root share the isPause flag, so a keyboard hide caused
 * by pausing does not close the dialog.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R

class InputChongzhiDialogFragment : BaseDialogFragment() {

    /**
     * Created lazily in addOnSoftKeyBoardVisibleListener, which registers this fragment for
     * showKeyBoard callbacks; its listener is removed in onDestroyAct.
     */
    private var keyBoardUtil: KeyBoardUtil? = null
    /**
     * Built in initView, started from the delayed task in onResume, and cancelled in onPause,
     * onDestroyAct and before every restart.
     */
    private var timerUtilTime: TimerUtil? = null

    private var isCancel = true//点击dialog外部，是否消失
    private var isInputNumber = false//是否是数字类型的输入框
    private var isInputFloat = false//是否输入体也保留小数。
    internal var isMustContent = false//是否必须输入内容
    /**
     * Set in onPause and cleared by the next showKeyBoard call, which then returns early, so the
     * keyboard hiding because of the pause does not dismiss the dialog.
     */
    private var isPause = false
    private var isPwd = false//是否是登录密码输入框
    /**
     * No argument sets this, so it stays false in the shown code, and a field holding text keeps
     * the dialog open when the keyboard hides.
     */
    private var isDismissByHideKeyboard = false//输入内容不为空时，键盘隐藏是否也消失
    internal var contentHint = ""
    private var maxLength = 60
    private var contentComment = ""
    private var eventType = ""
    private var titleStr = ""
    /**
     * Passed unchanged with isMax to AppUtil.setFloatPriceEdit when isInputNumber is set; -1.0 is
     * the default used both here and in newInstance.
     */
    private var isMin = -1.0//最小位数
    private var isMax = -1.0//最大位数
    private var isAllowEnter = true//是否允许换行
    internal var isAllowLianxuNum = true//是否允许连续4位以及以上数字

    /**
     * 设置显示隐藏的的view
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<View>(R.id.root_layout) as LinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written in newInstance. A missing boolean reads as false,
        // maxLength as 0 and the doubles as 0.0, while a missing string becomes "". Without any
        // arguments, the field initializers apply instead, for example maxLength 60.
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            isInputNumber = arguments!!.getBoolean("isInputNumber")
            isInputFloat = arguments!!.getBoolean("isInputFloat")
            isMustContent = arguments!!.getBoolean("isMustContent")
            isPwd = arguments!!.getBoolean("isPwd")
            isAllowEnter = arguments!!.getBoolean("isAllowEnter")
            isAllowLianxuNum = arguments!!.getBoolean("isAllowLianxuNum")
            eventType = arguments!!.getString("eventType") ?: ""
            titleStr = arguments!!.getString("titleStr") ?: ""
            contentComment = arguments!!.getString("content") ?: ""
            contentHint = arguments!!.getString("contentHint") ?: ""
            maxLength = arguments!!.getInt("maxLength")
            isMax = arguments!!.getDouble("isMax")
            isMin = arguments!!.getDouble("isMin")
        }
    }

    /**
     * Builds the layout lazily: only once the base class reports the view initialized and visible,
     * and only if the root has not already been built, so repeated visibility changes do not
     * rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    /**
     * Order matters: the pause flag is checked first, then the text content, and only then is
     * isShow looked at. For example, if "50" is typed and the keyboard hides, the dialog stays
     * open; if the field is empty, the dialog is dismissed.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:" + isShow + "=====height:" + height, "location")
        if (isPause) {
            isPause = false
            return
        }
        if (!isDismissByHideKeyboard && !TextUtils.isEmpty(mView!!.findViewById<MsgEditText>(R.id.comment_edit).text)) {//有输入内容时不消失
            return
        }
        if (!isShow) {//键盘隐藏消失
            dismiss()
        }
    }

    /**
     * 软键盘事件处理回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MsgEditText.BackPressedEvent) {
        // Back events that arrive before the root is built are ignored, so dismiss is never called
        // on a dialog that is not set up.
        if (!isInitRoot())
            return
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Stops the relayout timer and detaches the keyboard listener so neither keeps calling into
     * this fragment after it is destroyed.
     */
    override fun onDestroyAct() {
        cancelTimeUtil()
        if (keyBoardUtil != null) {
            keyBoardUtil!!.removeListener()
        }
    }

    /**
     * Builds the root layout and runs initData here as well, then returns the base class's mView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * 初始化布局和各输入、点击事件
     */
    override fun initView(mView: View) {
        // The timer object must exist before onResume posts startTimeUtil; otherwise the safe call
        // there would silently do nothing.
        initTimeUtil()
        val root_layout = mView.findViewById<View>(R.id.root_layout) as LinearLayout
        addOnSoftKeyBoardVisibleListener(root_layout)

        //点击外部取消
        if (dialog != null) {
            // Touches outside the dialog close it only when isCancel is true.
            dialog!!.setCanceledOnTouchOutside(isCancel)
        }
        //点击物理返回键取消
        if (dialog != null)
            // Returning true for KEYCODE_BACK consumes the key when the dialog is not cancelable.
            // Every other key, and back when it is cancelable, returns false and gets the dialog's
            // default handling.
            dialog!!.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                    return@setOnKeyListener true
                }
                false
            }

        // Touches on this view dismiss the dialog on ACTION_DOWN when cancelable. The listener
        // returns false, so the touch is still passed on.
        mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }

        // When no title is given, the hint text is used as the title.
        mView.findViewById<TextViewApp>(R.id.title_text).text = if (titleStr.isEmpty()) contentHint else titleStr
        mView.findViewById<MsgEditText>(R.id.comment_edit).hint = "最少充值1"

        // Only one filter set is applied, in this priority: number, then password, then emoji
        // filtering with or without newlines. For example, if isInputNumber and isPwd are both
        // true, only the number filter is installed. The numeric length is capped at 11, so the
        // newInstance default of 500 becomes 11. The integer branch differs from the decimal
        // branch only by the trailing true.
        if (isInputNumber) {
            //数字输入，限制范围和长度
            if (isInputFloat)
                AppUtil.setFloatPriceEdit(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit) as EditText, isMin, isMax, 3, Math.min(maxLength, 11))
            else
                AppUtil.setFloatPriceEdit(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit) as EditText, isMin, isMax, 3, Math.min(maxLength, 11), true)
        } else if (isPwd) {//是否是密码输入
            // The password branch replaces all filters and caps the length at 50 regardless of
            // maxLength.
            mView.findViewById<MsgEditText>(R.id.comment_edit).filters = arrayOf(AppUtil.getInputFilterPwd(), InputFilter.LengthFilter(50))
        } else if (isAllowEnter) {
            AppUtil.setInputFilterEmoji(mView.findViewById<MsgEditText>(R.id.comment_edit) as EditText, maxLength)
        } else {//不允许换行符
            AppUtil.setInputFilterEnterEmoji(mView.findViewById<MsgEditText>(R.id.comment_edit) as EditText, maxLength)
        }

        // Preset text is loaded before the watcher is attached, so it does not trigger a server
        // request. The cursor is placed at the end of the text.
        if (contentComment.isNotEmpty()) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).setText(contentComment)
            mView.findViewById<MsgEditText>(R.id.comment_edit).setSelection(contentComment.length)
        }
        mView.findViewById<MsgEditText>(R.id.comment_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit that leaves a valid number fires a request. Any other text resets the
                // label to its plain caption, so an old count is not left showing.
                if (AppUtil.getContentIsNumber(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit) as EditText, "", false)) {
                    requestZuanshiNum(mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString())
                } else {
                    mView.findViewById<TextViewApp>(R.id.zuanshi_num_text).text = "钻石数量"
                }

                // Existing ForegroundColorSpans are removed before AppUtil.setMatchContentLimitNum
                // re-marks digit runs in the orange colour. Without this, highlights from earlier
                // text would stay on characters that no longer match.
                if (!isAllowLianxuNum) {
                    LogUtil.show("afterTextChanged正则匹配  comment_edit.text：" + mView.findViewById<MsgEditText>(R.id.comment_edit).text)

                    //检查是否连续4位及以上数字
                    if (s != null && !TextUtils.isEmpty(mView.findViewById<MsgEditText>(R.id.comment_edit).text)) {
                        val styleSpan = mView.findViewById<MsgEditText>(R.id.comment_edit).text!!.getSpans(0, mView.findViewById<MsgEditText>(R.id.comment_edit).text!!.length, ForegroundColorSpan::class.java)
                        if (styleSpan != null && styleSpan.isNotEmpty()) {
                            for (span in styleSpan) {
                                mView.findViewById<MsgEditText>(R.id.comment_edit).text!!.removeSpan(span)
                            }
                        }
                        AppUtil.setMatchContentLimitNum(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit).text, s, R.color.orange_f6b00)
                    }
                }
            }
        })

        //取消
        mView.findViewById<View>(R.id.cancel_text).setOnClickListener {
            //防止快速点击
            if (AppUtil.isFastClick()) {
                // Clicks that arrive too soon after the previous one are dropped.
                return@setOnClickListener
            }
            dismiss()
        }

        // With newlines disallowed, the field becomes single-line text with a Done action, and
        // Done runs the same checks as the confirm button.
        if (!isAllowEnter) {
            //回车键事件
            mView.findViewById<MsgEditText>(R.id.comment_edit).setInputType(EditorInfo.TYPE_CLASS_TEXT)
            mView.findViewById<MsgEditText>(R.id.comment_edit).setImeOptions(EditorInfo.IME_ACTION_DONE)
            mView.findViewById<MsgEditText>(R.id.comment_edit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        val content = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
                        // Checks run in a fixed order: required content, then sensitive words,
                        // then digit runs, then numeric validity. The first one that fails shows
                        // its toast and stops. Every path returns false, so the editor action is
                        // never reported as consumed.
                        if (isMustContent && TextUtils.isEmpty(content)) {
                            mContext.showToast(contentHint)
                            return false
                        }
                        if (MinganciUtil.isContainMinganci(mContext, content)) {
                            mContext.showToast("含违禁内容请重新输入")
                            return false
                        }
                        if (!isAllowLianxuNum) {
                            if (AppUtil.setMatchContentLimitNum(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit).text, mView.findViewById<MsgEditText>(R.id.comment_edit).editableText, R.color.orange_f6b00)) {
                                //不允许
                                mContext.showToast("不允许连续出现4位及以上数字，请修改")
                                return false
                            }
                        }
                        // The content must still pass as a number here, whatever input flags were
                        // given, before anything is passed on.
                        if (!AppUtil.getContentIsNumber(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit) as EditText, "", false)) {
                            mContext.showToast("请输入正确的充值金额")
                            return false
                        }
                        // The keyboard is hidden, then the listener receives the raw text, then
                        // the dialog closes.
                        AppUtil.hideInput(mContext)
                        mOnDismissListener?.onConfirmClick(content)
                        dismiss()
                    }
                    return false
                }
            })
        }

        // Same validation chain as the Done action, plus a fast-click guard; the listener sees
        // only text that passed every check.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //防止快速点击
                if (AppUtil.isFastClick()) {
                    return
                }
                val content = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
                if (isMustContent && TextUtils.isEmpty(content)) {
                    mContext.showToast(contentHint)
                    return
                }

                if (MinganciUtil.isContainMinganci(mContext, content)) {
                    mContext.showToast("含违禁内容请重新输入")
                    return
                }

                if (!isAllowLianxuNum) {
                    if (AppUtil.setMatchContentLimitNum(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit).text, mView.findViewById<MsgEditText>(R.id.comment_edit).editableText, R.color.orange_f6b00)) {
                        //不允许
                        mContext.showToast("不允许连续出现4位及以上数字，请修改")
                        return
                    }
                }
                if (!AppUtil.getContentIsNumber(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit) as EditText, "", false)) {
                    mContext.showToast("请输入正确的充值金额")
                    return
                }

                AppUtil.hideInput(mContext)
                mOnDismissListener?.onConfirmClick(content)
                dismiss()
            }
        })
    }

    /**
     * 输入内容变化事件
     */
    class InputContentEvent {
        var eventType = ""
        var content = ""
    }

    /**
     * 文字监听的处理
     */
    private class MyTextWatcher(fragment: InputChongzhiDialogFragment) : TextWatcher {

        /**
         * The weak reference means this watcher does not keep the fragment alive. afterTextChanged
         * does nothing once the fragment has been collected.
         */
        private val weakReference: WeakReference<InputChongzhiDialogFragment> = WeakReference(fragment)

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val fragment = weakReference.get()
            if (fragment != null) {
                //实时发送输入内容
                val event = InputContentEvent()
                event.eventType = fragment.eventType
                // The text is read from the fragment's field rather than from s, and the view must
                // still exist here because of the !! operator.
                event.content = fragment.mView!!.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
                EventBusUtil.post(event)
            }
        }
    }

    /**
     * 钻石数量
     */
    fun requestZuanshiNum(content: String) {
        // Replies arrive asynchronously and may come back out of order. Replies are ignored once
        // the fragment is detached. The stale-text check drops them too: if the user types "10"
        // and then "100", a late reply for "10" no longer matches the field and is discarded. A
        // null data value leaves the label unchanged, and errors are shown as a toast.
        BaseRequestUtil.requestApiDouble(BaseRequestUtil.httpApi.getZuanshiNum(content), mContext, this,
                object : HttpObserver<Double>(mContext) {

                    override fun next(t: BaseResponse<Double>) {
                        if (activity == null || !isAdded)
                            return
                        if (content != mView!!.findViewById<MsgEditText>(R.id.comment_edit).text.toString())
                            return
                        t.data?.let {
                            mView!!.findViewById<TextViewApp>(R.id.zuanshi_num_text).text = "钻石数量 " + AppUtil.formatPrice(it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        if (activity == null || !isAdded)
                            return
                        mContext.showToast(errorInfo)
                    }
                })
    }

    override fun onStart() {
        super.onStart()
        // The dialog height is set to one third of the display height; for example, 1920 pixels
        // gives 640.
        setDialogHeight(AppUtil.getDisplayH() / 3)
    }

    override fun onPause() {
        super.onPause()
        // Until the root is built there is no timer or keyboard state to pause.
        if (!isInitRoot())
            return
        cancelTimeUtil()
        LogUtil.show("onPause====", "location")
        // Set after cancelling the timer, so the keyboard hide that follows the pause is swallowed
        // by showKeyBoard instead of dismissing the dialog.
        isPause = true
        destroyActOnPause()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
        LogUtil.show("onResume====", "location")
        // The keyboard is shown 100 ms after resume, on the field's container, and the relayout
        // timer starts in the same task.
        mView!!.findViewById<View>(R.id.comment_layout_real).postDelayed({
            EditTextUtil.showSoft(mContext, mView!!.findViewById<MsgEditText>(R.id.comment_edit) as EditText)
            startTimeUtil()
        }, 100) //弹出键盘需要一定的时间
    }

    /**
     * Tells the base class not to treat pause as destruction.
     */
    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    private fun initTimeUtil() {
        // Each tick requests a new layout of the root, every 100 ms while the timer runs, so the
        // dialog keeps following keyboard height changes.
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (!isInitRoot())
                    return
                LogUtil.show("mView.root_layout.requestLayout", "keyboardHeight")
                //定时刷新布局
                mView!!.findViewById<LinearLayout>(R.id.root_layout).requestLayout()
            }
        })
    }

    /**
     * Delay before the first tick, in milliseconds, passed to TimerUtil.startTimer.
     */
    private val requestTimeDelayDuration = 100L//开启定时器前的延迟时间

    /**
     * Interval between ticks, in milliseconds.
     */
    private val requestTimePeriodDuration = 100L//定时器 轮询时，轮询一次的时间间隔

    /**
     * 开启定时器
     */
    private fun startTimeUtil() {
        // Any running schedule is cancelled first, so repeated resumes restart the timer instead
        // of adding a second one.
        cancelTimeUtil()
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    /**
     * 停止定时器
     */
    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    /**
     * 重试的时候回调
     */
    override fun retry() {
        super.retry()
    }

    private fun addOnSoftKeyBoardVisibleListener(view: View) {
        // One KeyBoardUtil is reused, so only a single instance exists and onDestroyAct can remove
        // its listener.
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, view, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_input_chongzhi
    }

    private fun initData() {

    }

    /**
     * newInstance writes every option under the exact key that onCreate reads back. Its maxLength
     * default of 500 is what callers normally get; the field's 60 only applies when the fragment
     * is created without arguments.
     */
    companion object {

        /**
         * @param eventType   事件类型
         * @param contentHint 提示内容
         * @param maxLength   最大输入个数
         * @param isInputNumber 是否是数字类型的输入框
         * @param isInputFloat 是否可输入小数
         * @param isCancel 是否可取消弹出框
         * @param isMin 最小位数
         * @param isMax 最大位数
         */
        fun newInstance(eventType: String,//修改的类型
                        contentHint: String,//默认显示内容
                        content: String,//输入框中的内容
                        maxLength: Int = 500,
                        isInputNumber: Boolean = false,
                        isInputFloat: Boolean = false,
                        isPwd: Boolean = false,
                        isCancel: Boolean = true,
                        isMin: Double = -1.0,
                        isMax: Double = -1.0,
                        titleStr: String = "",
                        isMustContent: Boolean = false,
                        isAllowEnter: Boolean = true,
                        isAllowLianxuNum: Boolean = true): InputChongzhiDialogFragment {
            val fragment = InputChongzhiDialogFragment()
            val bundle = Bundle()
            bundle.putString("eventType", eventType)
            bundle.putString("contentHint", contentHint)
            bundle.putString("titleStr", titleStr)
            bundle.putString("content", content)
            bundle.putInt("maxLength", maxLength)
            bundle.putDouble("isMin", isMin)
            bundle.putDouble("isMax", isMax)
            bundle.putBoolean("isPwd", isPwd)
            bundle.putBoolean("isAllowEnter", isAllowEnter)
            bundle.putBoolean("isAllowLianxuNum", isAllowLianxuNum)
            bundle.putBoolean("isInputNumber", isInputNumber)
            bundle.putBoolean("isInputFloat", isInputFloat)
            bundle.putBoolean("isMustContent", isMustContent)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

}
