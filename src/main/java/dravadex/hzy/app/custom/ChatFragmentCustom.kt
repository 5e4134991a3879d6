/*
 * Lists private chat conversations below a top area for system messages, with pull-to-refresh and
 * paging. requestData sends each page to RequestDataObserver, and requestSimpleNotify gets the
 * unread counts, then fetches the latest system message with its own observer. The list goes back
 * to page 1 on resume, on clickBottomRefresh and on web socket pushes of type 1 or 3, but only
 * once the root layout exists.
 */
package dravadex.hzy.app.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime2
import kotlinx.android.synthetic.main.custom_fragment_chat.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dravadex.hzy.app.MainActivity
import dravadex.hzy.app.R
import dravadex.hzy.app.websocket.WebSocketEvent

/**
 * 会话列表：系统消息 + 私信会话，左滑删除
 */
class ChatFragmentCustom : BaseFragment() {

    /**
     * Public so the observer classes and the adapter can work on the same list.
     */
    val mList = ArrayList<ChatInfoBean>()
    var mAdapter: ChatMainRecyclerAdapter? = null
    //顶部系统消息
    var mViewTop: View? = null

    override fun getLayoutId() = R.layout.custom_fragment_chat

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built here only if the fragment is visible; until then isInitRoot is false
        // and the requests below do nothing.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mViewTop = mView.top_layout_chat
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, isCanRefresh = true)
        mView.srl.setOnRefreshListener { requestData(true) }
        // Load-more fetches the next page and keeps the rows already shown.
        mView.srl.setOnLoadmoreListener { requestData(false) }
        mView.recycler_view.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ChatMainRecyclerAdapter(this, mList, R.layout.custom_item_chat_main, mList)
        mView.recycler_view.adapter = mAdapter
    }

    override fun initData() {
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1 once the root exists, so the list reflects reads and
        // deletes made elsewhere.
        if (isInitRoot()) requestData(true)
    }

    override fun clickBottomRefresh() {
        if (!isInitRoot()) return
        // Jumps to the top before the reload so the first page is in view.
        mView.recycler_view.scrollToPosition(0)
        requestData(true)
    }

    fun requestData(isFirst: Boolean) {
        // No request is made before the root layout exists.
        if (!isInitRoot()) return
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.chatList(pageNum, 20), mContext, this, RequestDataObserver(this, isFirst, mContext))
    }

    /**
     * 系统消息未读数和最新一条
     */
    fun requestSimpleNotify(isFirst: Boolean) {
        // Only first-page loads refresh the counts; later pages skip it.
        if (!isFirst) return
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.xitongxiaoxiUnreadNum(), mContext, this, object : HttpObserver<NotifyListInfoBean>(mContext) {
            override fun next(t: BaseResponse<NotifyListInfoBean>) {
                val info = t.data ?: return
                val context = mContext
                // The badge is the sum of chat and system unread counts, for example 3 + 2 = 5; it
                // is set only when the host is MainActivity.
                if (context is MainActivity) context.setUnreadNum(info.chatUnreadCount + info.sysMsgNoReadCount)
                // Page 1 with a page size of 1 fetches only the latest system message, along with
                // the system unread count.
                BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.xitongxiaoxiList(1, 1), mContext, this@ChatFragmentCustom,
                    RequestXitongxiaoxiListObserver(this@ChatFragmentCustom, info.sysMsgNoReadCount, mContext))
            }

            // Errors are ignored, so the top area keeps its previous content.
            override fun error(errorInfo: String?) {
            }
        })
    }

    fun initViewTop(info: NotifyListInfoBean) {
        val top = mViewTop ?: return
        top.findViewById<View>(R.id.xitong_layout_chat).visibility = View.VISIBLE
        top.findViewById<TextView>(R.id.content_text_xitong).text = info.content
        top.findViewById<TextView>(R.id.time_text_xitong).text = toSumTime2(timToLong(info.createTime))
        val unread = top.findViewById<TextView>(R.id.unread_text_xitong)
        // INVISIBLE rather than GONE keeps the row's layout steady when there is nothing unread.
        unread.visibility = if (info.sysMsgNoReadCount > 0) View.VISIBLE else View.INVISIBLE
        unread.text = info.sysMsgNoReadCount.toString()
    }

    fun requestDelete(info: ChatInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // Deletes by the partner's id; the row position goes to the observer so it can update that
        // row.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.deleteChat(info.receiveUserId), mContext, this, RequestDeleteDataObserver(this, position, mContext))
    }

    /**
     * 收到私信时刷新会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot()) return
        val pushType = AppUtil.getWebSocketBean(event.message)?.data?.pushType
        // Push types 1 and 3 reload the list from page 1; any other type is ignored.
        if (pushType == 1 || pushType == 3) requestData(true)
    }

    companion object {
        fun newInstance() = ChatFragmentCustom()
    }
}
