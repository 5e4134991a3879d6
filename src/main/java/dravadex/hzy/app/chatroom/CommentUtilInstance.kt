/*
 * Holds the public-screen comment list and its adapter, and tracks whether the view follows new
 * messages or stays where the user scrolled. addComment appends to mListComment, trims it and
 * calls notifyCommentData. notifyCommentData either jumps to the last row or shows a count of
 * messages held in mListCommentTemp. Each notify sets isLoadSvga to false and restarts the timer.
 * delayLoadSvga sets the flag back and refreshes the visible rows. Until initCommentRecycler runs,
 * there is no adapter to notify and no timer to start.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.TimerUtil
import dravadex.hzy.app.R

/**
 * 公屏：消息列表、停在底部还是看历史（看历史时新消息计数提示）、滑动停下后再加载动效
 */
class CommentUtilInstance(val mContext: BaseActivity, val mFragment: ChatRoomBaseFragment) {

    /**
     * Passed as both list arguments to the adapter in initCommentRecycler. addComment keeps only
     * the newest MAX_SIZE entries.
     */
    private val mListComment = ArrayList<JPushBean>()
    //看历史时收到的新消息
    val mListCommentTemp = ArrayList<JPushBean>()
    /**
     * Written by isSlideBot from the layout manager. The value is -1 when no row is visible, and
     * delayLoadSvga checks for that.
     */
    var firstVisiblePos = 0
    var lastVisiblePos = 0
    var isTouch = false
    /**
     * While true, every notify scrolls to the last message and drops the pending count. Tapping
     * the tip sets it back to true.
     */
    var keepBot = true
    /**
     * Set false on every notify and true again in delayLoadSvga.
     */
    var isLoadSvga = true
    private var mAdapter: MainCommentRecyclerAdapter? = null
    private var timerUtil: TimerUtil? = null

    fun getMListComment(): ArrayList<JPushBean> = mListComment

    fun initCommentRecycler(recyclerView: RecyclerView, xinxiaoNumTipLayout: LinearLayout, xinxiaoNumTipText: TextView, recyclerTempView: View) {
        val guanfangDrawable = mContext.resources.getDrawable(R.drawable.guanfang_tip)
        val tempDrawable = mContext.resources.getDrawable(R.drawable.liwu_temp_tip)
        mAdapter = MainCommentRecyclerAdapter(this, mListComment, AppUtil.dp2px(28f), AppUtil.dp2px(14f), guanfangDrawable, AppUtil.dp2px(28f),
            AppUtil.dp2px(18f), tempDrawable, AppUtil.dp2px(8f), R.layout.chatroom_item_comment_list, mListComment)
        mAdapter!!.setOnItemClickListener(MainCommentItemClickListener())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // With no item animator, the full refresh done for each new message redraws rows without
        // animation.
        recyclerView.itemAnimator = null
        recyclerView.adapter = mAdapter
        recyclerView.setOnTouchListener(CommentTouchListener)
        recyclerView.addOnScrollListener(CommentScrollListener(this, xinxiaoNumTipLayout, recyclerTempView))
        // Tapping the new-message tip clears the pending messages, returns to follow mode, hides
        // the tip and jumps to the end. The jump is skipped on an empty list, where size - 1 would
        // be -1.
        xinxiaoNumTipLayout.setOnClickListener {
            mListCommentTemp.clear()
            keepBot = true
            it.visibility = View.GONE
            if (mListComment.isNotEmpty()) recyclerView.scrollToPosition(mListComment.size - 1)
        }
        // Created last, so a notify that runs earlier has no timer to start.
        timerUtil = TimerUtil(RecyclerTimerListener(this, recyclerView, recyclerTempView))
    }

    fun addComment(info: JPushBean, recyclerView: RecyclerView, xinxiaoNumTipLayout: LinearLayout, xinxiaoNumTipText: TextView, recyclerTempView: View) {
        mListComment.add(info)
        // Removes from the front until at most MAX_SIZE remain. With 200 already held, the 201st
        // message drops the oldest, and every kept row moves down one position.
        while (mListComment.size > MAX_SIZE) mListComment.removeAt(0)
        // Counted as unread only while the user is away from the bottom.
        if (!keepBot) mListCommentTemp.add(info)
        notifyCommentData(recyclerView, xinxiaoNumTipLayout, xinxiaoNumTipText, recyclerTempView)
    }

    fun notifyCommentData(recyclerView: RecyclerView, xinxiaoNumTipLayout: LinearLayout, xinxiaoNumTipText: TextView, recyclerTempView: View) {
        // A full refresh is used because trimming at the front shifts every position.
        mAdapter?.notifyDataSetChanged()
        // An empty list is handled like follow mode, so the tip never shows with nothing to read.
        if (keepBot || mListComment.isEmpty()) {
            mListCommentTemp.clear()
            xinxiaoNumTipLayout.visibility = View.GONE
            if (mListComment.isNotEmpty()) recyclerView.scrollToPosition(mListComment.size - 1)
        } else {
            // With 3 pending messages the tip is visible and the text is formatted with 3. The
            // text is updated even while the tip is hidden.
            xinxiaoNumTipLayout.visibility = if (mListCommentTemp.isEmpty()) View.GONE else View.VISIBLE
            xinxiaoNumTipText.text = mContext.getString(R.string.xinxiaoxi_num_str, mListCommentTemp.size)
        }
        // Effects stay off until delayLoadSvga runs, and each new message restarts the timer with
        // 300 and 300.
        isLoadSvga = false
        timerUtil?.startTimer(mContext, 300, 300)
    }

    //是否在底部，顺带记下可见的范围
    fun isSlideBot(recyclerView: RecyclerView): Boolean {
        // Records the visible range as a side effect, which delayLoadSvga reads straight after.
        // When canScrollVertically(1) is false, nothing is left below.
        val manager = recyclerView.layoutManager as? LinearLayoutManager
        if (manager != null) {
            firstVisiblePos = manager.findFirstVisibleItemPosition()
            lastVisiblePos = manager.findLastVisibleItemPosition()
        }
        return !recyclerView.canScrollVertically(1)
    }

    fun cancelTimer() {
        timerUtil?.cancelTime()
    }

    //列表停下后：去掉遮挡，可见的消息刷新动效
    fun delayLoadSvga(recyclerView: RecyclerView, recyclerTempView: View) {
        // Hides the cover view, then refreshes only rows that are visible and still inside the
        // list. For example, first 10 and last 14 re-bind 5 rows.
        isLoadSvga = true
        recyclerTempView.visibility = View.GONE
        isSlideBot(recyclerView)
        if (firstVisiblePos >= 0 && lastVisiblePos >= firstVisiblePos && lastVisiblePos < mListComment.size) {
            mAdapter?.notifyItemRangeChanged(firstVisiblePos, lastVisiblePos - firstVisiblePos + 1, "refreshSVGAView")
        }
    }

    //点公屏里其他房间的消息：有密码先输密码再进房
    fun requestIsNeedPassword(mContext: BaseActivity, info: DataInfoBean) {
        // The mContext parameter shadows the property of the same name, so the caller's activity
        // handles the reply through PasswordRequestObserver.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId), mContext, mContext,
            PasswordRequestObserver(mContext, info, mContext))
    }

    companion object {
        /**
         * Upper bound on mListComment.
         */
        const val MAX_SIZE = 200
    }
}
