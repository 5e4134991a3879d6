/*
 * Shows a bottom dialog with a paged two-column grid of numbers fetched from the server, and lets
 * the user pick one and redeem it or give up redeeming. onCreate reads the arguments, then
 * onCreateView builds the layout and calls initData, which starts requestData. Each response flows
 * into initViewData, which fills mList; the adapter reads the same mList, and its click handler
 * marks one item with isSelectBase. Search input goes through insertHistory, setKeyWord and
 * requestSearchData to requestData for page one. The confirm button reads the selected item, asks
 * the user through AppTipDialogFragment, then posts the redeem request and reloads; giving up
 * posts a request and dismisses the dialog.
 */
package dravadex.hzy.app.chatroom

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
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.mine.DuihuanLianghaoTipDialogFragment

/**
 * 兑换靓号界面
 */
class DuihuanLianghaoListDialogFragment : BaseDialogFragment() {

    /**
     * 是否点击遮罩关闭页面
     */
    private var isCancel: Boolean = true

    /**
     * 接收传递的参数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no arguments are set, the defaults stay: isCancel true and entryType 0, which is
        // redeem mode; newInstance always writes all three keys.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root and loads data the first time the page becomes visible, but only once
        // the view exists and the root has not already been built.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Sets soft-input mode to ADJUST_NOTHING on both the host activity window and the dialog
        // window, so opening the keyboard does not resize or pan this bottom-anchored dialog.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    /**
     * 初始化界面
     */
    override fun initView(mView: View) {

        LogUtil.show("========initview", "height")
        //点击空白是否关闭对话框
        dialog?.setCanceledOnTouchOutside(isCancel)
        //返回键是否取消
        dialog?.setOnKeyListener { di, i, event ->
            (i == KeyEvent.KEYCODE_BACK && !isCancel)
        }

        //标题
        mView.findViewById<TextViewApp>(R.id.title_text).text =
            if (isFromChakan()) "靓号列表" else "兑换靓号"

        //提示语布局
        mView.findViewById<LinearLayout>(R.id.chakan_tip_layout).visibility =
            if (isFromChakan()) View.GONE else View.VISIBLE

        //下拉刷新上拉加载
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh reloads from page one, because isFirst defaults to true.
                requestData()
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object :
            OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Load-more keeps the current pageNum, which initViewData already advanced after
                // the previous page.
                requestData(false)
            }
        })

        //点击空白处
        mView.findViewById<View>(R.id.view_temp_comment_list)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Dismisses on ACTION_DOWN in the blank area only when isCancel is set;
                    // returning false lets the touch continue to other handlers.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        //点击空白处
                        if (isCancel) {
                            dismiss()
                        }
                    }
                    return false
                }
            })

        //靓号列表
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)

        //关闭对话框
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // isFastClick drops repeated taps so one tap cannot dismiss twice or start
                // duplicate requests.
                if (AppUtil.isFastClick()) return
                dismiss()
            }
        })

        //搜索
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(
            AppUtil.inputFilterEmoji,
            InputFilter.LengthFilter(50),//最大可输入50个字符
        )
        mView.findViewById<ImageButton>(R.id.search_imgbtn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    // Hides the keyboard through both helpers, then runs a page-one search with
                    // the current text; the search text button below does the same.
                    AppUtil.hideInput(mContext as Activity)
                    EditTextUtil.hideSoft(
                        mContext,
                        mView.findViewById<EditTextApp>(R.id.search_edit)
                    )
                    val keyword = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                    insertHistory(keyword)
                }
            })
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(mContext as Activity)
                EditTextUtil.hideSoft(
                    mContext,
                    mView.findViewById<EditTextApp>(R.id.search_edit)
                )
                val keyword = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(keyword)
            }
        })

        //点击时判断点击的是否是删除按钮
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // setRect checks whether the touch falls on the clear icon; returning false keeps
                // normal cursor and editing behaviour.
                setRect(
                    mContext,
                    mView.findViewById<EditTextApp>(R.id.search_edit),
                    event
                )
                return false
            }
        })
        //文本变化监听--设置输入框删除按钮
        mView.findViewById<EditTextApp>(R.id.search_edit)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    //清除按钮的显示
                    setDrawable(
                        mContext,
                        mContext,
                        mView.findViewById<EditTextApp>(R.id.search_edit),
                        R.drawable.input_delete
                    )
                    //为空显示所有数据
                    if (editable.isNullOrEmpty()) {
                        val keyword = ""
                        insertHistory(keyword)
                    }
                }
            })
        //点击搜索【以搜索框为参照点的软键盘右下角按钮的样式】
        mView.findViewById<EditTextApp>(R.id.search_edit)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the IME search action triggers a search. Returning false still lets the
                    // editor apply its default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        AppUtil.hideInput(mContext as Activity)
                        EditTextUtil.hideSoft(
                            mContext,
                            mView.findViewById<EditTextApp>(R.id.search_edit)
                        )
                        val keyword =
                            mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                        insertHistory(keyword)
                    }
                    return false
                }
            })

        //放弃兑换靓号
        mView.findViewById<TextViewApp>(R.id.fangqi_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // The give-up request is sent only from onConfirmClick, so cancelling the tip
                // dialog changes nothing.
                val dialogFragment =
                    AppTipDialogFragment.newInstance("确定放弃兑换靓号吗？", "放弃靓号")
                dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestFangqiDuihuanLianghao()
                    }
                })
                dialogFragment.show(
                    mContext.supportFragmentManager,
                    AppTipDialogFragment::class.java.name
                )
            }
        })
        //确定兑换靓号
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                //选中的靓号
                var selectInfo: DataInfoBean? = null
                // The click handler keeps at most one item selected, so the loop finds either that
                // item or nothing.
                for (info in mList) {
                    if (info.isSelectBase) {
                        selectInfo = info
                    }
                }
                if (selectInfo != null) {
                    val dialogFragment =
                        AppTipDialogFragment.newInstance(
                            "确定兑换靓号${selectInfo.goodNumber}吗？",
                            "兑换靓号"
                        )
                    dialogFragment.setMOnDismissListener(object :
                        BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            // Passes the id converted with toInt, the number (null becomes an
                            // empty string) and validDays, which the success tip dialog displays.
                            requestDuihuanLianghao(
                                selectInfo!!.id.toInt(),
                                selectInfo!!.goodNumber ?: "",
                                selectInfo!!.validDays
                            )
                        }
                    })
                    dialogFragment.show(
                        mContext.supportFragmentManager,
                        AppTipDialogFragment::class.java.name
                    )
                } else {
                    // Reached when nothing is selected, for example when every loaded item has
                    // status 1 and none was auto-selected.
                    showToast(mContext as Activity, "请选择靓号")
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        //对话框高度
        setDialogHeight(
            AppUtil.realFullScreenContentHeight,
            Gravity.BOTTOM,
            -1,
            R.style.AnimToUp,
            0,
            0,
            true
        )
        //按根布局的实际高度重新设置对话框高度
        mView.findViewById<LinearLayout>(R.id.root_layout).post(object : Runnable {
            override fun run() {
                val height = mView.findViewById<LinearLayout>(R.id.root_layout).height
                setDialogHeight(height, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
            }
        })
    }



    /**
     * 插入历史
     */
    fun insertHistory(historyInfo: String) {
        // Stores the keyword first, because requestData reads keyWord when it builds the request.
        setKeyWord(historyInfo)
        requestSearchData(true)
    }

    override fun retry() {
        // Retry shows the full-area loading view and reloads from page one.
        showEmptyLoading()
        requestData()
    }

    private fun isFromChakan(): Boolean {
        // An entryType of 1 is view mode; any other value is redeem mode.
        return entryType == ENTRY_TYPE_CHAKAN
    }

    private var isFirstResume = true

    /**
     * 请求搜索数据
     */
    override fun requestSearchData(isFirst: Boolean) {
        // If the root is not built yet, nothing is requested here, but the keyword stored by
        // setKeyWord is used by the next load.
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        // An empty list shows the full-area loading view. Otherwise a loading overlay appears, and
        // only while the page is visible, so existing items stay on screen.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                showDialogLoading(true)
            }
        }
        //数据加载
        requestData(isFirst)
    }

    private fun initData() {
        // initData loads only while isSearch is false; requestSearchData sets it back to false.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }


    fun requestData(isFirst: Boolean = true) {
        // A first load resets pageNum to 1. Pages hold 50 items, and an empty keyword is sent as
        // null through ifEmpty.
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getLianghaoListDuihuan(keyWord.ifEmpty { null }, pageNum, 50),
            mContext, this,
            object : HttpObserver<java.util.ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<java.util.ArrayList<DataInfoBean>>) {
                    // Runs the shared success handling with the refresh layout. A null data field
                    // leaves the list and the paging state unchanged.
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@DuihuanLianghaoListDialogFragment,
                        mView.findViewById(R.id.srl)
                    )
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@DuihuanLianghaoListDialogFragment, errorInfo,
                        mView.findViewById(R.id.srl)
                    )
                }
            }
        )
    }


    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    val mList = ArrayList<DataInfoBean>()
    fun initViewData(isFirst: Boolean, total: Int, t: java.util.ArrayList<DataInfoBean>) {
        // pageNum advances after every successful page. For example, a first load requests page 1
        // and sets pageNum to 2, so the next load-more asks for page 2.
        pageNum++
        if (isFirst) {
            // A first load replaces the list; otherwise the new page is appended after the
            // existing items.
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(t)
        if (isFirst) {
            //默认选中第一个靓号
            if (mList.isNotEmpty()) {
                // Auto-selects the first item whose status is not 1; for statuses [1, 0, 0] that
                // is index 1, and if every status is 1 nothing is selected. This runs only on
                // first loads, so appended pages leave the current choice alone.
                mList.firstOrNull { it.status != 1 }?.isSelectBase = true
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            // Appended pages notify only the inserted range, which starts at the old size, instead
            // of rebinding the whole grid.
            mAdapter?.notifyItemRangeInserted(oldSize, t.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list is empty, the loaded count reaches total, or a page comes
        // back empty. With total 120 the sizes go 50, 100, 120, so the third page is the last.
        isLastPage = mList.isEmpty() || mList.size >= total || t.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    override fun getEmptyLayout(): View {
        // Loading and empty-state views are placed inside content_info_layout, so the title and
        // search bar stay visible.
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }


    /**
     * 初始化列表适配器
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // The local lateinit lets the item-click listener refer to the adapter that is created in
        // the same function.
        lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
        // The 8dp side padding with clipToPadding off lets items scroll through the padding
        // instead of being cut at it.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, 0)
        mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_lianghao_item_list,
            list
        ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    // Items with status 1 are drawn at 0.6 alpha, show the taken tip and cannot be
                    // selected; the selected state follows isSelectBase.
                    itemView.findViewById<LinearLayout>(R.id.lianghao_bg_layout).alpha =
                        if (info.status == 1) 0.6f else 1.0f
                    itemView.findViewById<LinearLayout>(R.id.lianghao_bg_layout).isSelected =
                        info.isSelectBase
                    //靓号
                    itemView.findViewById<TextViewApp>(R.id.name_text).text =
                        info.goodNumber
                    //靓号有效期
                    if (info.validDays > 0) {
                        itemView.findViewById<TextViewApp>(R.id.time_text).text =
                            info.validDays.toString() + "天"
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.time_text).text = "永久"
                    }

                    //价格
                    itemView.findViewById<LinearLayout>(R.id.price_text_layout).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.price_text).text =
                        AppUtil.formatPrice(info.masonryPrice)
                    itemView.findViewById<TextViewApp>(R.id.price_text).visibility = View.GONE
                    //隐藏未开售提示
                    itemView.findViewById<LinearLayout>(R.id.weikaishou_tip_layout).visibility =
                        View.GONE
                    itemView.findViewById<TextViewApp>(R.id.weikaishou_tip_text).text = "暂未开选"
                    itemView.findViewById<TextViewApp>(R.id.yishouchu_tip_text).text = "已选"
                    //已选出
                    itemView.findViewById<LinearLayout>(R.id.yishouchu_tip_layout).visibility =
                        if (info.status == 1) View.VISIBLE else View.GONE
                }
            }
        }
        //选择靓号点击事件
        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = list[position]
                //未被兑换再进行选择
                if (!info.isSelectBase && info.status != 1) {
                    //取消全部选中
                    for (item in list) {
                        item.isSelectBase = false
                    }
                    info.isSelectBase = true
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
        // Two-column vertical grid.
        val layoutManager = GridLayoutManager(mContext as Context, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        //关闭条目变化动画
        if (recyclerView.itemAnimator != null) {
            // With changeDuration set to 0, the full rebind after a selection change does not
            // cross-fade every cell.
            recyclerView.itemAnimator?.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * 兑换靓号
     */
    fun requestDuihuanLianghao(goodsId: Int, goodNumber: String, validDays: Int) {
        showDialogLoading(true)
        // The request body carries only the item id, as a string, in goodNumberId.
        val chatRoom = BaseRequestBody.ChatRoomInfo()
        chatRoom.goodNumberId = goodsId.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().duihuanLianghao(chatRoom),
            mContext, this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    // The response can arrive after the dialog is closed, so the UI is touched
                    // only while the fragment is still added to an activity.
                    if (this@DuihuanLianghaoListDialogFragment.activity != null && this@DuihuanLianghaoListDialogFragment.isAdded) {
                        showDialogLoading(false)
                        BaseRequestUtil.nextInfoCommon(
                            mContext, this@DuihuanLianghaoListDialogFragment,
                            null, 1
                        )

                        // Uses the number returned by the server when it is present, falls back to
                        // the locally selected number, and uses an empty string as a last resort.
                        val showLianghao =
                            if (t.data != null && !t.data!!.goodsNumber.isNullOrEmpty()) {
                                t.data!!.goodsNumber
                            } else {
                                goodNumber
                            } ?: ""

                        //显示提示
                        DuihuanLianghaoTipDialogFragment.newInstance(showLianghao, validDays).show(
                            mContext.supportFragmentManager,
                            DuihuanLianghaoTipDialogFragment::class.java.name
                        )
                        //重新请求靓号数据
                        requestData(true)
                    }
                }

                override fun error(errorInfo: String) {
                    if (this@DuihuanLianghaoListDialogFragment.activity != null && this@DuihuanLianghaoListDialogFragment.isAdded) {
                        showDialogLoading(false)
                        BaseRequestUtil.nextInfoCommon(
                            mContext, this@DuihuanLianghaoListDialogFragment,
                            null, 1
                        )
                        // Failure hides the loading overlay and shows the server's error text in a
                        // centered toast; the list is not reloaded.
                        showToastCenterText(mContext as Activity, errorInfo)
                    }
                }
            })
    }

    /**
     * 放弃兑换靓号
     */
    fun requestFangqiDuihuanLianghao() {
        showDialogLoading(true)
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().fangqiduihuanLianghao(),
            mContext, this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    if (this@DuihuanLianghaoListDialogFragment.activity != null && this@DuihuanLianghaoListDialogFragment.isAdded) {
                        showDialogLoading(false)
                        BaseRequestUtil.nextInfoCommon(
                            mContext, this@DuihuanLianghaoListDialogFragment,
                            null, 1
                        )
                        // Success shows the server's message, then closes this dialog.
                        showToastCenterText(mContext as Activity, t.msg)
                        //关闭自己
                        dismiss()
                    }
                }

                override fun error(errorInfo: String) {
                    if (this@DuihuanLianghaoListDialogFragment.activity != null && this@DuihuanLianghaoListDialogFragment.isAdded) {
                        showDialogLoading(false)
                        // Failure goes through the shared error handler and leaves the dialog
                        // open.
                        BaseRequestUtil.errorInfoCommon(
                            mContext, this@DuihuanLianghaoListDialogFragment,
                            errorInfo, null, 1
                        )
                    }
                }
            }
        )

    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_duihuan_lianghao_list
    }

    /**
     * 入口类型：1查看靓号列表，其他为兑换靓号
     */
    private var entryType: Int = 0
    private var objectId = 0
    private var isSearch = false


    companion object {
        /**
         * entryType:入口类型，1查看靓号列表
         * isCancel:是否可以点击空白处关闭对话框
         */
        const val ENTRY_TYPE_CHAKAN = 1
        /**
         * Packs the options into arguments under the keys that onCreate reads back. Arguments,
         * unlike constructor parameters, are kept when the fragment is recreated.
         */
        fun newInstance(
            entryType: Int = 0, objectId: Int = 0, isCancel: Boolean = true
        ): DuihuanLianghaoListDialogFragment {
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            val fragment = DuihuanLianghaoListDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
