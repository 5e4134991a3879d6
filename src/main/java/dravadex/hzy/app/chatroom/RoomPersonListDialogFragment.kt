/*
 * Base class for bottom-sheet person lists. Subclasses supply the title and the request that loads
 * the list, and can add a row action label with its handler. onCreateView builds the view and then
 * calls requestData. requestData shows the loading state, refills mList from the response and
 * switches the empty layout to content, no-data or error. Each row shows the avatar, nickname and
 * recodeCode. Tapping a row opens UserInfoActivity, and the action text, when non-empty, calls
 * onAction. Subclass factories pass bundle(objectId) as the arguments.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_room_person_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_room_person_list.view.*

import dravadex.hzy.app.R
import dravadex.hzy.app.mine.UserInfoActivity
import rx.Observable

/**
 * 房间人员名单弹窗 (访客/管理员/禁言/粉丝团): 标题, 列表, 每行可带一个操作 (如移除管理员)
 */
abstract class RoomPersonListDialogFragment : BaseDialogFragment() {

    /**
     * Read in onCreate before requestList first runs, so subclasses can build their request from
     * it; missing arguments give 0.
     */
    protected var objectId = 0
    /**
     * The single list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    abstract fun getTitle(): String

    /**
     * Called afresh by each requestData, that is, on open and on every retry.
     */
    abstract fun requestList(): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 行操作的文字, 空时不显示操作
     */
    open fun getActionText(): String = ""

    /**
     * The default does nothing; it can only be reached when getActionText is non-empty, since the
     * action view is hidden otherwise.
     */
    open fun onAction(info: PersonInfoBean) {
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_room_person_list

    override fun getEmptyLayout(): View? = mView.content_info_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        objectId = arguments?.getInt("objectId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        requestData()
        return mView
    }

    override fun initView(mView: View) {
        mView.title_text.text = getTitle()
        mView.close_img.setOnClickListener { dismiss() }
        //作为页面显示时 (ViewPagerListActivity 15) 由页面返回关闭
        mView.close_img.visibility = if (showsDialog) View.VISIBLE else View.GONE
        mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_room_person_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.header_icon_img.setCircleImageUrl(info.headIcon, R.drawable.morentouxiang)
                holder.itemView.name_text.text = info.nickname
                holder.itemView.id_text.text = "ID:${info.recodeCode}"
                // getActionText is read for every bound row; an empty string hides the action on
                // all rows.
                holder.itemView.action_text.visibility = if (getActionText().isEmpty()) View.GONE else View.VISIBLE
                holder.itemView.action_text.text = getActionText()
                holder.itemView.action_text.setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    onAction(info)
                }
            }
        }
        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                UserInfoActivity.newInstance(mContext, mList[position].userId)
            }
        })
        mView.recycler_view.layoutManager = LinearLayoutManager(mContext)
        mView.recycler_view.adapter = mAdapter
    }

    override fun retry() {
        requestData()
    }

    fun requestData() {
        showEmptyLoading()
        BaseRequestUtil.requestApiList(requestList(), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Replies that arrive after the fragment is detached are dropped, so no view is
                // touched.
                if (activity == null || !isAdded) return
                mList.clear()
                // A null data list is treated as empty and leads to the no-data view.
                t.data?.let { mList.addAll(it) }
                mAdapter?.notifyDataSetChanged()
                if (mList.isEmpty()) showEmptyNoDataView() else showEmptyContentView()
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                showEmptyErrorView(errorInfo ?: "")
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Half the screen height, full width, anchored at the bottom.
        setDialogHeight(AppUtil.getDisplayH() / 2, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp)
    }

    companion object {
        /**
         * Subclass factories use this, so onCreate finds objectId under the same key.
         */
        fun bundle(objectId: Int): Bundle = Bundle().apply { putInt("objectId", objectId) }
    }
}
