/*
 * Shows one user's relationship partners in four grids, one per relationship type, inside a
 * pull-to-refresh nested scroll view. The fragment reads userId and entryType from its arguments
 * and builds its root layout the first time it is visible. It then requests the relationship list
 * for userId and hands the response to RequestDataObserver. Pulling down, tapping the bottom tab,
 * retrying or receiving a RefreshGuanxiInfoEvent requests the list again. All four grids come from
 * one adapter factory, which shows and opens whichever side of each pair is not userId.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import kotlinx.android.synthetic.main.main_fragment_user_guanxi_list_new.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.util.isNoLoginToLogin

class GuanxiListNewFragment : BaseFragment() {

    /**
     * This is the user whose relationships are listed. Each pair bean is compared against it to
     * pick the other party, and it is the only argument of the list request.
     */
    var userId: Int = 0
    /**
     * Bundle.getInt returns 0 for a missing key, so this stays 0 when the argument is absent.
     */
    private var entryType: Int = 0

    /**
     * Starts true and is cleared only by an onResume that happens after the root layout exists.
     */
    private var isFirstResume: Boolean = true

    /**
     * Each adapter is bound to the list declared after it and is created in initView. Reading one
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapterGuimi: BaseRecyclerAdapter<PersonInfoBean>
    val mListGuimi = arrayListOf<PersonInfoBean>()
    lateinit var mAdapterGemen: BaseRecyclerAdapter<PersonInfoBean>
    val mListGemen = arrayListOf<PersonInfoBean>()
    lateinit var mAdapterJiaren: BaseRecyclerAdapter<PersonInfoBean>
    val mListJiaren = arrayListOf<PersonInfoBean>()
    lateinit var mAdapterCp: BaseRecyclerAdapter<PersonInfoBean>
    val mListCp = arrayListOf<PersonInfoBean>()

    /**
     * Reads the synthetic srl view, so mView must already be inflated when the base class calls
     * this.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getInt("userId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Until initRootLayout has run, the tap is ignored and the views below are never touched.
        if (!isInitRoot()) return
        // When refreshing is disabled, the tap neither scrolls nor reloads.
        if (mView.srl.isEnableRefresh) {
            // fling(0) stops any running fling so the smooth scroll to the top is not fought by
            // leftover momentum.
            mView.nest_scroll_view.fling(0)
            mView.nest_scroll_view.smoothScrollTo(0, 0)
            // The drag rate is 1.0 only for the programmatic autoRefresh and is set to 2.5
            // straight after, which is what manual pulls then use.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored. onCreateView checks
        // visibility itself to cover that case.
        if (!isInitView()) return
        // Only the first visible call builds the layout, because afterwards isInitRoot is true.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A fragment that is visible at creation builds its layout here; a hidden one waits for
        // setUserVisibleHint.
        super.onCreateView(inflater, container, savedInstanceState)
        //初始化
        if (isUserVisible()) {
            initRootLayout()
        }


        return mView
    }

    override fun initView(mView: View) {
        // 刷新框架
        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, false)

        // The type constant only selects each grid's badge background and column count.
        mAdapterGuimi = initMainRecyclerAdapter(
            mView.recycler_view_guimi, mListGuimi, guanxiTypeGuimi
        )
        mAdapterGemen = initMainRecyclerAdapter(
            mView.recycler_view_gemen, mListGemen, guanxiTypeGemen
        )
        mAdapterJiaren = initMainRecyclerAdapter(
            mView.recycler_view_jiaren, mListJiaren, guanxiTypeJiaren
        )
        mAdapterCp = initMainRecyclerAdapter(
            mView.recycler_view_cp, mListCp, guanxiTypeCp
        )

        // Pull-to-refresh calls requestData(true), which resets pageNum to 1.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })

        // Load-more calls requestData(false), which leaves pageNum unchanged.
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

        //初始化视图显示状态
        mView.yaoqing_num_text_guimi.visibility = View.GONE
        mView.yaoqing_num_text_gemen.visibility = View.GONE
        mView.yaoqing_num_text_jiaren.visibility = View.GONE
        mView.yaoqing_num_text_cp.visibility = View.GONE
        mView.bangding_guanxi_tip_guimi.visibility = View.GONE
        mView.bangding_guanxi_tip_gemen.visibility = View.GONE
        mView.bangding_guanxi_tip_jiaren.visibility = View.GONE
        mView.bangding_guanxi_tip_cp.visibility = View.GONE
        // Unlike the GONE views above, INVISIBLE keeps these number texts' space in the layout.
        mView.num_text_guimi.visibility = View.INVISIBLE
        mView.num_text_gemen.visibility = View.INVISIBLE
        mView.num_text_jiaren.visibility = View.INVISIBLE
        mView.num_text_cp.visibility = View.INVISIBLE
    }


    override fun initData() {
        //初始化数据
        showEmptyLoading()
        // requestData defaults to isFirst = true, so the first load starts at page 1.
        requestData()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_user_guanxi_list_new
    }

    override fun onResume() {
        super.onResume()
        // Returning here while the root is unbuilt keeps isFirstResume true until a resume after
        // initialization.
        if (!isInitRoot()) return

        isFirstResume = false
    }

    override fun retry() {
        // The reload happens only when isNoLoginToLogin returns true. Otherwise nothing is shown
        // or requested here.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }


    /**
     * The handler is delivered on the main thread. Events that arrive before the root layout
     * exists are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshGuanxiInfoEvent) {
        if (!isInitRoot()) return

        requestData()
    }

    /**
     * Carries no data; posting it only makes an initialized fragment reload its list.
     */
    class RefreshGuanxiInfoEvent()

    /**
     * 获取 关系列表
     */
    fun requestData(isFirst: Boolean = true) {
        /**
         * When isFirst is false, the current page number is kept.
         */
        if (isFirst) {
            pageNum = 1
        }
        /**
         * The observer holds a reference back to this fragment; both the fragment and mContext are
         * passed along with it.
         */
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.guanxiListPersonNew(userId), mContext, this,
            RequestDataObserver(this@GuanxiListNewFragment, mContext)
        )
    }

    /**
     * 获取 待处理
     */
    fun requestDaichuliList() {
        // The pending list is requested without a user id. RequestDaichuliListObserver gets the
        // fragment, which GuimiInfoClickListener later reaches through owner.fragment.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.guanxiDaichuliList(), mContext, this,
            RequestDaichuliListObserver(this@GuanxiListNewFragment, mContext)
        )
    }

    /**
     * 获取 关系信息
     */
    fun requestGuanxiInfo(gxId: Int) {
        // A loading dialog is shown first, and gxId is handed to the observer together with the
        // request.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.getGuanxiInfo(gxId), mContext, mContext, RequestGuanxiInfoObserver(this, gxId, mContext)
        )
    }


    /**
     * The type codes run from 1 to 4. They choose the badge drawable, and guanxiTypeCp also gets a
     * single-column grid.
     */
    private val guanxiTypeGuimi = 1
    private val guanxiTypeGemen = 2
    private val guanxiTypeJiaren = 3
    private val guanxiTypeCp = 4

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>,
        guanxiType: Int
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // With nested scrolling off, the outer nest_scroll_view scrolls all four grids as one
        // page.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false

        val adapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_user_guanxi_list_new, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {

                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // 获取 数据
                    val bean = list[position]

                    // A pair may list userId on either side, and the other side is shown. For
                    // example, with userId 7, a bean whose userId is 7 shows toUserInfo, while one
                    // whose userId is 9 shows userInfo.
                    val toUserInfo = if (bean.userId == userId) bean.toUserInfo
                    else bean.userInfo

                    // A null partner gets an empty image url instead of throwing.
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_guanxi)
                        .setCircleImageUrl(toUserInfo?.headIcon ?: "")
                    itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).text =
                        "Lv." + bean.grade
                    itemView.findViewById<TextViewApp>(R.id.guanxi_dengji_text).setBackgroundResource(
                        when (guanxiType) {
                            guanxiTypeGuimi -> R.drawable.corner_big_bg_guanxi_guimi
                            guanxiTypeGemen -> R.drawable.corner_big_bg_guanxi_gemen
                            guanxiTypeJiaren -> R.drawable.corner_big_bg_guanxi_jiaren
                            guanxiTypeCp -> R.drawable.corner_big_bg_guanxi_cp
                            else -> R.drawable.corner_big_bg_guanxi_guimi
                        }
                    )
                    itemView.findViewById<TextViewApp>(R.id.name_text_guanxi).text =
                        toUserInfo?.nickname ?: ""


                    // The elapsed milliseconds since createTime are turned into a day count, which
                    // is placed between 一起 and 天.
                    itemView.findViewById<TextViewApp>(R.id.content_tip_text).text =
                        "一起" + FormatTimeUtil.getDaysByMs(
                            System.currentTimeMillis() - bean.createTime.timToLong()
                        ) + "天"

                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                // Rapid repeat taps are ignored.
                if (AppUtil.isFastClick()) return
                val bean = list[position]

                // Uses the same side rule as the item view. With userId 7 on the bean, toUserId's
                // profile opens; otherwise bean.userId's profile opens.
                if (bean.userId == userId) {
                    UserInfoActivity.newInstance(mContext, bean.toUserId)
                } else {
                    UserInfoActivity.newInstance(mContext, bean.userId)
                }
            }
        })

        val gridLayoutManager =
            androidx.recyclerview.widget.GridLayoutManager(mContext, if (guanxiType == guanxiTypeCp) 1 else 3)
        gridLayoutManager.orientation =
            androidx.recyclerview.widget.RecyclerView.VERTICAL
        // A change duration of zero stops item updates from animating.
        recyclerView.itemAnimator?.changeDuration =
            0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }


    companion object {
        /**
         * entryType defaults to 0, the same value that onCreate falls back to.
         */
        fun newInstance(userId: Int, entryType: Int = 0): GuanxiListNewFragment {
            val fragment = GuanxiListNewFragment()
            val args = Bundle()
            args.putInt("userId", userId)
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }


}
