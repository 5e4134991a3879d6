/*
 * Shows a four-column grid of gifts: with isBeibao false it loads the gifts a user received,
 * otherwise the backpack gifts taken from the gift catalogue. The root is built lazily, only once
 * the page is visible, through onCreateView or setUserVisibleHint. The profile page hands over
 * user info by a sticky UserInfoEvent that may arrive before or after the view exists, so both
 * eventInfo and initView call initViewUserInfo. Both request paths end in initViewData, which
 * replaces the list and shows an empty tip when nothing is left.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dravadex.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import kotlinx.android.synthetic.main.mine_fragment_shoudao_liwu_list.view.*
import kotlinx.android.synthetic.main.mine_item_user_liwu_list.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 礼物墙: 用户收到的礼物; 我的背包 (isBeibao): 背包里的礼物及数量
 */
class ShoudaoLiwuListFragment : BaseFragment() {

    private var userId = 0
    private var isBeibao = false
    private var userInfo: PersonInfoBean? = null
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    override fun getLayoutId() = R.layout.mine_fragment_shoudao_liwu_list

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to user 0 and the received-gifts mode.
        userId = arguments?.getInt("userId") ?: 0
        isBeibao = arguments?.getBoolean("isBeibao") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only the visible page builds its root now; a page off screen waits for
        // setUserVisibleHint.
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

    /**
     * 资料页打开礼物墙前发出的用户信息(粘性事件)
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: UserInfoEvent) {
        userInfo = event.info
        // Before the root is built the info is only stored; initView reads it later.
        if (isInitRoot()) {
            initViewUserInfo()
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true, false)
        mView.srl.setOnRefreshListener { requestData() }
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_user_liwu_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.header_icon_img_liwu.setImageURL(info.url)
                holder.itemView.name_text_liwu.text = info.name
                // Shows the count as x followed by sumCount, for example x3.
                holder.itemView.num_text_liwu.text = "x${info.sumCount}"
            }
        }
        mAdapter = adapter
        mView.recycler_view.layoutManager = GridLayoutManager(mContext, 4)
        mView.recycler_view.adapter = adapter
        initViewUserInfo()
    }

    private fun initViewUserInfo() {
        // The title is set only for received gifts with known user info; in backpack mode or
        // before the event arrives it stays as laid out.
        val info = userInfo?.takeIf { !isBeibao } ?: return
        mView.title_tip_text.text = "${info.nickname}收到的礼物"
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        if (isBeibao) {
            requestBeibao()
            return
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.shoudaoGiftList(userId, 1), mContext, this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    initViewData(t.data, "还没有收到礼物")
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShoudaoLiwuListFragment, errorInfo, mView.srl)
                }
            })
    }

    /**
     * 背包: 和送礼弹窗的背包页一样, 取礼物分类 17 中数量大于 0 的礼物
     */
    private fun requestBeibao() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.getGiftListAndKindListMessage(), mContext, this,
            object : HttpObserver<ArrayList<GiftListInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean>>) {
                    // Takes the first category with id 17 and keeps gifts whose sumCount is above
                    // 0; a missing category or null data passes null on, so the empty tip shows.
                    initViewData(t.data?.firstOrNull { it.categoryId == 17 }?.giftList?.filter { it.sumCount > 0 }, "背包里还没有礼物")
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShoudaoLiwuListFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(list: List<GiftListInfoBean.GiftListBean>?, emptyTip: String) {
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
        // The list is replaced rather than appended, since each reply is treated as the full set.
        mList.clear()
        list?.let { mList.addAll(it) }
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) {
            showEmptyNoDataView(emptyTip)
        }
    }

    /**
     * Sticky event carrying the profile's user info to this fragment.
     */
    class UserInfoEvent {
        var info: PersonInfoBean? = null
    }

    companion object {
        /**
         * Arguments must be set here, because onCreate reads userId and isBeibao from them.
         */
        fun newInstance(userId: Int, isBeibao: Boolean = false) = ShoudaoLiwuListFragment().apply {
            arguments = Bundle().apply { putInt("userId", userId); putBoolean("isBeibao", isBeibao) }
        }
    }
}
