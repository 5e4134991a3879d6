/*
 * Shows a dialog where the user writes a chat-room broadcast message and pays for one of two
 * tiers. Tab 0 uses the Min limit, price and id, and any other tab uses the Max ones.
 * requestConfig replaces the built-in defaults with server values, and initViewType applies them
 * to the current tab. Tab switches and edits keep a character counter up to date. Confirm checks
 * the text, notifies mOnDismissListener, then sends the chat room id, text and tier id. The shown
 * balance refreshes whenever a RefreshUserInfoEvent arrives.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_laba_input.view.*
import kotlinx.android.synthetic.main.main_item_tab_main_text.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.common.ViewPagerListActivity

class LabaInputDialogFragment : BaseDialogFragment() {

    /**
     * Filled from the "objectId" argument and sent as chatRoomId.
     */
    private var object_id = 0
    /**
     * Selects the tier. In the counter and in requestSendLaba, 0 means the Min fields and any
     * other value means the Max fields. initViewType does nothing for values other than 0 and 1.
     */
    var tabType = 0
    /**
     * When false, the dialog ignores touches outside it and the back key.
     */
    private var isCancel = true
    var content = ""
    /**
     * These limits, prices and ids are defaults until requestConfig succeeds. A config entry with
     * type 0 overwrites the Min group, type 1 overwrites the Max group, and other types are
     * ignored.
     */
    var maxLengthMin = 20
    var maxLengthMax = 30
    private var priceMin = 299.0
    private var priceMax = 599.0
    private var idMin = 1
    private var idMax = 2

    companion object {
        /**
         * Stores the values as fragment arguments so that onCreate can read them back even after
         * the fragment is recreated.
         */
        fun newInstance(objectId: Int = 0, content: String = "", isCancel: Boolean = true): LabaInputDialogFragment {
            return LabaInputDialogFragment().apply {
                val bundle = Bundle()
                bundle.putString("content", content)
                bundle.putInt("objectId", objectId)
                bundle.putBoolean("isCancel", isCancel)
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_laba_input
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout) as FrameLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // If the argument is missing, content becomes empty and no preset text is shown.
            content = bundle.getString("content") ?: ""
            isCancel = bundle.getBoolean("isCancel")
            object_id = bundle.getInt("objectId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until initView has run. After that, it builds the root and fetches the
        // config the first time the fragment becomes visible while isInitRoot is false.
        if (!isInitView)
            return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Runs on every view creation, so the config is requested again each time the view is
        // rebuilt.
        initRootLayout()
        initData()
        return mView
    }


    /**
     * Replaces the length filter, then redraws the counter and price for the given tier. For
     * example, 5 characters on tab 0 with maxLengthMin 20 show "5/20". It is called from initView,
     * on each tab change and after the config arrives.
     */
    internal fun initViewType(type: Int) {
        when (type) {
            0 -> {
                AppUtil.setLengthInputFilter(mView.content_edit, maxLengthMin)

                if (mView.content_edit.text.isNullOrEmpty()) {
                    mView.content_num_tip_text.text = "0/$maxLengthMin"
                } else {
                    mView.content_num_tip_text.text = mView.content_edit.text.length.toString() + "/" + maxLengthMin
                }
                mView.price_tip_text.text = "本条" + AppUtil.formatPrice(priceMin) + "钻石"
            }
            1 -> {
                AppUtil.setLengthInputFilter(mView.content_edit, maxLengthMax)

                if (mView.content_edit.text.isNullOrEmpty()) {
                    mView.content_num_tip_text.text = "0/$maxLengthMax"
                } else {
                    mView.content_num_tip_text.text = mView.content_edit.text.length.toString() + "/" + maxLengthMax
                }
                mView.price_tip_text.text = "本条" + AppUtil.formatPrice(priceMax) + "钻石"
            }
        }
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consume the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK)
                // Returning true consumes the back key, so a dialog that cannot be cancelled stays
                // open.
                !isCancel
            else
                false
        }

        initViewType(tabType)

        mView.tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab != null) {
                    tabType = tab.position
                    LogUtil.show("tabType:$tabType", "tabLayout")

                    // Switching to tab 0 cuts longer text down to maxLengthMin before the shorter
                    // filter is applied. For example, 25 characters become the first 20, and the
                    // cursor moves to the end. Text is never cut when switching to another tab.
                    if (tabType == 0 && !mView.content_edit.text.isNullOrEmpty() && mView.content_edit.text.length > maxLengthMin) {
                        val content = mView.content_edit.text.subSequence(0, maxLengthMin).toString()
                        mView.content_edit.setText(content)
                        mView.content_edit.setSelection(content.length)
                    }
                    initViewType(tabType)
                }
            }
        })
        //初始化Tab
        val tabTitles = ArrayList<String>()
        tabTitles.add("小喇叭")
        tabTitles.add("大喇叭")
        for (i in 0 until tabTitles.size) {
            // If a tab is missing, this returns from initView, so none of the setup below runs.
            val tab = mView.tab_layout.getTabAt(i) ?: return

            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = view

            view.tab_img.visibility = View.INVISIBLE
            view.tab_img2.setVisibilityBySelected(true)
            // The first tab starts with tab_img2 and tab_text2 visible. Every other tab shows only
            // tab_text.
            view.tab_img2.visibility = if (i == 0) View.VISIBLE else View.INVISIBLE

            view.tab_text.setVisibilityBySelected(true)
            view.tab_text.visibility = if (i == 0) View.INVISIBLE else View.VISIBLE

            view.tab_text.setBoldBySelected(true)
            view.tab_text.text = tabTitles[i]
            view.tab_text.setTextColor(mView.resources.getColor(R.color.gray_3))
            // The minimum width allows 18dp per title character plus 6dp. Each term is converted
            // separately, so a 3-character title gets 3×dp2px(18)+dp2px(6) pixels.
            view.tab_text.minWidth = AppUtil.dp2px(18f) * tabTitles[i].length + AppUtil.dp2px(6f)

            view.tab_text2.setVisibilityBySelected2(true)
            view.tab_text2.setTextColor(mView.resources.getColor(R.color.gray_3))
            view.tab_text2.visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            view.tab_text2.setBoldBySelected(true)
            view.tab_text2.text = tabTitles[i]
            view.tab_text2.minWidth = AppUtil.dp2px(18f) * tabTitles[i].length + AppUtil.dp2px(6f)

            view.isSelected = (i == 0)
        }

        // The width is the screen width minus 24dp and 16dp on each side.
        mView.content_edit.maxWidth = AppUtil.displayW - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2
        mView.content_tip_text.maxWidth = AppUtil.displayW - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2
        mView.content_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads tabType when each edit happens, so the counter follows the tier selected
                // at that moment.
                if (tabType == 0) {
                    if (mView.content_edit.text.isNullOrEmpty()) {
                        mView.content_num_tip_text.text = "0/$maxLengthMin"
                    } else {
                        mView.content_num_tip_text.text = mView.content_edit.text.length.toString() + "/" + maxLengthMin
                    }
                } else {
                    if (mView.content_edit.text.isNullOrEmpty()) {
                        mView.content_num_tip_text.text = "0/$maxLengthMax"
                    } else {
                        mView.content_num_tip_text.text = mView.content_edit.text.length.toString() + "/" + maxLengthMax
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        if (content.isNotEmpty()) {
            mView.content_edit.setText(content)
            // The cursor is moved after layout. If the length filter shortened the preset text,
            // content.length can be past the end of the text, and setSelection would throw, so the
            // exception is caught.
            mView.content_edit.post {
                try {
                    mView.content_edit.setSelection(content.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        mView.shuliang_tip_layout.visibility = View.VISIBLE
        // The balance starts from the locally stored value. A PaySuccessEvent is posted on opening
        // as well as after each successful send.
        mView.yue_tip_text.text = AppUtil.formatPrice(getBanlance(mContext))
        EventBusUtil.post(PaySuccessEvent())

        mView.chongzhi_text.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // Opens the activity with type 17 and closes the dialog.
            ViewPagerListActivity.newInstance(mContext, 17, "我的钻石")
            dismiss()
        }

        mView.close_img.setOnClickListener { dismiss() }
        mView.cancel_text.setOnClickListener { dismiss() }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            val content = mView.content_edit.text.toString()
            // The forbidden-word check runs before the empty check. The listener is notified
            // before the request starts, so it is called even when the send later fails.
            if (MinganciUtil.isContainMinganci(mContext, content))
                showToast(mContext as Activity, "含违禁内容请重新输入")
            else if (content.isEmpty())
                showToast(mContext as Activity, "请输入内容")
            else {
                mOnDismissListener?.onConfirmClick(content)
                requestSendLaba(content)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with 0,0 (UNSPECIFIED in both directions) gives the content's natural height,
        // which becomes the height of the centered dialog.
        mView.root_layout.measure(0, 0)
        val h = mView.root_layout.measuredHeight
        setDialogHeight(h, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    private fun initData() {
        requestConfig()
    }

    private fun requestConfig() {
        BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().getLabaConfig(), mContext,
                mContext as BaseView, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                // Drops a response that arrives after the fragment has been detached, because the
                // views and context are no longer valid.
                if (activity == null || !isAdded)
                    return
                t.data?.let {
                    it.forEach { data ->
                        if (data.type == 0) {
                            idMin = data.id
                            maxLengthMin = data.maxSize
                            priceMin = data.price
                        } else if (data.type == 1) {
                            idMax = data.id
                            maxLengthMax = data.maxSize
                            priceMax = data.price
                        }
                    }
                    // Redraws the current tier only when the response has data. A null list keeps
                    // the defaults.
                    initViewType(tabType)
                }
            }

            override fun error(error: String?) {
                if (activity == null || !isAdded)
                    return
                showToast(mContext as Activity, error)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshUserInfoEvent) {
        // Events that arrive before the root layout is built are ignored.
        if (!isInitRoot)
            return
        mView.yue_tip_text.text = AppUtil.formatPrice(getBanlance(mContext))
    }

    internal fun requestSendLaba(content: String) {
        // The loading indicator is hidden in both next and error, except when the fragment is
        // already detached.
        showDialogLoading(true)
        val send = BaseRequestBody.ChatRoomInfo()
        send.chatRoomId = object_id.toString()
        send.content = content
        // Uses the tier id that was current at send time, either a server id or the default 1 or
        // 2.
        send.megaphoneId = if (tabType == 0) idMin.toString() else idMax.toString()

        BaseRequestUtil.requestApiAny(
                BaseRequestUtil.getHttpApi().sendLaba(send),
                mContext, mContext as BaseView, object : HttpObserver<Any?>(mContext) {
            override fun next(t: BaseResponse<Any?>) {
                if (activity == null || !isAdded)
                    return
                showDialogLoading(false)
                EventBusUtil.post(PaySuccessEvent())
                dismiss()
            }

            override fun error(error: String?) {
                if (activity == null || !isAdded)
                    return
                showDialogLoading(false)
                showToast(mContext as Activity, error)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The branch is empty, so onResume only does what the base class does.
        if (!isInitRoot) {
        }
    }
}
