/*
 * Shows a guild's charm ranking as one unpaged list. Each refresh fetches the whole ranking for
 * objectId and replaces mList, which the inline adapter binds as rank, avatar, nickname and
 * formatted charm value. Tapping a row opens that user's profile. The layout is built only when
 * the page is visible at creation, and initData shows the loading state before the first request.
 */
package dravadex.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.mine.UserInfoActivity

/**
 * 公会上周魅力榜
 */
class GonghuiMeiliListFragment : BaseFragment() {

    companion object {
        fun newInstance(objectId: Int): GonghuiMeiliListFragment {
            val fragment = GonghuiMeiliListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var objectId = 0
    private val mList = arrayListOf<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View? = mView?.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give an objectId of 0.
        objectId = arguments?.getInt("objectId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is built here only when the fragment is visible at creation.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // Pull-to-refresh reloads everything. No load-more listener is registered, because the
        // ranking arrives in one response.
        ViewUtil.initSrlRecycler(srl, recyclerView, true, false)
        srl.setOnRefreshListener { requestData() }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_meili_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.apply {
                    // The rank comes from the row position, so the server's order is the ranking
                    // and the first row shows 1.
                    findViewById<TextViewApp>(R.id.position_text).text = (position + 1).toString()
                    findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(info.headIcon)
                    // A null nickname shows as an empty string.
                    findViewById<TextViewApp>(R.id.name_message).text = info.nickname ?: ""
                    findViewById<TextViewApp>(R.id.meili_text).text = "魅力 ${AppUtil.formatPrice(info.charmValue)}"
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Opens the profile for the tapped row's userId.
                UserInfoActivity.newInstance(mContext, mList[position].userId)
            }
        })
        mAdapter = adapter
        recyclerView.adapter = adapter
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        initData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.gonghuiMeiliList(objectId), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // On success the refresh layout is handed to nextInfoCommon, then the list is
                // replaced with the new data. A null data field leaves the list empty and shows
                // the no-data view.
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiMeiliListFragment, mView.findViewById(R.id.srl))
                mList.clear()
                t.data?.let { mList.addAll(it) }
                mAdapter?.notifyDataSetChanged()
                if (mList.isEmpty()) showEmptyNoDataView()
            }

            override fun error(errorInfo: String?) {
                // Failures go to errorInfoCommon with the same refresh layout, and this method
                // leaves mList unchanged.
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiMeiliListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }
}
