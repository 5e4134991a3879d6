/*
 * Lists posts page by page, either the square (type) or one user's posts (a non-zero userId).
 * requestData asks dongtaiList for a page and hands the reply to DongtaiRequestObserver.
 * initViewData merges a loaded page into mList and moves the paging forward. Row listeners call
 * back into this class to delete, block, share and build photo grids, and changed comment counts
 * arrive over EventBus.
 */
package dravadex.hzy.app.faxian

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.faxian_fragment_dongtai_list.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.common.ViewPagerActivity
import dravadex.hzy.app.video.comment.CommentListFragment

/**
 * 动态列表：广场（type 0）或某个用户的动态（userId）
 */
class DongtaiListFragment : BaseFragment() {

    private var type = TYPE_GUANGCHANG
    /**
     * 0 means the list is not tied to one user. A non-zero value switches both the adapter and the
     * request filter.
     */
    private var userId = 0
    /**
     * The adapter is given this same list, so every change here must be followed by a notify call.
     */
    private val mList = ArrayList<DataInfoBean>()
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    fun isFromUserInfo() = userId != 0

    override fun getLayoutId() = R.layout.faxian_fragment_dongtai_list

    override fun getEmptyLayout(): View? = mView?.root_layout_dongtai

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, the list falls back to the square with no user.
        type = arguments?.getInt("type") ?: TYPE_GUANGCHANG
        userId = arguments?.getInt("userId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built now only if the page is visible; otherwise the base class's visibility
        // handling builds it later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, isCanRefresh = true)
        // Pull-to-refresh reloads from page 1; load-more asks for the next page.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        mView.recycler_view.layoutManager = LinearLayoutManager(mContext)
        // A user's page uses DongtaiListMainAdapter. The square uses DongtaiMainAdapter, which is
        // passed mList a second time.
        val adapter = if (isFromUserInfo()) DongtaiListMainAdapter(this, mList, EVENT_TYPE, R.layout.faxian_item_dongtai_main)
            else DongtaiMainAdapter(this, mList, EVENT_TYPE, R.layout.faxian_item_dongtai_main, mList)
        adapter.setOnItemClickListener(DongtaiMainItemClickListener())
        mAdapter = adapter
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

    override fun clickBottomRefresh() {
        if (!isInitRoot()) return
        mView.recycler_view.scrollToPosition(0)
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // pageNum and isLastPage are base-class fields that the paging depends on.
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.dongtaiList(type, if (userId != 0) userId else null, pageNum, PAGE_SIZE),
            mContext, this, DongtaiRequestObserver(this, isFirst, mContext)
        )
    }

    fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        // pageNum moves forward after every loaded page: the first load requests 1 and leaves it
        // at 2 for load-more.
        pageNum++
        if (isFirst) mList.clear()
        val start = mList.size
        mList.addAll(list)
        // A fresh load redraws everything. A later page inserts only the new range: with 10 rows
        // and 7 new ones, 7 rows are inserted at 10.
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(start, list.size)
        if (mList.isEmpty()) showEmptyNoDataView()
        // It is the last page when there is nothing at all, when the list has reached total, or
        // when a page comes back empty. With total 23, pages of 10, 10 and 3 give 23 ≥ 23.
        isLastPage = mList.isEmpty() || mList.size >= total || list.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * 动态图片（三列）
     */
    fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, info: DataInfoBean) {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        // Cell side is the screen width minus 48dp, split three ways. At 1080 px and density 3
        // that is (1080 − 144) / 3 = 312 px.
        val size = (AppUtil.getDisplayW() - AppUtil.dp2px(48f)) / 3
        recyclerView.adapter = object : BaseRecyclerAdapter<String>(R.layout.faxian_item_dongtai_photo, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val img = holder.itemView.findViewById<ImageView>(R.id.photo_img_dongtai)
                img.layoutParams.width = size
                img.layoutParams.height = size
                img.setImageURL(list[position])
                //视频打开播放页, 图片打开预览
                img.setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // A video post (isVideo not 0) opens the video pager. Otherwise all the images
                    // open in the previewer, starting at the tapped one.
                    if (info.isVideo != 0) ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_VIDEO, info = info)
                    else startPreviewImageActivity(mContext, list.map { mContext.getImageInfo(it, img) }, position, false)
                }
            }
        }
    }

    /**
     * 删除自己的动态
     */
    fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val dialog = AppTipDialogFragment.newInstance(getString(R.string.shanchu_dongtai_tip_str))
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The delete request is sent only after the user confirms.
                // DongtaiDeleteRequestObserver then removes the row.
                BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.deleteDongtai(info.postId), mContext, this@DongtaiListFragment,
                    DongtaiDeleteRequestObserver(this@DongtaiListFragment, info, mContext))
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 拉黑动态发布者：不再看到TA的动态
     */
    fun requestJiaruheimingdan(info: DataInfoBean, position: Int) {
        val dialog = AppTipDialogFragment.newInstance(getString(R.string.lahei_tip_str))
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                val params = BaseRequestBody.ChatRoomInfo()
                params.toUserId = info.userId.toString()
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.laheiPerson(params), mContext, this@DongtaiListFragment, object : HttpObserver<JPushBean>(mContext) {
                    override fun next(t: BaseResponse<JPushBean>) {
                        // Every post by the blocked user is removed, not just the one that was
                        // tapped.
                        mList.removeAll { it.userId == info.userId }
                        mAdapter?.notifyDataSetChanged()
                        if (mList.isEmpty()) showEmptyNoDataView()
                    }

                    override fun error(errorInfo: String?) {
                        mContext.showToast(errorInfo ?: "")
                    }
                })
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    fun removeItem(info: DataInfoBean) {
        // If the post is no longer in the list, nothing changes.
        val index = mList.indexOf(info)
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) showEmptyNoDataView()
    }

    /**
     * 分享动态: 取分享地址后打开系统分享
     */
    fun requestYaoqingConfigInfo(postId: Int) {
        requestFenxiangDongtai(mContext, this, postId)
    }

    fun requestFenxiang(position: Int) {
        // Out-of-range positions, including -1, are ignored.
        mList.getOrNull(position)?.let { requestYaoqingConfigInfo(it.postId) }
    }

    /**
     * 评论数变了: 这条动态显示新的评论数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CommentListFragment.CommentNumEvent) {
        val index = mList.indexOfFirst { it.postId == event.postId }
        if (index < 0) return
        // num is added, so a negative value lowers the count: 4 plus −1 gives 3.
        mList[index].commentNum += event.num
        // The payload lets the adapter tell a count-only update apart from a full rebind.
        mAdapter?.notifyItemChanged(index, "refreshCommentNum")
    }

    companion object {
        const val TYPE_GUANGCHANG = 0
        const val EVENT_TYPE = "dongtai"
        /**
         * Page size sent to the server for every request.
         */
        private const val PAGE_SIZE = 10

        fun newInstance(type: Int, userId: Int = 0): DongtaiListFragment {
            val fragment = DongtaiListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/**
 * 分享一条动态: 取分享地址 (没有配置时用下载地址), 带上动态 id 打开系统分享, 然后 shared()
 */
fun requestFenxiangDongtai(mContext: BaseActivity, baseView: BaseView, postId: Int, shared: () -> Unit = {}) {
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yaoqingConfig(), mContext, baseView, object : HttpObserver<KindInfoBean>(mContext) {
        override fun next(t: BaseResponse<KindInfoBean>) {
            val url = t.data?.shareUrl
            // The chosen link is saved in Constant. If no share URL is configured, the
            // download-page format is filled with the returned recodeCode instead.
            Constant.YAOQING_SHARE_URL_DONGTAI = if (!url.isNullOrEmpty()) url else mContext.getString(R.string.url_base_format_download, t.data?.recodeCode ?: "")
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val link = Constant.YAOQING_SHARE_URL_DONGTAI
            // The post id goes in as a query parameter. A link without "?" gets "?postId=5"; a
            // link that already has a query gets "&postId=5".
            intent.putExtra(Intent.EXTRA_TEXT, link + (if (link.contains("?")) "&" else "?") + "postId=$postId")
            mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.fenxiang_str)))
            // shared() runs right after the chooser is launched, not after the user finishes
            // sharing.
            shared()
        }

        override fun error(errorInfo: String?) {
            mContext.showToast(errorInfo ?: "")
        }
    })
}
