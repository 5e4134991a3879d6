/*
 * Loads a post's comments ten per page into mList and shows them through MainCommentAdapter. It
 * also loads each comment's replies on demand and lets the user comment, reply to a comment, or
 * delete their own entries. requestData serves both pull-to-refresh and load-more, and reports the
 * server total to a parent CommentListDialogFragment. Adding, replying and deleting all go through
 * requestAction, which reloads from page one and posts a CommentNumEvent with the count change.
 * Reply paging state lives on each comment's DataInfoBean, and notifyComment redraws only that
 * row.
 */
package dravadex.hzy.app.video.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import kotlin.jvm.internal.Ref
import rx.Observable
import dravadex.hzy.app.R
import dravadex.hzy.app.common.AppTipDialogFragment
import dravadex.hzy.app.common.InputContentDialogFragment

/**
 * 评论列表: 评论、展开回复、回复评论、删除自己的评论
 */
class CommentListFragment : BaseFragment() {

    /**
     * 动态 postId 的评论数变化 num
     */
    class CommentNumEvent(val postId: Int, val num: Int)

    companion object {
        /**
         * Replies per page. A page shorter than this ends reply paging in requestReplyList.
         */
        const val REPLY_PAGE_SIZE = 5

        fun newInstance(postId: Int, userId: Int, commentNum: Int, eventType: String, entryType: Int): CommentListFragment {
            val fragment = CommentListFragment()
            val bundle = Bundle()
            bundle.putInt("postId", postId)
            bundle.putInt("userId", userId)
            bundle.putInt("commentNum", commentNum)
            bundle.putString("eventType", eventType)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read from the arguments in onCreate and passed to the comment list and add-comment requests.
     */
    private var postId = 0
    //1 打开后直接写评论
    private var entryType = 0
    /**
     * Read from the arguments in onCreate, with an empty string when absent.
     */
    private var eventType = ""
    /**
     * The adapter is given this same list, so clearing or filling it and then notifying changes
     * what is shown.
     */
    private val mList = arrayListOf<DataInfoBean>()
    private var mAdapter: MainCommentAdapter? = null

    override fun getLayoutId() = R.layout.comment_fragment_comment_list

    /**
     * Hands the refresh layout to the base class as its empty layout, or null before mView is
     * inflated.
     */
    override fun getEmptyLayout(): View? = mView?.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            postId = getInt("postId")
            entryType = getInt("entryType")
            eventType = getString("eventType") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val ref = Ref.ObjectRef<MainCommentAdapter>()
        // The adapter gets a Ref that is filled with the adapter itself right after construction,
        // so it can reach its own instance. mList is passed in two argument positions.
        ref.element = MainCommentAdapter(this, mList, ref, AppUtil.dp2px(18f), AppUtil.dp2px(70f), R.layout.comment_item_main, mList)
        mAdapter = ref.element
        recyclerView.adapter = mAdapter
        mView.findViewById<LinearLayout>(R.id.pinglun_text_dialog).setOnClickListener {
            if (!AppUtil.isFastClick()) initPinglunDialog()
        }
        // entryType 1 means open straight to writing a comment, so a layout listener is registered
        // for that case only.
        if (entryType == 1) mView.viewTreeObserver.addOnGlobalLayoutListener(PinglunDialogLayoutListener(mView, this))
    }

    override fun initData() {
        // retry also comes here, so each retry shows the loading state and reloads page one.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        initData()
    }

    private fun requestData(isFirst: Boolean) {
        // A refresh starts again at page 1. Load-more uses the pageNum left by the last successful
        // page.
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.commentList(postId, pageNum, 10), mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@CommentListFragment, mView.findViewById(R.id.srl))
                // With null data, pageNum does not advance and the list stays as it was.
                val data = t.data ?: return
                pageNum++
                if (isFirst) mList.clear()
                // Fresh comments are marked -1. requestReplyList sets 1 once replies for that
                // comment have been fetched.
                data.forEach { it.isHasMore = -1 }
                mList.addAll(data)
                mAdapter?.notifyDataSetChanged()
                // This runs after the list is updated, so a refresh that returns nothing replaces
                // the old rows with this empty view.
                if (mList.isEmpty()) showEmptyNoDataView("快来抢沙发吧")
                // This is the last page when loaded rows reach the server total or a page comes
                // back empty. For example, pages of 10, 10 and 3 with total 23 end paging, and
                // load-more is then disabled.
                isLastPage = mList.size >= t.total || data.isEmpty()
                mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableLoadmore = !isLastPage
                (parentFragment as? CommentListDialogFragment)?.setCommentNum(t.total)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@CommentListFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }

    /**
     * 某条评论的下一页回复
     */
    fun requestReplyList(commentId: Int, info: DataInfoBean) {
        // Each comment bean keeps its own reply pageNum, which advances on every success. Repeated
        // calls therefore fetch successive pages of REPLY_PAGE_SIZE.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.commentReplyList(commentId, info.pageNum, REPLY_PAGE_SIZE), mContext, this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    info.isLoading = false
                    // Null data is treated as an empty page. It still advances pageNum and ends
                    // paging.
                    val data = t.data ?: arrayListOf()
                    info.pageNum++
                    info.commentList.addAll(data)
                    // More replies remain only if this page was full and fewer than childCount
                    // replies are loaded. With childCount 7, a first page of 5 gives more (type
                    // 1), and a second page of 2 gives none (type 2).
                    val isMore = data.size >= REPLY_PAGE_SIZE && info.commentList.size < info.childCount
                    info.commentLoadingType = if (isMore) 1 else 2
                    info.isHasMore = 1
                    notifyComment(info)
                }

                override fun error(errorInfo: String?) {
                    // On failure only the loading flag is cleared and the row redrawn. pageNum and
                    // loaded replies are unchanged, so a retry asks for the same page.
                    info.isLoading = false
                    notifyComment(info)
                    mContext.showToast(errorInfo ?: "")
                }
            })
    }

    private fun notifyComment(info: DataInfoBean) {
        // If the bean is no longer in mList, for example after a refresh, nothing is redrawn.
        val index = mList.indexOf(info)
        if (index >= 0) mAdapter?.notifyItemChanged(index)
    }

    fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>, info: DataInfoBean, key: String) {
        // Nested scrolling is turned off so the inner reply list does not scroll separately from
        // the outer list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = CommentListFragmentMainItemRecyclerAdapter(this, list, AppUtil.dp2px(12f), AppUtil.dp2px(70f), AppUtil.dp2px(44f),
            key, R.layout.comment_item_huifu, list)
    }

    /**
     * 写评论
     */
    fun initPinglunDialog() {
        // The request is built only after the user confirms non-empty text.
        inputDialog("说点什么...", "评论") { BaseRequestUtil.httpApi.addComment(postId, it) }
    }

    /**
     * 回复一条评论
     */
    fun reply(info: DataInfoBean) {
        inputDialog("回复 ${info.nickname ?: ""}", "回复") { BaseRequestUtil.httpApi.huifuComment(info.commentId, it) }
    }

    /**
     * Shared by commenting and replying. The request factory is called with the entered text, and
     * success adds 1 to the count.
     */
    private fun inputDialog(hint: String, title: String, request: (String) -> Observable<BaseResponse<Any>>) {
        val dialog = InputContentDialogFragment.newInstance(hint, title, "", 200, isEdittextHeight = true, isShowNumber = true)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // Empty text shows a toast, and no request is sent.
                if (content.isEmpty()) {
                    mContext.showToast("请输入内容")
                    return
                }
                requestAction(request(content), 1)
            }
        }
        dialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
    }

    /**
     * 长按: 自己的评论/回复可删除
     */
    fun onLongClickOperate(info: DataInfoBean, isReply: Boolean) {
        // Only the entry's author gets the delete prompt. Long-presses on other users' entries do
        // nothing.
        if (info.userId != mContext.getUserId()) return
        val dialog = AppTipDialogFragment.newInstance(if (isReply) "确定删除这条回复吗？" else "确定删除这条评论吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Deleting a reply changes the count by -1. Deleting a comment also removes its
                // replies, so a comment with childCount 4 gives -5.
                requestAction(BaseRequestUtil.httpApi.deleteComment(info.commentId), if (isReply) -1 else -1 - info.childCount)
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 发表/回复/删除评论, 成功后刷新, 并告诉列表这条动态的评论数变了 [num] 条
     */
    private fun requestAction(observable: Observable<BaseResponse<Any>>, num: Int) {
        // A blocking loading dialog covers the request. Both the success and error helpers receive
        // a null refresh layout and 1.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiAny(observable, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@CommentListFragment, null, 1)
                mContext.showToast(t.msg)
                // The whole list is reloaded from page one rather than patched, which also
                // refreshes the total and the dialog title.
                requestData(true)
                // Posted only after success, so other screens adjust this post's count by num
                // without refetching.
                EventBusUtil.post(CommentNumEvent(postId, num))
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@CommentListFragment, errorInfo, null, 1)
            }
        })
    }
}
