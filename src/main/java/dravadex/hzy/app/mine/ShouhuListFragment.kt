/*
 * Paged list of guardian relations, where type 0 lists the people the user guards and type 1 those
 * who guard the user. The page builds lazily once visible, then loads page 1; pull to refresh
 * restarts at page 1 and load more asks for the next page of 20. pageNum and isLastPage belong to
 * BaseFragment and change only inside the success handler, so a failed request leaves the page
 * number as it was. Tapping a row opens that person's profile.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dravadex.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import kotlinx.android.synthetic.main.mine_fragment_shouhu_list.view.*
import kotlinx.android.synthetic.main.mine_item_shouhu_list.view.*

/**
 * 守护列表: type 0 我守护, 1 守护我
 */
class ShouhuListFragment : BaseFragment() {

    private var type = 0
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId() = R.layout.mine_fragment_shouhu_list

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the list falls back to type 0.
        type = arguments?.getInt("type") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only the visible page builds its root here; otherwise setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root once, the first time the page becomes visible after its view exists.
        if (isInitView() && isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_shouhu_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val bean = mList[position]
                holder.itemView.header_icon_img.setCircleImageUrl(bean.headIcon)
                holder.itemView.name_text.text = bean.nickname
                holder.itemView.shouhu_value_text.text = "守护值 ${AppUtil.formatPrice(bean.score)}"
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Drops fast repeated taps so one row does not open the profile twice.
                if (AppUtil.isFastClick()) return
                UserInfoActivity.newInstance(mContext, mList[position].userId)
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
        if (isFirst) {
            // First load and refresh reset to page 1, while load more keeps the current pageNum.
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.shouhuList(type, pageNum, 20), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShouhuListFragment, mView.srl)
                    // A null body stops here after the common handling, leaving the page number
                    // and the list unchanged.
                    val data = t.data ?: return
                    // pageNum moves on only after a page arrives, so the next load more asks for
                    // the page after this one.
                    pageNum++
                    if (isFirst) {
                        // Clearing waits for the reply, so the old rows stay on screen while a
                        // refresh runs.
                        mList.clear()
                    }
                    mList.addAll(data)
                    mAdapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) {
                        showEmptyNoDataView(if (type == 0) "还没有守护任何人" else "还没有人守护你")
                    }
                    // Paging stops when the rows reach the server total or a page comes back
                    // empty, e.g. a total of 45 ends after the third page of 20, when 45 rows are
                    // held.
                    isLastPage = mList.size >= t.total || data.isEmpty()
                    mView.srl.setEnableLoadmore(!isLastPage)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShouhuListFragment, errorInfo, mView.srl)
                }
            })
    }

    companion object {
        fun newInstance(type: Int) = ShouhuListFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }
}
