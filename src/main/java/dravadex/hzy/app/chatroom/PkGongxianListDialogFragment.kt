/*
 * Displays, in a dialog, a paged and searchable ranking of users for one PK, loaded ten at a time
 * from either the inner or the outer list endpoint, chosen by isInner. newInstance stores the ids
 * and flags as fragment arguments, and onCreate reads them back. onCreateView then builds the
 * views and starts the first request. Refresh, load-more and every search entry end in
 * requestData, whose reply goes to initViewData to replace or extend mList, the same list the
 * RecyclerView adapter reads. The page number, keyword and last-page flag are held through
 * setPageNum, setKeyWord and setLastPage, and the page advances only after a successful reply.
 */
package dravadex.hzy.app.chatroom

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
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.mine.UserInfoActivity
import dravadex.hzy.app.util.ModuleUtil

class PkGongxianListDialogFragment : BaseDialogFragment() {
    private var objectId:Int = 0
    private var pkId:Int = 0
    private var hostUserId = 0
    /**
     * When false, the dialog ignores taps outside it and on the outer view, and the back key is
     * consumed instead of closing it.
     */
    private var isCancel = true
    /**
     * Picks the list endpoint: true calls the inner list with pkId only, false calls the outer
     * list with objectId and pkId.
     */
    private var isInner = true
    private var isFirstResume = true
    private var isSearch = false
    companion object{
        /**
         * Values go into the arguments bundle rather than straight into fields, so they survive
         * fragment recreation and are restored in onCreate. isCancel defaults to true.
         */
        fun newInstance( objectId:Int,pkId:Int,isInner:Boolean,hostUserId:Int, isCancel:Boolean = true):PkGongxianListDialogFragment{
            val fragment = PkGongxianListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            bundle.putInt("objectId",objectId)
            bundle.putInt("pkId",pkId)
            bundle.putInt("hostUserId",hostUserId)
            bundle.putBoolean("isInner",isInner)
            fragment.arguments = bundle
            return fragment

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_pk_gongxian_list
    }

    override fun getEmptyLayout(): View? {
        return getMView()!!.findViewById(R.id.content_info_layout)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            isInner = it.getBoolean("isInner")
            objectId = it.getInt("objectId")
            pkId = it.getInt("pkId")
            hostUserId = it.getInt("hostUserId")

        }
    }



    /**
     * Builds the content lazily the first time the page becomes visible, and only once the view
     * exists and the root layout has not yet been set up.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout ()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the activity window and the dialog window use SOFT_INPUT_ADJUST_NOTHING, so opening
        // the keyboard for the search box neither resizes nor pans the layout.
        mContext.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        initRootLayout ()
        initData()
        return getMView()!!
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener{
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key. So with isCancel false the result is true
                // and the dialog stays open; with isCancel true it is false and normal handling
                // closes it.
                return if (i == KeyEvent.KEYCODE_BACK) {
                    //返回键情况
                    !isCancel
                } else {
                    // 未触发，交给后续处理
                    false
                }
            }
        })

        // Pull-to-refresh reloads from page 1, while load-more passes false so the next page is
        // appended.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        // 外层view点击事件传递响应
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { view, event ->
            if(event!!.action == MotionEvent.ACTION_DOWN && isCancel){
                dismiss()
            }
            false
        }

        // 列表
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // mList is passed by reference, so the adds and clears done in initViewData are what the
        // adapter shows once it is notified.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        // 关闭弹窗
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        // 搜素框--------------------------------------------------------------
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf<InputFilter>(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50))
        // The search button, the search text and the keyboard search action all hide the keyboard
        // and run the same search through insertHistory.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext,mView.findViewById<EditTextApp>(R.id.search_edit))

            val keyWord = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(keyWord)
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext,mView.findViewById<EditTextApp>(R.id.search_edit))

            val keyWord = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(keyWord)
        }


        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { view, event ->
            mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }

        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mContext.setDrawable(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)

                // Clearing the box, whether by deleting or by the clear icon, searches with an
                // empty keyword, which brings back the full unfiltered ranking.
                if(s==null || s.isEmpty()){

                    insertHistory("")

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    EditTextUtil.hideSoft(mContext,mView.findViewById<EditTextApp>(R.id.search_edit))

                    val keyWord = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                    insertHistory(keyWord)
                }
                // Returning false leaves the editor action unconsumed even after a search has run.
                return false
            }
        })
        // 搜素框--------------------------------------------------------------
    }
    /**
     * Stores the keyword, then restarts from the first page through requestSearchData.
     */
    fun insertHistory(keyword:String){
        setKeyWord(keyword)
        requestSearchData(true)
    }
    override fun onStart() {
        super.onStart()
        // First sizes the dialog to the full screen content height so it can lay out. The posted
        // block runs after layout and resizes the dialog to the measured height of root_layout.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(),80,-1,R.style.AnimToUp,0,0,true)

        getMView()!!.findViewById<LinearLayout>(R.id.root_layout).post {
            val viewHeight = getMView()!!.findViewById<LinearLayout>(R.id.root_layout).height
            setDialogHeight(viewHeight,80,-1,R.style.AnimToUp,0,0,true)
        }
    }
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mList = ArrayList<PersonInfoBean>()


    private fun initData() {
        // isSearch is only ever set to false in this class, so this check lets the initial load
        // run.
        if(!isSearch){
            showEmptyLoading()
            requestData()
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }
    /**
     * Returns early until the root layout exists. With no rows yet it shows the full empty-state
     * loading view; otherwise it shows a loading dialog over the existing rows, but only while
     * visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if(!isInitRoot()){
            return
        }
        if(mList.isEmpty()){
            showEmptyLoading()

        }else{
            if(isUserVisible()){
                showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }
    /**
     * isFirst true resets to page 1 before requesting, while false requests the current pageNum,
     * which the previous success already advanced. Each request asks for 10 rows.
     */
    private fun requestData(isFirst: Boolean = true) {

        // 排行榜
        if(isFirst){
            setPageNum(1)
        }

        BaseRequestUtil.requestApiList(
            if(isInner)
                BaseRequestUtil.getHttpApi().pkGongxianListInner(
                    pkId,
                    keyWord.ifEmpty { null },
                    pageNum,
                    10
                )
            else

                BaseRequestUtil.getHttpApi().pkGongxianListOuter(
                    objectId,pkId,
                    keyWord.ifEmpty { null },
                    pageNum,
                    10
                ), mContext,
            this,
            object :
                HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // A reply can arrive after the dialog is closed; without this guard getMView()
                    // and mContext would be used on a detached fragment.
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.nextInfoCommon(mContext, this@PkGongxianListDialogFragment, getMView()!!.findViewById(R.id.srl))
                    val data = t.getData()

                    // When the reply carries null data, the list and the page number stay
                    // unchanged.
                    if (data != null) {
                        initViewData(isFirst,t.total,data)
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.errorInfoCommon( mContext, this@PkGongxianListDialogFragment, errorInfo, getMView()!!.findViewById(R.id.srl) )
                }
            })
    }
    /** 更新列表数据 */
    fun initViewData(isFirst: Boolean, total:Int, data: ArrayList<PersonInfoBean>) {
        // The page advances on every successful reply. After a first load, pageNum is 2, so the
        // next load-more fetches page 2.
        setPageNum(pageNum + 1)
        if(isFirst){
            mList.clear()
        }
        val beforeSize = mList.size
        mList.addAll(data)
        // A full reload redraws everything, while a load-more only announces the new range. For
        // example, 10 existing rows plus 10 new ones inserts positions 10 to 19 (start 10, count
        // 10).
        if (isFirst){
            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(beforeSize,data.size)
        }

        // 显示空布局
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Loading stops when the list is empty, has reached total, or the last page came back
        // empty. With a total of 25, pages of 10, 10 and 5 leave sizes 10, 20 and 25, and only the
        // third turns load-more off.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        getMView()!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
    }

    /** 获取recyclerview的相关适配器 */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_gongxian_person_all_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binds one ranking row. The rank number is position plus one, and a user's extra
            // badges are shown or hidden per row, so a recycled view never keeps another user's
            // state.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info: PersonInfoBean = list[position]
                    itemView.findViewById<TextViewApp>(R.id.position_tip_text).setText((position+1).toString())
                    // Positions 0, 1 and 2 get paiming_1, paiming_2 and paiming_3, and every later
                    // position also gets paiming_3. That image is hidden for those later rows,
                    // though, so they show their number instead, such as "4" at position 3.
                    itemView.findViewById<ImageView>(R.id.position_tip_img).setImageResource( when (position) {
                        0-> R.drawable.paiming_1
                        1-> R.drawable.paiming_2
                        else-> R.drawable.paiming_3
                    } )
                    itemView.findViewById<TextViewApp>(R.id.position_tip_text).visibility = if(position<=2) View.INVISIBLE else View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.position_tip_img).visibility = if(position<=2) View.VISIBLE else View.INVISIBLE
                    itemView.findViewById<CircleImageView>(R.id.head_img_tuijian).setCircleImageUrl(info.userInfo.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).text = info.userInfo.nickname
                    // The selected state of the name view is true for any sex value other than 0.
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).isSelected = info.userInfo.sex != 0

                    // The icon is hidden when currentIcoUrl is null or empty, and it still
                    // receives that URL either way.
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if(info.userInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(info.userInfo.currentIcoUrl, 0)

                    // 贡献值
                    itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text_list).visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text_list).text = AppUtil.formatPrice(info.`val`)

                    // 粉丝团
                    if(info.userInfo.vermicelliLightBoardInfo!=null && info.userInfo.vermicelliLightBoardInfo.isUse!=0){

                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.VISIBLE
                        // 点亮等级对应背景图片
                        val uiId = ModuleUtil.getGradeBgRes(info.userInfo.vermicelliLightBoardInfo.lightBoardGrade)
                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).setBackgroundResource(uiId)
                        // 等级
                        itemView.findViewById<TextViewApp>(R.id.dengji_tip_text_fst).text = info.userInfo.vermicelliLightBoardInfo.lightBoardGrade.toString()
                        // 点亮等级名字
                        itemView.findViewById<TextViewApp>(R.id.name_tip_text_fst).text = info.userInfo.vermicelliLightBoardInfo.lightBoardName
                    }else{
                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.GONE
                    }

                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun  onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // A tapped row opens the user page for that entry's userId. Rapid repeat taps are
                // dropped by isFastClick.
                val info = list[position]

                UserInfoActivity.newInstance(mContext,info.userId)
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Adds dividers between rows, built from the given dimension and color resources, inset
        // left and right, with no line after the last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build() )

        val animator = recyclerView.itemAnimator
        // A change duration of 0 makes item-change animations instant.
        animator?.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }
    /**
     * Asks for confirmation first. Only the dialog's confirm callback calls requestDeleteData,
     * with the same entry and position that were passed in.
     */
    private fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        val mdialog = AppTipDialogFragment.newInstance("确定设为主持人吗?")

        mdialog.setMOnDismissListener( object : OnDismissListener{
            override fun onConfirmClick() {
                requestDeleteData(info,position)

            }
        } )
        mdialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
    private fun requestDeleteData(info: PersonInfoBean,position:Int) {

    }
    override fun onDestroyAct() {

    }
}
