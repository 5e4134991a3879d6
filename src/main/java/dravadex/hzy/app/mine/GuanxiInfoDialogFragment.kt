/*
 * Shows a dialog about one link record (a PersonInfoBean) between the viewing user and another
 * user, lists the gifts configured for that record, and lets the user send one of them or ask the
 * server to dissolve the record. The record reaches the dialog as a sticky GuanxiInfoEvent posted
 * by newInstance and is caught by eventInfo, while userId and isCancel travel in the arguments
 * Bundle. onCreateView builds the views and starts requestData, which fills mList and drives the
 * grid adapter and the frame backgrounds. Selection lives in each item's isSelectBase flag and is
 * read back by the confirm button, which calls requestSendGift; its result arrives in
 * MyHttpObserverSendGift. initView and requestData both read guanxiInfo, so it must be set before
 * the views are built.
 */
package dravadex.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.util.isNoLoginToLogin

/**
 * Bottom dialog whose cancel behaviour, header, gift grid and network calls all share the fields
 * below and the mList gift list.
 */
class GuanxiInfoDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * The record is not put in the Bundle but posted as a sticky event. When guanxiInfo is
         * null nothing is posted, so unless some other GuanxiInfoEvent is still sticky, the header
         * block in initView is skipped and requestData sends a null relationId.
         */
        fun newInstance(userId: Int, guanxiInfo: PersonInfoBean?, isCancel: Boolean = true): GuanxiInfoDialogFragment {
            if (guanxiInfo != null) {
                val event = GuanxiInfoEvent()
                event.guanxiInfo = guanxiInfo
                EventBusUtil.postSticky(event)
            }
            val fragment = GuanxiInfoDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt("userId", userId)
                putBoolean("isCancel", isCancel)
            }
            return fragment
        }
    }

    /**
     * Plain carrier for the record so it can travel over the event bus instead of the arguments
     * Bundle.
     */
    class GuanxiInfoEvent {
        var guanxiInfo: PersonInfoBean? = null
    }

    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    override fun getEmptyLayout() = mView.findViewById<LinearLayout>(R.id.content_info_layout)
    /**
     * When false, outside touches, the back key and taps on the top overlay no longer close the
     * dialog.
     */
    private var isCancel = true
    /**
     * The viewing user's id; initView compares it with guanxiInfo.userId to decide which side of
     * the record is the other party.
     */
    private var userId = 0
    private var selectGxId = 0
    private var isFirstResume = true
    /**
     * While true, initData skips its load; requestSearchData sets it back to false.
     */
    private var isSearch = false
    /**
     * The other party's id, set in initView from guanxiInfo and used as the gift recipient; it
     * stays 0 when there is no record.
     */
    private var targetId = 0
    private var guanxiInfo: PersonInfoBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always writes both keys; if arguments lack them, getBoolean and getInt fall
        // back to false and 0.
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            userId = getInt("userId")
        }
    }

    /**
     * Sticky subscription on the main thread, so the most recent GuanxiInfoEvent is delivered as
     * soon as this instance registers with the bus, even though it was posted before the fragment
     * existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: GuanxiInfoEvent) {
        guanxiInfo = event.guanxiInfo
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the base class reports its views are ready; after that the root is
        // built and data loaded once, the first time the dialog becomes visible.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host activity window and the dialog window are set not to resize for the
        // keyboard, so opening the search field does not push the bottom-anchored layout up.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // The root is built and the first load starts right here, not waiting for visibility.
        initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false

    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Outside taps close the dialog only when isCancel is true.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so Back is swallowed only when the dialog is not
        // cancelable; otherwise it falls through to the default dismiss.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Overlay above the panel: a touch-down on it closes a cancelable dialog. Returning false
        // leaves the event unconsumed.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        //取消
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        val searchEdit = mView.findViewById<EditTextApp>(R.id.search_edit)
        // Blocks emoji and caps the query at 50 characters.
        searchEdit.filters = arrayOf<InputFilter>(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(50))
        // The search button, the search text and the keyboard search action below all do the same
        // thing: hide the keyboard, read the field and pass it to insertHistory, which reloads the
        // list.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext as Context, mView.findViewById<EditTextApp>(R.id.search_edit))
            val search = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(search)
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext as Context, mView.findViewById<EditTextApp>(R.id.search_edit))
            val search = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(search)
        }
        // Every touch is handed to setRect along with the event, and false lets the EditText keep
        // its normal touch handling.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Refreshes the field's trailing input_delete drawable on every edit; clearing the
                // field to empty also reloads with an empty keyword.
                setDrawable(mContext, mContext, mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)
                if (s.isNullOrEmpty()) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)
                EditTextUtil.hideSoft(mContext as Context, mView.findViewById<EditTextApp>(R.id.search_edit))
                val search = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(search)
            }
            // Returns false even after handling the search action, so the event is not consumed.
            false
        }
        // The record stores two sides; the one that is not userId is shown and becomes targetId.
        // Example: with userId 7, a record with userId 7 and toUserId 9 gives target 9, and a
        // record with userId 9 and toUserId 7 also gives target 9.
        if (guanxiInfo != null) {
            val targetInfo = if (guanxiInfo!!.userId == userId) {
                targetId = guanxiInfo!!.toUserId
                guanxiInfo!!.toUserInfo
            } else {
                targetId = guanxiInfo!!.userId
                guanxiInfo!!.userInfo
            }
            val headerIconImg = mView.findViewById<CircleImageView>(R.id.header_icon_img)
            headerIconImg.setCircleImageUrl(targetInfo?.headIcon)
            mView.findViewById<TextViewApp>(R.id.name_text).text = targetInfo?.nickname
            mView.findViewById<TextViewApp>(R.id.guanxi_text).text = "Lv." + guanxiInfo!!.grade + " " + guanxiInfo!!.relationName
            // Day count is the current time minus the record's createTime, converted by timToLong
            // and then getDaysByMs.
            mView.findViewById<TextViewApp>(R.id.guanxi_tianshu_text).text = "一起" + FormatTimeUtil.getDaysByMs(System.currentTimeMillis() - guanxiInfo!!.createTime.timToLong()) + "天"
            // Asks for confirmation first; only onConfirmClick of the tip dialog sends the
            // request.
            mView.findViewById<TextViewApp>(R.id.jiechu_guanxi_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                val name = targetInfo?.nickname
                AppTipDialogFragment.newInstance("确定解除你与“$name”的" + guanxiInfo!!.relationName + "关系吗？").apply {
                    clearAlpha = false

                    mOnDismissListener = object : OnDismissListener {
                        override fun onConfirmClick() {
                            requestJiechuguanxi()
                        }
                    }
                    show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
            // bgType 1 to 5 picks a panel frame, and any other value falls back to style 1. The
            // same mapping is repeated in requestData and the item click handler, so all three
            // must stay in step.
            val bgResAll = when (guanxiInfo!!.bgType) {
                1 -> R.drawable.guanxikuang_1_big2
                2 -> R.drawable.guanxikuang_2_big2
                3 -> R.drawable.guanxikuang_3_big2
                4 -> R.drawable.guanxikuang_4_big2
                5 -> R.drawable.guanxikuang_5_big2
                else -> R.drawable.guanxikuang_1_big2
            }
            val infoLayout = mView.findViewById<LinearLayout>(R.id.guanxi_info_layout)
            infoLayout.setBackgroundResource(bgResAll)

            // Matching avatar frame for the same bgType, drawn over the head icon with 0 passed as
            // the placeholder.
            val bgRes = when (guanxiInfo!!.bgType) {
                1 -> R.drawable.guanxikuang_1_big_tx
                2 -> R.drawable.guanxikuang_2_big_tx
                3 -> R.drawable.guanxikuang_3_big_tx
                4 -> R.drawable.guanxikuang_4_big_tx
                5 -> R.drawable.guanxikuang_5_big_tx
                else -> R.drawable.guanxikuang_1_big_tx
            }
            val imgTxk = mView.findViewById<CircleImageView>(R.id.header_icon_img_txk)
            imgTxk.setCircleImageUrl(bgRes, 0)
        }

        // Scans the whole list, so if several items were flagged the last one wins. The chosen
        // bean itself is changed (num 1, recipient targetId) before sending, and an empty or
        // unselected list only shows a toast.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            var selectInfo: GiftListInfoBean.GiftListBean? = null
            for (bean in mList) {
                if (bean.isSelectBase) {
                    selectInfo = bean
                }
            }
            if (selectInfo != null) {
                selectInfo.num = 1
                selectInfo.userId = targetId
                requestSendGift(selectInfo, selectInfo.giftId, 1)
            } else {
                (mContext as Activity).showToast("暂无礼物")
            }
        }
    }

    //发送礼物
    private var isRequestSendGifting = false
    /**
     * isRequestSendGifting drops repeat taps while a send is in flight and is cleared by the
     * observer on both outcomes. When mContext.isNoLoginToLogin() returns false, nothing is sent
     * and the dialog closes.
     */
    private fun requestSendGift(giftInfoOut: GiftListInfoBean.GiftListBean, giftId: Int, num: Int) {
        if (isRequestSendGifting) {
            return
        }
        if (!mContext.isNoLoginToLogin()) {
            isRequestSendGifting = false
            dismiss()
            return
        }
        showDialogLoading(true)
        isRequestSendGifting = true
        val body = BaseRequestBody.ChatRoomInfo().apply {
            toUserId = targetId.toString()
            this.giftId = giftId.toString()
            this.num = num.toString()
        }
        // The observer holds the activity and this fragment only weakly, so a pending request does
        // not keep a closed dialog alive.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendGiftMessage(body), mContext, this, MyHttpObserverSendGift(giftInfoOut, giftId, num, mContext, this))
    }

    private class MyHttpObserverSendGift(
            val giftInfoOut: GiftListInfoBean.GiftListBean?,
            val giftId: Int,
            val num: Int,
            mContext: BaseActivity, mFragment: GuanxiInfoDialogFragment) : HttpObserver<JPushBean>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        /**
         * Runs only if both the activity and the fragment are still reachable; otherwise the
         * response is dropped.
         */
        override fun next(t: BaseResponse<JPushBean>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                fragment.isRequestSendGifting = false
                giftInfoOut?.apply {
                    if (t.data != null) {
                        //更新礼物信息
                        openGift = t.data!!.openGift
                        // Copies the response's gift state into the same bean the user picked, so
                        // the listener receives updated data.
                        openGiftList = t.data!!.openGiftList
                        giftList = t.data!!.giftList
                    }
                    //发完一次礼物回调一次
                    fragment.mOnDismissListener?.onConfirmClick(this)
                }
                // On success a PaySuccessEvent is posted, loading is hidden in both the activity
                // and the dialog, the server message is shown, and the dialog closes.
                EventBusUtil.post(PaySuccessEvent())
                activity.showDialogLoading(false)
                fragment.showDialogLoading(false)
                activity.showToastCenterText(t.msg)

                fragment.dismiss()
            }
        }

        /**
         * Failure resets the send flag and shows the error, but the dialog stays open for another
         * try unless the message contains 不足.
         */
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                fragment.isRequestSendGifting = false
                activity.showToast(errorInfo, true)
                activity.showDialogLoading(false)
                fragment.showDialogLoading(false)
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                    // In that case the listener is told through the no-argument onConfirmClick and
                    // the dialog closes.
                    fragment.mOnDismissListener?.onConfirmClick()
                    fragment.dismiss()
                }
            }
        }
    }

    //解除关系
    internal fun requestJiechuguanxi() {
        // Sends the record's id, or "0" when no record was received.
        showDialogLoading(true)
        val body = BaseRequestBody.JiazuInfo().apply {
            id = (guanxiInfo?.id ?: 0).toString()
        }
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.jiechuGuanxi(body), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                // Both callbacks return early once the fragment is detached, so no view or dialog
                // is touched after closing.
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                mContext.showToastCenterText(t.msg)
                dismiss()
                // After a successful removal the dialog closes and RefreshGuanxiInfoEvent is
                // posted.
                EventBusUtil.post(GuanxiListNewFragment2.RefreshGuanxiInfoEvent())
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                mContext.showToast(errorInfo)
            }
        })
    }

    /**
     * Stores the keyword in keyWord and starts a first-page reload through requestSearchData.
     */
    internal fun insertHistory(keyword: String) {
        keyWord = keyword
        requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not only GuanxiInfoEvent, so a later instance will
        // not pick up this record unless a new one is posted.
        EventBusUtil.removeAllSticky()
        // First sizes the dialog to the full screen content height at the bottom. After layout,
        // the post below resizes it to the measured root_layout height so it wraps its content.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            val rect = mView.findViewById<LinearLayout>(R.id.root_layout)
            val height = rect.height
            setDialogHeight(height, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    private fun initData() {
        // Skipped while a search is pending; the load then comes from requestSearchData.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Retry from the empty view shows the full-page loader and reloads.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        // Ignored until the root layout exists. An empty list shows the full-page loader, and a
        // filled list shows a loading dialog only when visible.
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private fun requestData(isFirst: Boolean = true) {
        // Loads gift config by the record's relationId; a null record sends null.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.guanxiConfigListNewById(guanxiInfo?.relationId), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@GuanxiInfoDialogFragment, null)
                // A null data field leaves the list and views as they were.
                t.data?.apply {
                    mList.clear()
                    if (isNotEmpty()) {
                        // Only the first KindInfoBean's giftVoList is used.
                        mList.addAll(this[0].giftVoList)
                    }
                    if (mList.isNotEmpty()) {
                        // The first gift is pre-selected, and the frames switch to its bgType,
                        // replacing the ones initView set from the record.
                        mList[0].isSelectBase = true
                        mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                        val bgRes = when (mList[0].bgType) {
                            1 -> R.drawable.guanxikuang_1_big2
                            2 -> R.drawable.guanxikuang_2_big2
                            3 -> R.drawable.guanxikuang_3_big2
                            4 -> R.drawable.guanxikuang_4_big2
                            5 -> R.drawable.guanxikuang_5_big2
                            else -> R.drawable.guanxikuang_1_big2
                        }
                        mView.findViewById<LinearLayout>(R.id.guanxi_info_layout).setBackgroundResource(bgRes)

                        val bgRes2 = when (mList[0].bgType) {
                            1 -> R.drawable.guanxikuang_1_big_tx
                            2 -> R.drawable.guanxikuang_2_big_tx
                            3 -> R.drawable.guanxikuang_3_big_tx
                            4 -> R.drawable.guanxikuang_4_big_tx
                            5 -> R.drawable.guanxikuang_5_big_tx
                            else -> R.drawable.guanxikuang_1_big_tx
                        }
                        val imgTxk = mView.findViewById<CircleImageView>(R.id.header_icon_img_txk)
                        imgTxk.setCircleImageUrl(bgRes2, 0)
                    } else {
                        // No gifts: shows a fixed tip and hides the send button.
                        mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).setText("暂无礼物")
                        mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.errorInfoCommon(mContext, this@GuanxiInfoDialogFragment, errorInfo, null)
            }
        })
    }

    /**
     * Shared by the adapter, the confirm handler and requestData. Each item's isSelectBase flag is
     * the selection state.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>)
            : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Three-column vertical grid with 6dp side padding. clipToPadding false lets items draw
        // into that padding.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), 0)

        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.mine_item_bangding_guanxi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<LinearLayout>(R.id.liwu_info_layout).apply {
                        isSelected = bean.isSelectBase
                    }
                    itemView.findViewById<ImageView>(R.id.liwu_image).setImageURL(bean.url, 0)
                    itemView.findViewById<TextViewApp>(R.id.name_text_liwu).text = bean.name
                    itemView.findViewById<TextViewApp>(R.id.num_text_liwu).text = AppUtil.formatPrice(bean.price)
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Tapping the selected item does nothing. Any other tap clears every flag, selects the
            // tapped item, redraws the grid and restyles both frames for its bgType.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                } else {
                    for (data in list) {
                        data.isSelectBase = false
                    }
                    bean.isSelectBase = true
                    adapter.notifyDataSetChanged()
                    val bgRes = when (bean.bgType) {
                        1 -> R.drawable.guanxikuang_1_big2
                        2 -> R.drawable.guanxikuang_2_big2
                        3 -> R.drawable.guanxikuang_3_big2
                        4 -> R.drawable.guanxikuang_4_big2
                        5 -> R.drawable.guanxikuang_5_big2
                        else -> R.drawable.guanxikuang_1_big2
                    }
                    mView.findViewById<LinearLayout>(R.id.guanxi_info_layout).setBackgroundResource(bgRes)

                    val bgRes2 = when (bean.bgType) {
                        1 -> R.drawable.guanxikuang_1_big_tx
                        2 -> R.drawable.guanxikuang_2_big_tx
                        3 -> R.drawable.guanxikuang_3_big_tx
                        4 -> R.drawable.guanxikuang_4_big_tx
                        5 -> R.drawable.guanxikuang_5_big_tx
                        else -> R.drawable.guanxikuang_1_big_tx
                    }
                    val imgTxk = mView.findViewById<CircleImageView>(R.id.header_icon_img_txk)
                    imgTxk.setCircleImageUrl(bgRes2, 0)
                }
            }
        })
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = GridLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // Zero change duration stops notifyDataSetChanged from cross-fading the items on each
            // selection change.
            itemAnimator.changeDuration = 0L
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Layout for the dialog content.
     */
    override fun getLayoutId() = R.layout.mine_fragment_dialog_guanxi_info
}
