/*
 * Shows the result of a finished PK between two users as a bottom dialog, with a paged and
 * searchable list of contributors beneath it. Arguments supply objectId, pkId and whether the
 * dialog can be cancelled. onCreateView builds the root layout and starts loading through
 * initData. Refresh, load-more and the search box all go through requestData, which uses the
 * inherited page number and keyWord. A first-page load resets the page to 1, reloads the header
 * via getPKResultOuter and replaces the list; later loads only append the next page from
 * pkGongxianListOuter.
 */
package dravadex.hzy.app.chatroom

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
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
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

/**
 * mList is handed to the adapter by reference, so it must be changed in place and each change
 * followed by a notify call on mAdapter, or the RecyclerView reads stale positions.
 */
@Suppress("UNCHECKED_CAST")
class PkResultLastListDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The bundle keys written here must match the ones onCreate reads back. isCancel defaults
         * to true, so callers must pass false explicitly to get a dialog that cannot be dismissed.
         */
        fun newInstance(objectId: Int, pkId: Int, isCancel: Boolean = true): PkResultLastListDialogFragment {
            val fragment = PkResultLastListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("pkId", pkId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These defaults (0, 0, true) stay in effect when the fragment is created without arguments.
     */
    private var objectId = 0
    private var pkId = 0
    /**
     * A single flag drives three behaviours: cancel on outside touch, the back key, and dismissal
     * by touching view_temp_comment_list.
     */
    private var isCancel = true
    private var isFirstResume = true
    /**
     * Cleared only on a first-page load and otherwise appended to, so its order is the rank order
     * returned page by page.
     */
    private val mList: ArrayList<PersonInfoBean> = arrayListOf()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Returns content_info_layout as the view given to the base class for its empty and loading
     * states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are null, the field defaults above are kept.
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
            pkId = bundle.getInt("pkId")
        }
    }

    /**
     * This builds the root and loads data only once the view is initialised, the page is visible
     * and the root is not yet built. The isInitRoot guard stops a second build after onCreateView
     * has already done one.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host activity window and the dialog window get ADJUST_NOTHING. As a result, the
        // keyboard raised by search_edit neither resizes nor pans the layout under the dialog.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // The root layout is built before initData, so the views that the request callbacks look
        // up already exist when responses arrive.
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


        dialog?.setCanceledOnTouchOutside(isCancel)

        // The listener returns true, consuming the event, only for the back key while isCancel is
        // false. For example, with isCancel false a back press is swallowed and the dialog stays
        // open; every other key, and back when cancellable, passes through.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }

        ViewUtil.initSrlNestScroll(mView.findViewById(R.id.srl), mView.findViewById(R.id.nest_scroll_view), false)
        // A pull-to-refresh uses isFirst = true, so the page resets to 1 and both the header and
        // the list are fetched again.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener() {
            requestData()
        }

        // Load-more passes false, which fetches only the next list page and appends it; the header
        // is not requested again.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener() {
            requestData(false)
        }

        // Only ACTION_DOWN triggers the dismissal, and only when cancellable. Returning false lets
        // the touch keep propagating to views below.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            return@setOnTouchListener false
        }


        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // isFastClick debounces repeated taps; the same guard appears on every click handler
            // in this class.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        // Assigning filters replaces any set earlier. Input passes the emoji filter and is then
        // capped at 50 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50))

        // The search button, the search text and the IME search action share one path: hide the
        // keyboard, read search_edit, then call insertHistory with that text.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.search_edit))
            val keyword = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(keyword)
        }

        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.search_edit))
            val keyword = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(keyword)
        }

        // Returning false lets the EditText still handle the touch for focus and cursor placement
        // after setRect has seen the event.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(mContext, mView.findViewById(R.id.search_edit), event)
            return@setOnTouchListener false
        }

        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The drawable is refreshed on every edit. When the field becomes empty, the list
            // reloads with an empty keyword, which requestData sends as null so the full list
            // returns without the user pressing search.
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, mContext, mView.findViewById(R.id.search_edit), R.drawable.input_delete)
                if (s == null || s.isEmpty()) {
                    insertHistory("")
                }
            }

        })

        // Returning false leaves the IME's default handling of the action in place.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.search_edit))
                val keyword = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(keyword)
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Stores the keyword through setKeyWord, then restarts from page 1 via requestSearchData;
     * nothing else is recorded here.
     */
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
        // The height is first set to the full-screen content height so the dialog can lay out.
        // After layout, the posted block sets it again to root_layout's measured height, so the
        // dialog shrinks to fit its content.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), 80, -1, R.style.AnimToUp, 0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            val height = mView.findViewById<LinearLayout>(R.id.root_layout).height
            setDialogHeight(height, 80, -1, R.style.AnimToUp, 0, 0, true)
        }
    }


    /**
     * This shows the full-area loading state and then requests the first page, which includes the
     * header.
     */
    private fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Retry does the same as initData without the isSearch check, so it always reloads page 1 and
     * the header.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private var isSearch = false
    /**
     * The method returns before any request if the root has not been built. With an empty list it
     * shows the full-area loader. With items already shown, it shows a dialog loader only when
     * visible, so existing rows stay on screen while the search runs.
     */
    override fun requestSearchData(isFirst: Boolean) {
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


    /**
     * The header and list requests are independent, so their callbacks may arrive in either order.
     * Each callback checks activity and isAdded first, because a response can arrive after the
     * dialog has been dismissed and mView must not be touched then.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // The page is reset before the list request below reads getPageNum, so a refresh or
            // new search always asks for page 1.
            setPageNum(1)
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getPKResultOuter(pkId), mContext, this,
                    object : HttpObserver<DataInfoBean>(mContext) {
                        override fun next(t: BaseResponse<DataInfoBean>) {
                            if (activity == null || !isAdded) {
                                return
                            }
                            BaseRequestUtil.nextInfoCommon(mContext, this@PkResultLastListDialogFragment, mView.findViewById(R.id.srl))

                            val data = t.data
                            // A successful response with null data leaves the header as it was.
                            if (data != null) {
                                initViewDataInfo(data)

                            }

                        }

                        override fun error(errorInfo: String) {
                            if (activity == null || !isAdded) {
                                return
                            }
                            BaseRequestUtil.errorInfoCommon(mContext, this@PkResultLastListDialogFragment, errorInfo, mView.findViewById(R.id.srl))
                        }

                    })
        }
        // An empty keyWord is sent as null rather than an empty string. The page size is fixed at
        // 10, which matters for the last-page check in initViewData.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.pkGongxianListOuter(objectId, pkId, keyWord.ifEmpty { null }, getPageNum(), 10), mContext, this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        if (activity == null || !isAdded) {
                            return
                        }
                        BaseRequestUtil.nextInfoCommon(mContext, this@PkResultLastListDialogFragment, mView.findViewById(R.id.srl))
                        val data = t.data
                        if (data != null) {
                            // t.total is the server's overall count, used to decide whether more
                            // pages remain.
                            initViewData(isFirst, t.total, data)
                        }
                    }

                    override fun error(errorInfo: String) {
                        if (activity == null || !isAdded) {
                            return
                        }
                        BaseRequestUtil.errorInfoCommon(mContext, this@PkResultLastListDialogFragment, errorInfo, mView.findViewById(R.id.srl))
                    }

                })
    }

    /**
     * When the current user is userInfoTwo, or neither user, the two users swap sides. The title
     * then always names whichever user is placed on the left.
     */
    private fun initViewDataInfo(info: DataInfoBean) {
        // The current user's side is always shown on the left
        val isSelf = info.userInfoOne.userId == getUserId(mContext)

        if (isSelf) {
            mView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = info.userInfoOne.nickname + "的PK贡献榜"

            mView.findViewById<CircleImageView>(R.id.header_icon_img_left).setCircleImageUrl(info.userInfoOne.headIcon)
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_left).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.name_text_left).text = info.userInfoOne.nickname

            mView.findViewById<CircleImageView>(R.id.header_icon_img_right).setCircleImageUrl(info.userInfoTwo.headIcon)
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_right).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_right).text = "连胜:8场"
            mView.findViewById<TextViewApp>(R.id.name_text_right).text = info.userInfoTwo.nickname
        } else {
            mView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = info.userInfoTwo.nickname + "的PK贡献榜"

            mView.findViewById<CircleImageView>(R.id.header_icon_img_left).setCircleImageUrl(info.userInfoTwo.headIcon)
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_left).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.name_text_left).text = info.userInfoTwo.nickname

            mView.findViewById<CircleImageView>(R.id.header_icon_img_right).setCircleImageUrl(info.userInfoOne.headIcon)
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_right).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_right).text = "连胜:8场"
            mView.findViewById<TextViewApp>(R.id.name_text_right).text = info.userInfoOne.nickname

        }
        // ovl is always the left side's value and twovl the right side's, matching the swap above.
        val ovl = if (isSelf) info.userOneVal else info.userTwoVal
        val twovl = if (isSelf) info.userTwoVal else info.userOneVal
        // With >= a tie counts for the left side. For example, 50 vs 50 gives the left the success
        // background and chenggong views, and the right the shibai ones.
        if (ovl >= twovl) {
            mView.findViewById<View>(R.id.zhibo_tip_circle_view_left).setBackgroundResource(R.drawable.circle_pk_success_tip_bg)
            mView.findViewById<View>(R.id.zhibo_tip_circle_view_right).setBackgroundResource(R.drawable.circle_pk_shibai_tip_bg)

            mView.findViewById<TextViewApp>(R.id.shibai_tip_text_left).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.chenggong_tip_text_left).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.shibai_tip_img_left).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.chenggong_tip_img_left).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.chenggong_tip_img_right).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.shibai_tip_img_right).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.chenggong_tip_text_right).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.shibai_tip_text_right).visibility = View.VISIBLE

        } else {
            mView.findViewById<View>(R.id.zhibo_tip_circle_view_left).setBackgroundResource(R.drawable.circle_pk_shibai_tip_bg)
            mView.findViewById<View>(R.id.zhibo_tip_circle_view_right).setBackgroundResource(R.drawable.circle_pk_success_tip_bg)

            mView.findViewById<TextViewApp>(R.id.shibai_tip_text_left).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.chenggong_tip_text_left).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.shibai_tip_img_left).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.chenggong_tip_img_left).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.chenggong_tip_img_right).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.shibai_tip_img_right).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.chenggong_tip_text_right).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.shibai_tip_text_right).visibility = View.GONE
        }

        mView.findViewById<TextViewApp>(R.id.pk_jindu_text_left).text = AppUtil.formatPrice(ovl)
        mView.findViewById<TextViewApp>(R.id.pk_jindu_text_right).text = AppUtil.formatPrice(twovl)

        // Each side's weight is at least 2, so a zero or tiny value still leaves a visible
        // segment. For example, 0 vs 100 gives weights 2 and 100, so the left takes about 2% of
        // the bar. The params are reassigned so the new weight is laid out.
        val paramsl = mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_left).layoutParams
        if (paramsl is LinearLayout.LayoutParams) {
            paramsl.weight = Math.max(2.0, ovl).toFloat()
        }
        mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_left).layoutParams = paramsl


        // If the params are not LinearLayout.LayoutParams, the weight is left unchanged but the
        // params are still reassigned.
        val paramsr = mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_right).layoutParams
        if (paramsr is LinearLayout.LayoutParams) {
            paramsr.weight = Math.max(2.0, twovl).toFloat()
        }
        mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_right).layoutParams = paramsr
    }

    /**
     * The page advances after every successful load, so the next load-more asks for the following
     * page. For example, a first load requests page 1 and leaves page 2 as the next request.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mList.clear()
        }

        // pos is taken before addAll so that notifyItemRangeInserted starts at the old end of the
        // list.
        val pos = mList.size
        mList.addAll(data)
        if (isFirst) {

            mAdapter?.notifyDataSetChanged()
        } else {

            mAdapter?.notifyItemRangeInserted(pos, data.size)
        }

        // The no_gongxian_tip_text view is shown only when no contributor at all has loaded, not
        // when a later page comes back empty.
        if (mList.isEmpty()) {
            mView.findViewById<TextViewApp>(R.id.no_gongxian_tip_text).visibility = View.VISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.no_gongxian_tip_text).visibility = View.GONE
        }
        // Paging ends when the list is empty, has reached total, or the last page was empty. With
        // total = 23, pages of 10, 10 and 3 give sizes 10, 20 and 23, so the third load ends it
        // and load-more is turned off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Nested scrolling is turned off on the list, and clipToPadding is false so rows can draw
        // into the padding area.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_gongxian_person_all_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Ranks are position + 1. Positions 0 to 2 show the image and hide the number.
                    // Every row still gets an image set (paiming_3 for position 2 and beyond), but
                    // it is visible only on the first three rows.
                    itemView.findViewById<TextViewApp>(R.id.position_tip_text).text = (position + 1).toString()
                    itemView.findViewById<ImageView>(R.id.position_tip_img).setImageResource(if (position == 0) R.drawable.paiming_1
                    else if (position == 1) R.drawable.paiming_2
                    else R.drawable.paiming_3)
                    itemView.findViewById<TextViewApp>(R.id.position_tip_text).visibility = if (position <= 2) View.INVISIBLE else View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.position_tip_img).visibility = if (position <= 2) View.VISIBLE else View.INVISIBLE

                    itemView.findViewById<CircleImageView>(R.id.head_img_tuijian).setCircleImageUrl(bean.userInfo.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).text = bean.userInfo.nickname
                    // Any nonzero sex value sets the selected state, which lets state-based
                    // styling on the name text differ.
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).isSelected = bean.userInfo.sex != 0


                    // The juewei image is hidden when currentIcoUrl is null or empty, but
                    // setImageURL is still called with it.
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if (bean.userInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(bean.userInfo.currentIcoUrl, 0)

                    itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text_list).text = AppUtil.formatPrice(bean.`val`)

                    // The fan-board block is hidden when the info is null or isUse is 0. Otherwise
                    // its background comes from ModuleUtil.getGradeBgRes for lightBoardGrade, and
                    // the grade and name are filled in.
                    if (bean.userInfo.vermicelliLightBoardInfo == null || bean.userInfo.vermicelliLightBoardInfo.isUse == 0) {
                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.GONE
                    } else {

                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.VISIBLE
                        val bgRes=ModuleUtil.getGradeBgRes(bean.userInfo.vermicelliLightBoardInfo.lightBoardGrade)
                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).setBackgroundResource(bgRes)

                        itemView.findViewById<TextViewApp>(R.id.dengji_tip_text_fst).text =bean.userInfo.vermicelliLightBoardInfo.lightBoardGrade.toString()

                        itemView.findViewById<TextViewApp>(R.id.name_tip_text_fst).text =bean.userInfo.vermicelliLightBoardInfo.lightBoardName
                    }
                }
            }
        }
        // A click opens UserInfoActivity using the list item's own userId, not userInfo.userId.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())

        // A change duration of 0 makes item updates redraw without the default cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


    //////////////////删除
    private fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        // On confirm, requestDeleteData receives the same item and position that were passed in
        // here.
        val tipDialog = AppTipDialogFragment.newInstance("确定设为主持人吗?")
        tipDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        })
        tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(info: PersonInfoBean, position: Int) {

    }

    /**
     * Provides the layout that the base class inflates into mView, which every findViewById in
     * this class reads from.
     */
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_pk_result_last_list
    }

    override fun onDestroyAct() {

    }
}
