/*
 * Record list with four modes chosen by entryType. Points detail and exchange records load page by
 * page from jifenMingxiList, with entryType sent as the list type. The guild and room three-month
 * modes load from one request keyed by objectId. requestData either replaces or extends mList, and
 * the adapter fills different fields per mode. Load-more is turned on only for the paged modes and
 * turned off once the last page arrives.
 */
package dravadex.hzy.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * 记录列表: 积分明细 (兑换、提现、收礼), 兑换记录, 公会近三个月营收, 房间近三个月记录
 */
class JiluListFragment : BaseFragment() {

    companion object {
        /**
         * The order matters: values below ENTRY_TYPE_GONGHUI_SANGEYUE are the paged modes, and
         * they are passed straight to jifenMingxiList.
         */
        const val ENTRY_TYPE_JIFEN_MINGXI = 0
        const val ENTRY_TYPE_DUIHUAN_JILU = 1
        const val ENTRY_TYPE_GONGHUI_SANGEYUE = 2
        const val ENTRY_TYPE_FANGJIAN_SANGEYUE = 3

        fun newInstance(entryType: Int, objectId: Int = 0): JiluListFragment {
            val fragment = JiluListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    /**
     * Guild or room id, sent only by the two three-month requests.
     */
    private var objectId = 0
    private val mList = arrayListOf<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View? = mView?.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The last flag enables load-more only for entryType 0 and 1.
        ViewUtil.initSrlRecycler(srl, recyclerView, true, entryType < ENTRY_TYPE_GONGHUI_SANGEYUE)
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.common_item_jilu_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.apply {
                    findViewById<TextViewApp>(R.id.name_text).text = info.content ?: ""
                    if (entryType == ENTRY_TYPE_GONGHUI_SANGEYUE) {
                        // The guild and room modes reuse the time and amount views for their own
                        // totals.
                        findViewById<TextViewApp>(R.id.time_text).text = "公会收入 ${AppUtil.formatPrice(info.sumSr)}"
                        findViewById<TextViewApp>(R.id.num_text).text = "流水 ${AppUtil.formatPrice(info.sumPrice)}"
                    } else if (entryType == ENTRY_TYPE_FANGJIAN_SANGEYUE) {
                        findViewById<TextViewApp>(R.id.time_text).text = "时长 ${AppUtil.formatPrice(info.kbSc)}  天数 ${AppUtil.formatPrice(info.kbTs)}"
                        findViewById<TextViewApp>(R.id.num_text).text = "流水 ${AppUtil.formatPrice(info.chatRoomSum)}"
                    } else {
                        findViewById<TextViewApp>(R.id.time_text).text = info.createTime ?: ""
                        // Positive amounts get a leading +. Zero shows no sign, and negative
                        // amounts keep whatever formatPrice prints.
                        findViewById<TextViewApp>(R.id.num_text).text = (if (info.sumPrice > 0) "+" else "") + AppUtil.formatPrice(info.sumPrice)
                    }
                }
            }
        }
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        initData()
    }

    private fun requestData(isFirst: Boolean) {
        // A refresh starts again from page 1. Load-more continues from the current pageNum.
        if (isFirst) pageNum = 1
        val observable = when (entryType) {
            // The three-month requests carry no page number.
            ENTRY_TYPE_GONGHUI_SANGEYUE -> BaseRequestUtil.httpApi.gonghuiYingshouSangeyue(objectId)
            ENTRY_TYPE_FANGJIAN_SANGEYUE -> BaseRequestUtil.httpApi.roomSangeyueJilu(objectId)
            else -> BaseRequestUtil.httpApi.jifenMingxiList(entryType, pageNum)
        }
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
                // Runs before the null check, so it happens for every successful reply, including
                // one without data.
                BaseRequestUtil.nextInfoCommon(mContext, this@JiluListFragment, srl)
                val data = t.data ?: return
                // pageNum advances only when a page actually arrived.
                pageNum++
                if (isFirst) mList.clear()
                mList.addAll(data)
                mAdapter?.notifyDataSetChanged()
                // The empty view appears only when the whole list is empty, not when a later page
                // comes back empty.
                if (mList.isEmpty()) showEmptyNoDataView()
                // The list ends on an empty page or once mList reaches the server total. For
                // example, with total 45, pages of 20, 20 and 5 bring mList to 45 and stop
                // loading.
                isLastPage = data.isEmpty() || mList.size >= t.total
                // The three-month modes never turn load-more on.
                if (entryType < ENTRY_TYPE_GONGHUI_SANGEYUE) srl.setEnableLoadmore(!isLastPage)
            }

            override fun error(errorInfo: String?) {
                // Errors go to the shared handler together with the refresh layout.
                BaseRequestUtil.errorInfoCommon(mContext, this@JiluListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }
}
