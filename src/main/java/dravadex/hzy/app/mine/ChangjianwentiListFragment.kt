/*
 * Shows a list of question-and-answer items for one category, loaded from the feedback-by-type
 * API, with pull-to-refresh, load-more and a button that opens the message screen. newInstance
 * stores the category and entry type as arguments, and onCreate reads them back. The root layout
 * is built in onCreateView when the page is already visible, or later in setUserVisibleHint when
 * it becomes visible. Each load goes through requestData, whose success path hands the rows to
 * initViewData. initViewData fills mList, the list the adapter renders, and switches load-more on
 * or off; the adapter alternates row alignment and gives the first six rows a picture badge
 * instead of a number.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame

import kotlinx.android.synthetic.main.mine_fragment_changjianwt_list.view.*
import kotlinx.android.synthetic.main.mine_item_bangzhu_fankui_list.view.*

import dravadex.hzy.app.R

class ChangjianwentiListFragment : BaseFragment() {

    companion object {

        /**
         * The bundle keys here must match the ones onCreate reads; entryType defaults to 0 when
         * the caller omits it.
         */
        fun newInstance(categoryId: Int, entryType: Int = 0) = ChangjianwentiListFragment().apply {
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            this.arguments = bundle
        }

    }

    /**
     * This is the only value sent with each request; it stays 0 when no arguments were supplied.
     */
    private var categoryId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments neither field changes, so both keep their defaults of 0.
        arguments?.let {
            categoryId = it.getInt("categoryId")
            entryType = it.getInt("entryType")
        }
    }


    /**
     * Loading, empty and no-data states are laid over the refresh layout that wraps the list.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    private var entryType = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is not visible yet skips building here; setUserVisibleHint builds it once it
        // becomes visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // The refresh and recycler views are reached through mView, so nothing runs until the root
        // layout has been built.
        if (!isInitRoot()) return

        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate drops to 1 only for this programmatic refresh, then goes back to 2.5
            // for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored, because onCreateView
        // checks visibility itself.
        if (!isInitView()) return
        if (isVisibleToUser) {
            // The isInitRoot check keeps a page that is shown again from building its root a
            // second time.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_changjianwt_list
    }

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        // The adapter holds the same mList instance, so later changes to mList appear once a
        // notify call follows.
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)

        // A refresh starts again from page 1, while load-more appends to the rows already shown.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        mView.confirm_text.setOnClickListener {
            // isFastClick drops quick repeated taps, so one burst opens only one message screen.
            if (AppUtil.isFastClick()) return@setOnClickListener
            TousuJianyiActivity.newInstance(mContext)//留言
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * An empty list gets the full-area loading view; otherwise a dialog appears, but only when the
     * page is visible, so a hidden page reloads quietly.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    fun requestData(isFirst: Boolean = true) {
        // pageNum is tracked here and in initViewData, but the request itself carries only
        // categoryId.
        if (isFirst) pageNum = 1
        val params = BaseRequestUtil.getHttpApi().fankuiListByType(categoryId)
        BaseRequestUtil.requestApiList(params, mContext, this@ChangjianwentiListFragment, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChangjianwentiListFragment, mView.srl)
                // When the response has no data, initViewData is skipped and the list and
                // load-more state stay as they were.
                t.data?.let { initViewData(isFirst, t.total, it) }
            }

            override fun error(errorInfo: String?) {
                // On error the list is left untouched; the shared handler receives the refresh
                // layout with the message.
                BaseRequestUtil.errorInfoCommon(mContext, this@ChangjianwentiListFragment, errorInfo, mView.srl)
            }
        })
    }

    private var isFirstResume: Boolean = true

    internal fun initViewData(isFirst: Boolean, total: Int, response: ArrayList<KindInfoBean>) {
        // pageNum rises after every successful load, the first included, so after a refresh it
        // reads 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }

        // The old size is taken before appending so the inserted range starts at the old end: with
        // 10 rows and 5 new ones this notifies insertion at 10 with count 5.
        val lastSize: Int = mList.size
        mList.addAll(response)
        if (isFirst) {
            if (mList.isNotEmpty()) {
                // Only a first-page load flags item 0 as selected; appended pages leave all flags
                // as they are.
                mList[0].selectBase = true
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(lastSize, response.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Any one condition ends paging. For example, with total 20 and 10 rows loaded from a
        // non-empty page, the result is false and load-more stays on; once 20 rows are held, it
        // turns true.
        isLastPage = mList.run {
            when {
                this.isEmpty() -> true
                this.size >= total -> true
                response.isEmpty() -> true
                else -> false
            }
        }
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * The adapter renders this list directly, so each change to it must be followed by a notify
     * call.
     */
    private val mList = arrayListOf<KindInfoBean>()

    private fun RecyclerView.initMainRecyclerAdapter(tiepianList: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // Turning off clipToPadding lets the rows scroll into the 12dp top padding instead of
        // being cut off at it.
        this.clipToPadding = false
        this.setPadding(0, AppUtil.dp2px(12f), 0, 0)
        val margin1 = AppUtil.dp2px(20f)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_bangzhu_fankui_list, tiepianList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        // Rows are read from tiepianList, which is the fragment's mList passed in
                        // from initView.
                        val mj = tiepianList[position]
                        this.fankui_content_text.text = mj.content
                        this.fankui_title_text.text = mj.title
                        // Items alternate between left and right alignment
                        val isLeft = (position % 2 == 0)

                        // Each branch sets all four margin and padding sides, so a recycled row
                        // never keeps the offset from the other side.
                        when (isLeft) {
                            true -> {
                                this.content_info_layout.viewSetLayoutParamsMarginFrame(margin1, 0, 0, 0)
                                this.content_info_layout.setPadding(margin1, 0, 0, 0)
                            }
                            false -> {
                                this.content_info_layout.viewSetLayoutParamsMarginFrame(0, 0, margin1, 0)
                                this.content_info_layout.setPadding(0, 0, margin1, 0)
                            }
                        }

                        // Both labels show the 1-based number; visibility below decides which one,
                        // if any, is seen.
                        this.position_text_left.text = (position + 1).toString()
                        this.position_text_right.text = (position + 1).toString()
                        // Rows 0 to 5 show an image badge and rows from 6 show the number, each on
                        // the row's aligned side. Position 3 is odd, so it gets the right image;
                        // position 6 is even, so it gets the left text "7".
                        when (position) {
                            in 0..5 -> {
                                this.position_text_left.visibility = View.GONE
                                this.position_text_right.visibility = View.GONE

                                this.position_img_left.visibility = if (isLeft) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                                this.position_img_right.visibility = if (isLeft) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            }
                            else -> {
                                this.position_text_left.visibility = if (isLeft) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                                this.position_text_right.visibility = if (isLeft) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }

                                this.position_img_left.visibility = View.GONE
                                this.position_img_right.visibility = View.GONE
                            }
                        }

                        // An image is set even for rows from position 6, where both images are
                        // hidden; the else branch reuses the first drawable.
                        when (position) {
                            0 -> {
                                this.position_img_left.setImageResource(R.drawable.wenda_1)
                                this.position_img_right.setImageResource(R.drawable.wenda_1)
                            }
                            1 -> {
                                this.position_img_left.setImageResource(R.drawable.wenda_2)
                                this.position_img_right.setImageResource(R.drawable.wenda_2)
                            }
                            2 -> {
                                this.position_img_left.setImageResource(R.drawable.wenda_3)
                                this.position_img_right.setImageResource(R.drawable.wenda_3)
                            }
                            3 -> {
                                this.position_img_left.setImageResource(R.drawable.wenda_4)
                                this.position_img_right.setImageResource(R.drawable.wenda_4)
                            }
                            4 -> {
                                this.position_img_left.setImageResource(R.drawable.wenda_5)
                                this.position_img_right.setImageResource(R.drawable.wenda_5)
                            }
                            5 -> {
                                this.position_img_left.setImageResource(R.drawable.wenda_6)
                                this.position_img_right.setImageResource(R.drawable.wenda_6)
                            }
                            else -> {
                                this.position_img_left.setImageResource(R.drawable.wenda_1)
                                this.position_img_right.setImageResource(R.drawable.wenda_1)
                            }
                        }
                    }
                }
            }
        }

        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        }

        this.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // A zero change duration makes item-change updates redraw at once instead of cross-fading.
        this.itemAnimator?.changeDuration = 0
        this.adapter = adapter

        return adapter
    }


}
