/*
 * Paged, searchable list of guilds; tapping one opens ViewPagerListActivity in
 * TYPE_SHENQING_QIANYUE mode for that guild's guildId. requestData loads pages of 20 from
 * gonghuiList using the inherited keyWord and pageNum and fills mList, the list the adapter
 * renders. Refresh, search and retry restart from page 1, while load-more continues from the
 * current pageNum. Once the results are exhausted, load-more is switched off on the refresh
 * layout.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dravadex.hzy.app.R
import dravadex.hzy.app.common.ViewPagerListActivity
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlinx.android.synthetic.main.mine_fragment_xuanze_gonghui_list.view.*
import kotlinx.android.synthetic.main.mine_item_xuanze_gonghui_list.view.*

/**
 * 选择签约公会: 点公会进入发起签约
 */
class XuanzeGonghuiListFragment : BaseFragment() {

    // Shared by reference with the adapter: it is changed in place, then notifyDataSetChanged
    // redraws.
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getLayoutId() = R.layout.mine_fragment_xuanze_gonghui_list

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built here only when the fragment is already visible at creation.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        mView.search_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The keyword is captured on tap and reused by later refreshes and load-more calls
            // until the next search.
            keyWord = mView.search_edit.text.toString().trim()
            showEmptyLoading()
            requestData(true)
        }
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_xuanze_gonghui_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.header_icon_img_gonghui.setImageURLRound(info.headIcon, AppUtil.dp2px(8f))
                holder.itemView.name_text_gonghui.text = info.guildName
                // A guild with guildNumber 1001 and memberNumber 25 renders as "公会ID：1001
                // 成员：25人".
                holder.itemView.id_tip_text_gonghui.text = "公会ID：${info.guildNumber}  成员：${info.memberNumber}人"
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Passes an empty title, with the tapped guild's guildId as objectId.
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.TYPE_SHENQING_QIANYUE, "", objectId = mList[position].guildId)
            }
        })
        mAdapter = adapter
        mView.recycler_view.layoutManager = LinearLayoutManager(mContext)
        mView.recycler_view.adapter = adapter
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // A refresh resets to page 1; load-more keeps the pageNum already advanced by the last
        // successful response.
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.gonghuiList(keyWord, pageNum, 20), mContext, this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@XuanzeGonghuiListFragment, mView.srl)
                    // Null data ends handling without advancing the page or touching the list.
                    val data = t.data ?: return
                    // The page advances only after a successful response, so a failed load-more
                    // requests the same page again.
                    pageNum++
                    if (isFirst) {
                        // On page 1 the results replace the list instead of being appended.
                        mList.clear()
                    }
                    mList.addAll(data)
                    mAdapter?.notifyDataSetChanged()
                    // Only an empty accumulated list shows the no-results view, e.g. a search that
                    // matched nothing.
                    if (mList.isEmpty()) {
                        showEmptyNoDataView("没有找到公会")
                    }
                    // Example: with total 45, pages of 20, 20 and 5 bring mList.size to 45 ≥ 45
                    // and paging stops; an empty page also stops paging even if total reports
                    // more.
                    isLastPage = mList.size >= t.total || data.isEmpty()
                    mView.srl.setEnableLoadmore(!isLastPage)
                }

                override fun error(errorInfo: String?) {
                    // On failure mList and pageNum are left unchanged.
                    BaseRequestUtil.errorInfoCommon(mContext, this@XuanzeGonghuiListFragment, errorInfo, mView.srl)
                }
            })
    }

    companion object {
        fun newInstance() = XuanzeGonghuiListFragment()
    }
}
