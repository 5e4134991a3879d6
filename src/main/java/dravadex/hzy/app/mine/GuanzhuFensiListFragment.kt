/*
 * Pages one kind of user list (followed, fans, friends, visitors, visited, blocked or search
 * results) into a recycler inside a SmartRefreshLayout. The type argument picks the API and
 * observer; visitor lists use FangkeRequestObserver, others GuanzhuFensiRequestObserver, and both
 * call back into initViewData. requestData resets pageNum on a first load; initViewData advances
 * it and decides whether load-more stays on.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import dravadex.hzy.app.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import kotlinx.android.synthetic.main.mine_fragment_guanzhu_fensi_list.view.*

/**
 * 关注 / 粉丝 / 好友 / 谁看过我 / 我看过谁 / 黑名单 列表, 及搜索用户 (输入后 requestSearchData)
 */
class GuanzhuFensiListFragment : BaseFragment() {

    private var type = TYPE_GUANZHU
    var entryType = 0
    // The one backing list shared with the adapter and item click listener; change it in place and
    // then notify the adapter.
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: MainRecyclerAdapter? = null

    val isFromGuanzhuList get() = type == TYPE_GUANZHU
    val isFromFensiList get() = type == TYPE_FENSI
    val isFromHeimingdan get() = type == TYPE_HEIMINGDAN
    val isFromShuikanguowo get() = type == TYPE_SHUIKANGUOWO
    val isFromWokanguoshui get() = type == TYPE_WOKANGUOSHUI

    override fun getLayoutId() = R.layout.mine_fragment_guanzhu_fensi_list

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root the first time the page becomes visible after its view exists;
        // isInitRoot prevents a second build on later visibility changes.
        if (isInitView() && isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view)
        mView.srl.setOnRefreshListener(RefreshListener(this))
        mView.srl.setOnLoadmoreListener(LoadmoreListener(this))
        mAdapter = MainRecyclerAdapter(this, mList, R.layout.mine_item_guanzhu_fensi_list, mList)
        mAdapter!!.setOnItemClickListener(MainItemClickListener(this, mList))
        mView.recycler_view.layoutManager = LinearLayoutManager(mContext)
        mView.recycler_view.adapter = mAdapter
    }

    override fun initData() {
        // Search mode loads nothing here and waits for requestSearchData.
        if (type == TYPE_SOUSUO) return
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        // Search calls searchUser with keyWord; every other type passes type itself to
        // guanzhuListMine. Each request asks for PAGE_SIZE (20) items.
        BaseRequestUtil.requestApiList(
            if (type == TYPE_SOUSUO) BaseRequestUtil.httpApi.searchUser(keyWord, pageNum, PAGE_SIZE)
            else BaseRequestUtil.httpApi.guanzhuListMine(type, pageNum, PAGE_SIZE), mContext, this,
            if (isFromShuikanguowo || isFromWokanguoshui) FangkeRequestObserver(this, isFirst, mContext)
            else GuanzhuFensiRequestObserver(this, isFirst, mContext)
        )
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Ignored until the root is built, so a search typed before the page was shown does not
        // load.
        if (!isInitRoot()) return
        showEmptyLoading()
        requestData(isFirst)
    }

    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // Advanced for every delivered page: a first load requests page 1, and the next load-more
        // then asks for page 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        mList.addAll(data)
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list is empty, holds at least total items, or the page came back
        // empty; e.g. total 45 with 40 loaded keeps load-more on, and a 5-item page reaching 45
        // turns it off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * 移除粉丝
     */
    fun requestYichufensi(userId: Int, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.yichuFensi(userId), mContext, this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // No refresh layout goes to the shared handlers here, since this call is not a
                    // list load.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GuanzhuFensiListFragment, null, 1)
                    mContext.showToastCenterText("移除成功")
                    // The row is removed only after the server confirms, at the position the
                    // caller passed in.
                    mList.removeAt(position)
                    mAdapter?.notifyDataSetChanged()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GuanzhuFensiListFragment, errorInfo, null, 1)
                }
            })
    }

    companion object {
        const val TYPE_GUANZHU = 1
        const val TYPE_FENSI = 2
        const val TYPE_HAOYOU = 3
        const val TYPE_HEIMINGDAN = 4
        const val TYPE_SHUIKANGUOWO = 5
        const val TYPE_WOKANGUOSHUI = 6
        const val TYPE_SOUSUO = 7
        private const val PAGE_SIZE = 20

        /**
         * type and entryType go into the arguments and are read back in onCreate, so they survive
         * recreation.
         */
        fun newInstance(type: Int, entryType: Int = 0): GuanzhuFensiListFragment {
            val fragment = GuanzhuFensiListFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putInt("entryType", entryType)
            }
            return fragment
        }
    }
}
