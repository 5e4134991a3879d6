/*
 * Dialog fragment that lets the signed-in user send a bind request to the user objectId by picking
 * a relation kind and a gift. onCreate reads the arguments, and onCreateView builds the root and
 * calls initData, which starts two independent requests: userInfo fills the header, and
 * guanxiListPersonNew fills mListGuanxi and then chains requestGuanxiConfigList. That request
 * fills the kind list mListSelect, preselects a kind, copies that kind's gifts into mList,
 * preselects the first gift and sets the seat, level, price and frame views. Taps in the
 * horizontal kind list and the three-column gift grid move a single isSelectBase flag. Confirm
 * reads the flagged kind and gift and posts shenqingGuanxi.
 */
package dravadex.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.mine_fragment_dialog_bangding_guanxi.view.*

import dravadex.hzy.app.R
import dravadex.hzy.app.common.XieyiActivity

/**
 * Its state lives in three lists shared by the network callbacks and both adapters: mListSelect
 * (kinds), mList (gifts of the chosen kind) and mListGuanxi (seat and relation data, matched to a
 * kind by id).
 */
class BangdingGuanxiDialogFragment : BaseDialogFragment() {

    /**
     * Supplies content_info_layout to BaseDialogFragment as the view for its empty layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.content_info_layout
    }

    /**
     * Read only by initData; while it is false, initData shows the empty loading state and
     * requests data. requestSearchData sets it back to false.
     */
    private var isSearch = false
    companion object {
        /**
         * isCancel defaults to true. selectGxId is the preferred kind id: a value of 0 or less, or
         * an id not in the config list, makes requestGuanxiConfigList fall back to the first kind.
         */
        fun newInstance(objectId: Int, selectGxId: Int, isCancel: Boolean = true): BangdingGuanxiDialogFragment {
            val bangdingGuanxiDialogFragment = BangdingGuanxiDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("selectGxId", selectGxId)
            bangdingGuanxiDialogFragment.arguments = bundle
            return bangdingGuanxiDialogFragment
        }
    }

    override fun initView(mView: View) {

        LogUtil.show("========initview", "height")
        // isCancel has already been read from the arguments in onCreate, so a non-cancelable
        // dialog ignores taps outside its window.
        dialog?.setCanceledOnTouchOutside(isCancel)

        // Consumes the back key (returns true) only when the dialog is not cancelable, so it stays
        // open. Every other key, and back on a cancelable dialog, returns false and gets default
        // handling.
        dialog?.setOnKeyListener { dialogInterface: DialogInterface, i: Int, keyEvent: KeyEvent ->
            if (i == KeyEvent.KEYCODE_BACK && isCancel == false) {
                true
            } else {
                false
            }
        }

        // view_temp_comment_list is treated as the outside area: on ACTION_DOWN a cancelable
        // dialog dismisses. Returning false lets the touch continue to other handlers.
        mView.view_temp_comment_list.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                    dismiss()
                }
                return false
            }
        })

        // Each adapter keeps a reference to the list passed here. Later code clears and refills
        // these same lists in place and then calls notifyDataSetChanged, so the list objects must
        // never be replaced.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList) //主界面列表
        mAdapterSelect = initMainSelectRecyclerAdapter(mView.recycler_view_guanxi, mListSelect) //主界面列表


        mView.cancel_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isFastClick drops repeated taps so a double tap does not dismiss twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                dismiss()
            }
        })

        // Blocks emoji input and caps the keyword at 50 characters.
        mView.search_edit.filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(50))

        // The search icon, the search text and the IME search action all follow the same path:
        // hide the keyboard, then send the current text through insertHistory, which reloads from
        // page 1.
        mView.search_imgbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, mView.search_edit)
                insertHistory(mView.search_edit.text.toString())
            }

        }) //检索图标

        mView.search_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, mView.search_edit)
                insertHistory(mView.search_edit.text.toString())
            }

        })

        mView.search_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Returns false, so the EditText still gets the touch for focus and cursor
                // placement after setRect runs.
                setRect(mContext, mView.search_edit, event)
                return false
            }
        })

        mView.search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Runs after every edit. When the field becomes empty, for example after the user
                // deletes all of it, insertHistory("") reloads the data with a blank keyword.
                setDrawable(mContext, mContext, mView.search_edit, R.drawable.input_delete)
                if (p0.isNullOrEmpty()) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        mView.search_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        AppUtil.hideInput(mContext)
                        EditTextUtil.hideSoft(mContext, mView.search_edit)
                        insertHistory(mView.search_edit.text.toString())
                    }
                }
                // Returns false even for IME_ACTION_SEARCH, so the system's own editor action
                // handling still runs.
                return false
            }
        })

        mView.guize_shuoming_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens XieyiActivity with code 102 and the title shown in the header.
                XieyiActivity.newInstance(mContext, 102, "规则说明")
            }
        })

        mView.confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The request is built from whichever kind and gift currently carry isSelectBase.
                requestShenqingBangding()
            }

        })
    }


    /**
     * Scans both lists for the flagged item. The loops keep the last match, but the click handlers
     * leave at most one item flagged per list. If nothing is flagged, gxId or giftId is left at
     * the JiazuInfo default. On success the loading dialog is hidden, the server message is shown
     * as a toast and the dialog closes. On failure only the loading dialog is hidden and the error
     * goes to errorInfoCommon, so the user stays on the dialog and can retry.
     */
    private fun requestShenqingBangding() {

        var selectKind: KindInfoBean ?= null
        for (item: KindInfoBean in mListSelect){
            if (item.isSelectBase){
                selectKind = item
            }
        }

        var selectGanxi: GiftListBean ?= null
        for (item: GiftListBean in mList){
            if (item.isSelectBase){
                selectGanxi = item
            }
        }

        // Both callbacks below hide this loading dialog, whichever way the request ends.
        showDialogLoading(true)
        val jiazuInfo = BaseRequestBody.JiazuInfo()
        if (selectKind != null) {
            jiazuInfo.gxId = selectKind.id.toString()
        }
        if (selectGanxi != null) {
            jiazuInfo.giftId = selectGanxi.giftId.toString()
        }
        jiazuInfo.toUserId = objectId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.shenqingGuanxi(jiazuInfo), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                // The reply can arrive after the dialog was dismissed. The activity and isAdded
                // check keeps the callback from touching views or the context of a detached
                // fragment. The same guard is used in every callback in this class.
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangdingGuanxiDialogFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                    dismiss()
                }
            }

            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    BaseRequestUtil.errorInfoCommon(mContext, this@BangdingGuanxiDialogFragment, errorInfo, null, 1)
                }
            }
        })
    }

    /**
     * isCancel defaults to true and objectId and selectGxId to 0 until onCreate reads the
     * arguments.
     */
    private var isCancel = true
    private var objectId = 0
    private var selectGxId = 0
    private var isFirstResume = true
    /**
     * Stores the keyword through setKeyWord, then reloads from the first page.
     */
    fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    /**
     * Bundle.getBoolean and getInt return false and 0 for missing keys. So a bundle present but
     * without "isCancel" makes the dialog non-cancelable, while a null bundle keeps the field
     * default of true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
            selectGxId = bundle.getInt("selectGxId")
        }
    }

    /**
     * Does nothing until isInitView() is true. After that, if the fragment becomes visible and
     * isInitRoot() is still false, it builds the root and loads data, the same pair of calls that
     * onCreateView makes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    /**
     * SOFT_INPUT_ADJUST_NOTHING on both the activity window and the dialog window makes the
     * keyboard cover the content instead of resizing or panning it. This keeps the height fixed in
     * onStart stable while the search field is focused.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //软键盘弹出时不调整窗口大小
        if (mContext.window != null) {
            mContext.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        // The root is built before initData, because the callbacks it triggers write into mView.
        initRootLayout()
        initData()
        return mView
    }

    private var mAdapter: BaseRecyclerAdapter<GiftListBean>? = null //  适配器
    private var mAdapterSelect: BaseRecyclerAdapter<KindInfoBean>? = null //  适配器
    /**
     * mListGuanxi holds the per-kind seat entries from guanxiListPersonNew. mList holds the gifts
     * of the selected kind, and mListSelect holds the kinds from guanxiConfigListNew.
     */
    private val mListGuanxi = ArrayList<PersonInfoBean>()
    private val mList = ArrayList<GiftListBean>()
    private val mListSelect = ArrayList<KindInfoBean>()

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_bangding_guanxi
    }

    override fun onResume() {
        super.onResume()
        // Cleared after the first onResume.
        isFirstResume = false
    }

    override fun onStart() {
        super.onStart()
        // First sizes the dialog to the full content height. The posted runnable runs after layout
        // and sizes it again to root_layout's measured height, so the final height follows the
        // content.
        setDialogHeight(AppUtil.realFullScreenContentHeight, 80, -1, R.style.AnimToUp, 0, 0, true)
        mView.root_layout.post(object : Runnable {
            override fun run() {
                setDialogHeight(mView.root_layout.height, 80, -1, R.style.AnimToUp, 0, 0, true)
            }

        })
    }

    //初始化数据
    private fun initData() {
        // This path reaches requestData while isSearch is false, which initially and after
        // requestSearchData is always the case.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Shows the empty loading state and runs the full load again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    //初始化数据
    override fun requestSearchData(isFirst: Boolean) {
        // Does nothing before the root is built. With no gifts loaded yet it shows the empty
        // loading layout; otherwise, if the fragment is visible, it shows a loading dialog over
        // the current content.
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            showDialogLoading(true)
        }
        requestData(isFirst)
    }

    //请求数据
    private fun requestData(isFirst: Boolean = true) {
        // isFirst defaults to true and only resets the page number to 1. The two requests below
        // run independently, and neither waits for the other.
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(objectId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangdingGuanxiDialogFragment, null)
                    // Only the avatar and nickname of the target user are taken from this
                    // response.
                    if (t.data != null){
                        initViewDataInfo(t.data!!)
                    }
                }
            }

            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BangdingGuanxiDialogFragment, errorInfo, null)
                }
            }
        })

        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.guanxiListPersonNew(objectId), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangdingGuanxiDialogFragment, null)
                    val list = t.data
                    // A null list leaves mListGuanxi unchanged and skips the config request, so
                    // the kind and gift lists are not refreshed.
                    if (list != null) {
                        mListGuanxi.clear()
                        mListGuanxi.addAll(list)
                        // The config is requested only after mListGuanxi is replaced, so the seat
                        // and level lookup below sees the data for this objectId.
                        requestGuanxiConfigList()
                    }
                }
            }

            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BangdingGuanxiDialogFragment, errorInfo, null)
                }
            }
        })
    }

    //关系配置
    private fun requestGuanxiConfigList() {
        // Fills the kind list, picks the initial kind and gift, and sets every dependent view. On
        // error the dialog closes.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.guanxiConfigListNew(), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangdingGuanxiDialogFragment, null)
                    if (t.data != null) {
                        mListSelect.clear()
                        mListSelect.addAll(t.data!!)
                        mAdapterSelect?.notifyDataSetChanged()

                        if (mListSelect.isNotEmpty()) {
                            var selectKindInfo: KindInfoBean? = null
                            // Kind choice: if selectGxId is 0 or less, the first kind is used;
                            // otherwise the last kind with a matching id is used, and the first
                            // kind if none matches. Example: with selectGxId 7, ids [3, 7] select
                            // the second kind, and ids [3, 5] select the first.
                            if (selectGxId <= 0) {
                                selectKindInfo = mListSelect[0]
                            } else {
                                for (kindInfo in mListSelect) {
                                    if (kindInfo.id == selectGxId) {
                                        selectKindInfo = kindInfo
                                    }
                                }
                            }
                            if (selectKindInfo == null) {
                                selectKindInfo = mListSelect[0]
                            }
                            // This check always passes, because the list is non-empty and both
                            // fallbacks assign element 0.
                            if (selectKindInfo != null) {
                                selectKindInfo.isSelectBase = true

                                var selectGuanxiInfo: PersonInfoBean? = null
                                var selectGuanxiRelationInfo: PersonInfoBean? = null

                                // Finds the seat entry whose id equals the kind id. Inside it, the
                                // last relation where the current user is either userId or
                                // toUserId supplies the level shown below.
                                for (guanxiInfo in mListGuanxi) {
                                    if (guanxiInfo.id == selectKindInfo.id) {
                                        selectGuanxiInfo = guanxiInfo

                                        for (relationInfo in guanxiInfo.relationInfoList) {
                                            if (relationInfo.userId == getUserId(mContext) || relationInfo.toUserId == getUserId(mContext)) {
                                                selectGuanxiRelationInfo = relationInfo
                                            }
                                        }
                                    }
                                }

                                if (selectGuanxiInfo != null) {
                                    // If the seat entry is missing or residuePositionSize is 0 or
                                    // less, the "full" label is shown. Otherwise the count is
                                    // passed both as the first argument to putStrSearch and inside
                                    // the full text, together with color_f4329_pk. Example: 2
                                    // seats gives relationName followed by "位剩余2席".
                                    if (selectGuanxiInfo.residuePositionSize <= 0) {
                                        mView.num_text_guanxi.setText(selectKindInfo.relationName + "位已满")

                                    } else {
                                        mView.num_text_guanxi.setText(AppUtil.putStrSearch(mContext, selectGuanxiInfo.residuePositionSize.toString(), selectKindInfo.relationName + "位剩余" + selectGuanxiInfo.residuePositionSize + "席", R.color.color_f4329_pk))
                                    }
                                } else {
                                    mView.num_text_guanxi.setText(selectKindInfo.relationName + "位已满")
                                }
                                if (selectGuanxiRelationInfo != null) {
                                    // Shows the grade of the matching relation, and "Lv.1" when
                                    // the user has none for this kind.
                                    mView.guanxi_text.setText("Lv." + selectGuanxiRelationInfo.grade + " " + selectKindInfo.relationName)
                                } else {
                                    mView.guanxi_text.setText("Lv.1 " + selectKindInfo.relationName)
                                }

                                // Replaces the gift list with the chosen kind's giftVoList and
                                // preselects the first gift, which fills the days, price and frame
                                // views. Example: gxDays 30 gives "30天关系", and 0 or less gives the
                                // permanent label.
                                mList.clear()
                                mList.addAll(selectKindInfo.giftVoList)
                                var bgId = R.drawable.guanxikuang_1_big_tx //默认和1级一样
                                var infoId = R.drawable.guanxikuang_1_big2 //默认和1级一样
                                if (mList.isNotEmpty()){
                                    mList[0].isSelectBase = true
                                    mView.no_data_tip_text_guanxi.text = "24小时内对方未同意或拒绝，信物金额将退回"
                                    mView.confirm_text.visibility = View.VISIBLE
                                    mView.guanxi_tianshu_text.visibility = View.VISIBLE
                                    mView.guanxi_tianshu_text.text = if (mList[0].gxDays > 0) mList[0].gxDays.toString() + "天关系" else "永久关系"
                                    mView.confirm_text.text = AppUtil.formatPrice(mList[0].price) + "钻石 发送邀请"
                                    // bgType 1 to 5 picks the matching info background and avatar
                                    // frame. Any other value keeps the level-1 defaults set above.
                                    // The same mapping appears in both click handlers.
                                    when(mList[0].bgType) {
                                        1 ->{
                                            infoId = R.drawable.guanxikuang_1_big2
                                        }
                                        2 ->{
                                            infoId = R.drawable.guanxikuang_2_big2
                                        }
                                        3 ->{
                                            infoId = R.drawable.guanxikuang_3_big2
                                        }
                                        4 ->{
                                            infoId = R.drawable.guanxikuang_4_big2
                                        }
                                        5 ->{
                                            infoId = R.drawable.guanxikuang_5_big2
                                        }
                                    }
                                    when(mList[0].bgType) {
                                        1 ->{
                                            bgId = R.drawable.guanxikuang_1_big_tx
                                        }
                                        2 ->{
                                            bgId = R.drawable.guanxikuang_2_big_tx
                                        }
                                        3 ->{
                                            bgId = R.drawable.guanxikuang_3_big_tx
                                        }
                                        4 ->{
                                            bgId = R.drawable.guanxikuang_4_big_tx
                                        }
                                        5 ->{
                                            bgId = R.drawable.guanxikuang_5_big_tx
                                        }
                                    }
                                }else{
                                    // With no gifts, the confirm button and the days label are
                                    // hidden, so no request can be sent. The frames stay at the
                                    // level-1 defaults.
                                    mView.guanxi_tianshu_text.visibility = View.GONE
                                    mView.no_data_tip_text_guanxi.text = "暂无信物"
                                    mView.confirm_text.visibility = View.GONE
                                }

                                mView.guanxi_info_layout.setBackgroundResource(infoId)
                                mView.header_icon_img_txk.setCircleImageUrl(bgId, 0)

                                // Called only after mList is refilled and its first item flagged,
                                // so the grid binds the new selection.
                                mAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            // Without the kind list the dialog cannot be used, so on error it shows the message
            // and closes.
            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangdingGuanxiDialogFragment, null)
                    mContext.showToastCenterText(errorInfo)
                    dismiss()
                }
            }
        })
    }

    /**
     * Only the avatar and nickname of the target user are shown.
     */
    private fun initViewDataInfo(info: PersonInfoBean) {
        mView.header_icon_img.setCircleImageUrl(info.headIcon)
        mView.name_text.text = info.nickname
    }

    /**
     * A three-column gift grid. The 6dp side padding with clipToPadding off lets items scroll
     * under the padding, and nested scrolling is off for use inside the dialog's own scrolling
     * layout.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListBean>): BaseRecyclerAdapter<GiftListBean> {
        val adapter: BaseRecyclerAdapter<GiftListBean>
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(6F), 0, AppUtil.dp2px(6F), 0)
        adapter = object : BaseRecyclerAdapter<GiftListBean>(R.layout.mine_item_bangding_guanxi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]

                    // The item's selected state follows isSelectBase, so the layout's selector
                    // marks the chosen gift.
                    itemView.findViewById<LinearLayout>(R.id.liwu_info_layout).isSelected = info.isSelectBase
                    itemView.findViewById<ImageView>(R.id.liwu_image).setImageURL(info.url, 0)
                    itemView.findViewById<TextViewApp>(R.id.name_text_liwu).text = info.name
                    itemView.findViewById<TextViewApp>(R.id.num_text_liwu).text = AppUtil.formatPrice(info.price)

                }
            }
        }
        // Tapping the gift that is already chosen does nothing. Otherwise every flag is cleared
        // and only this gift is flagged, which keeps the single selection that
        // requestShenqingBangding relies on. The handler then updates the price and days texts and
        // both frames with the same bgType mapping used in requestGuanxiConfigList.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val giftListBean = list[position]
                if (giftListBean.isSelectBase){
                    return
                }
                for (item: GiftListBean in list){
                    item.isSelectBase = false
                }
                giftListBean.isSelectBase = true
                adapter.notifyDataSetChanged()

                mView.confirm_text.text = AppUtil.formatPrice(giftListBean.price) + "钻石 发送邀请"
                mView.guanxi_tianshu_text.text = if (giftListBean.gxDays > 0) giftListBean.gxDays.toString() + "天关系" else "永久关系"
                mView.guanxi_tianshu_text.visibility = View.VISIBLE

                var infoId = R.drawable.guanxikuang_1_big2 //默认和1级一样
                when(giftListBean.bgType) {
                    1 ->{
                        infoId = R.drawable.guanxikuang_1_big2
                    }
                    2 ->{
                        infoId = R.drawable.guanxikuang_2_big2
                    }
                    3 ->{
                        infoId = R.drawable.guanxikuang_3_big2
                    }
                    4 ->{
                        infoId = R.drawable.guanxikuang_4_big2
                    }
                    5 ->{
                        infoId = R.drawable.guanxikuang_5_big2
                    }
                }
                mView.guanxi_info_layout.setBackgroundResource(infoId)

                var bgId = R.drawable.guanxikuang_1_big_tx //默认和1级一样
                when(giftListBean.bgType) {
                    1 ->{
                        bgId = R.drawable.guanxikuang_1_big_tx
                    }
                    2 ->{
                        bgId = R.drawable.guanxikuang_2_big_tx
                    }
                    3 ->{
                        bgId = R.drawable.guanxikuang_3_big_tx
                    }
                    4 ->{
                        bgId = R.drawable.guanxikuang_4_big_tx
                    }
                    5 ->{
                        bgId = R.drawable.guanxikuang_5_big_tx
                    }
                }
                mView.header_icon_img_txk.setCircleImageUrl(bgId, 0)
            }
        })
        // A vertical grid with three columns, despite the variable name.
        val linearLayoutManager = GridLayoutManager(mContext, 3)
        linearLayoutManager.orientation = RecyclerView.VERTICAL


        //加载动画去掉
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 stops notifyDataSetChanged from cross-fading items whenever the
        // selection moves.
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0)
        }//禁用动画效果

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * A horizontal strip of kinds with the same padding and animation setup as the gift grid.
     */
    private fun initMainSelectRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val adapter: BaseRecyclerAdapter<KindInfoBean>
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(6F), 0, AppUtil.dp2px(6F), 0)
        adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_select_guanxi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]

                    // The selected state follows isSelectBase, so the chosen kind is styled by its
                    // selector.
                    itemView.findViewById<TextViewApp>(R.id.guanxi_select_text).isSelected = info.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.guanxi_select_text).text = info.relationName

                }
            }
        }
        // Tapping the current kind does nothing. Otherwise the single flag moves to this kind, the
        // gifts are replaced with its giftVoList with the first one preselected, and the seat and
        // level labels are recomputed from mListGuanxi. This repeats the initial setup in
        // requestGuanxiConfigList, so any change there must be made here too.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val guanxiConfigDetail = list[position]
                if (guanxiConfigDetail.isSelectBase){
                    return
                }
                for (item: KindInfoBean in list){
                    item.isSelectBase = false
                }
                guanxiConfigDetail.isSelectBase = true
                adapter.notifyDataSetChanged()


                mList.clear()
                mList.addAll(guanxiConfigDetail.giftVoList)
                var bgId = R.drawable.guanxikuang_1_big_tx //默认和1级一样
                var infoId = R.drawable.guanxikuang_1_big2 //默认和1级一样
                if (mList.isNotEmpty()){
                    mList[0].isSelectBase = true
                    mView.no_data_tip_text_guanxi.text = "24小时内对方未同意或拒绝，信物金额将退回"
                    mView.confirm_text.visibility = View.VISIBLE
                    mView.guanxi_tianshu_text.visibility = View.VISIBLE
                    mView.guanxi_tianshu_text.text = if (mList[0].gxDays > 0) mList[0].gxDays.toString() + "天关系" else "永久关系"
                    mView.confirm_text.text = AppUtil.formatPrice(mList[0].price) + "钻石 发送邀请"
                    when(mList[0].bgType) {
                        1 ->{
                            infoId = R.drawable.guanxikuang_1_big2
                        }
                        2 ->{
                            infoId = R.drawable.guanxikuang_2_big2
                        }
                        3 ->{
                            infoId = R.drawable.guanxikuang_3_big2
                        }
                        4 ->{
                            infoId = R.drawable.guanxikuang_4_big2
                        }
                        5 ->{
                            infoId = R.drawable.guanxikuang_5_big2
                        }
                    }
                    when(mList[0].bgType) {
                        1 ->{
                            bgId = R.drawable.guanxikuang_1_big_tx
                        }
                        2 ->{
                            bgId = R.drawable.guanxikuang_2_big_tx
                        }
                        3 ->{
                            bgId = R.drawable.guanxikuang_3_big_tx
                        }
                        4 ->{
                            bgId = R.drawable.guanxikuang_4_big_tx
                        }
                        5 ->{
                            bgId = R.drawable.guanxikuang_5_big_tx
                        }
                    }
                }else{
                    mView.guanxi_tianshu_text.visibility = View.GONE
                    mView.no_data_tip_text_guanxi.text = "暂无信物"
                    mView.confirm_text.visibility = View.GONE
                }

                // The gift grid is refreshed after mList is refilled, so any gift chosen before
                // the kind change is dropped.
                mAdapter?.notifyDataSetChanged()

                mView.guanxi_info_layout.setBackgroundResource(infoId)
                mView.header_icon_img_txk.setCircleImageUrl(bgId, 0)


                // Seat and level lookup for the tapped kind, matched by id, with the same rules
                // and fallbacks as the initial load.
                var selectGuanxiInfo: PersonInfoBean? = null
                var selectGuanxiRelationInfo: PersonInfoBean? = null

                for (guanxiInfo in mListGuanxi) {
                    if (guanxiInfo.id == guanxiConfigDetail.id) {
                        selectGuanxiInfo = guanxiInfo

                        for (relationInfo in guanxiInfo.relationInfoList) {
                            if (relationInfo.userId == getUserId(mContext) || relationInfo.toUserId == getUserId(mContext)) {
                                selectGuanxiRelationInfo = relationInfo
                            }
                        }
                    }
                }

                if (selectGuanxiInfo != null) {

                    if (selectGuanxiInfo.residuePositionSize <= 0) {
                        mView.num_text_guanxi.setText(guanxiConfigDetail.relationName + "位已满")

                    } else {
                        mView.num_text_guanxi.setText(AppUtil.putStrSearch(mContext, selectGuanxiInfo.residuePositionSize.toString(), guanxiConfigDetail.relationName + "位剩余" + selectGuanxiInfo.residuePositionSize + "席", R.color.color_f4329_pk))
                    }
                } else {
                    mView.num_text_guanxi.setText(guanxiConfigDetail.relationName + "位已满")
                }
                if (selectGuanxiRelationInfo != null) {
                    mView.guanxi_text.setText("Lv." + selectGuanxiRelationInfo.grade + " " + guanxiConfigDetail.relationName)
                } else {
                    mView.guanxi_text.setText("Lv.1 " + guanxiConfigDetail.relationName)
                }
            }
        })
        // A single horizontal row of kinds.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL


        //加载动画去掉
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0)
        }//禁用动画效果

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }
}
