/*
 * A full-height bottom sheet that searches rooms by the text in search_edit, using
 * pkPersonListTuijian. Results replace mList and are shown through the adapter built in
 * initMainRecyclerAdapter. Tapping a row's yaoqing_pk_text calls requestYaoqingPk, which sends
 * kaiqiPkOuter from objectId to the tapped room and closes the sheet on success. A search runs on
 * open, on a tap of search_text and on the keyboard's search action.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_search_pk_list.view.*
import dravadex.hzy.app.R

/**
 * 搜索可PK的房间 (名称或ID), 点击邀请PK
 */
class SearchPkListDialogFragment : BaseDialogFragment() {

    private var objectId = 0
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId() = R.layout.chatroom_fragment_dialog_search_pk_list

    override fun getEmptyLayout(): View? = mView?.content_info_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to 0 without arguments; it is sent as chatRoomId in requestYaoqingPk.
        objectId = arguments?.getInt("objectId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.view_temp_comment_list.setOnClickListener { dismiss() }
        mView.cancel_img.setOnClickListener { dismiss() }
        // initMainRecyclerAdapter attaches the layout manager and adapter and returns the adapter,
        // so later searches can notify it.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.search_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestSearchData(true)
        }
        mView.search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requestSearchData(true)
            }
            // Returning false leaves the event unconsumed, so the keyboard's default handling for
            // the action still runs after the search.
            false
        }
        // If search_edit starts empty, this first load goes out with a null keyword.
        requestSearchData(true)
    }

    /**
     * Each call sends the fixed arguments 1 and 20 with the keyword and replaces mList as a whole.
     */
    override fun requestSearchData(isFirst: Boolean) {
        // keyWord is inherited; trimming makes whitespace-only input count as empty.
        keyWord = mView.search_edit.text.toString().trim()
        showEmptyLoading()
        // An empty keyword is sent as null rather than an empty string; typing three spaces
        // searches with null.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.pkPersonListTuijian(keyWord.ifEmpty { null }, 1, 20), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Replies after the dialog is detached return without touching views.
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@SearchPkListDialogFragment)
                mList.clear()
                t.data?.let { mList.addAll(it) }
                mAdapter?.notifyDataSetChanged()
                // Only an empty result sets a view state here, with a room-specific no-data
                // message.
                if (mList.isEmpty()) showEmptyNoDataView("没有找到可PK的房间")
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.errorInfoCommon(mContext, this@SearchPkListDialogFragment, errorInfo)
            }
        })
    }

    /**
     * Shows a loading dialog, then sends objectId as chatRoomId and the tapped room as
     * toChatRoomId, both as strings. On success the loading dialog is cleared, the server message
     * is toasted and the sheet closes. On failure the loading is cleared and the error is toasted,
     * and the sheet stays open for another pick.
     */
    private fun requestYaoqingPk(toChatRoomId: Int) {
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = objectId.toString()
        info.toChatRoomId = toChatRoomId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.kaiqiPkOuter(info), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                mContext.showToastCenterText(t.msg)
                dismiss()
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) return
                showDialogLoading(false)
                mContext.showToast(errorInfo)
            }
        })
    }

    /**
     * Rows bind chatRoomName, chatRoomTypeName, heatValue and headIcon from PersonInfoBean. The
     * list passed in is mList itself, so refilling mList and notifying the returned adapter
     * refreshes the rows.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_pk_tuijian_yonghu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val itemView = holder.itemView
                val info = list[position]
                itemView.findViewById<CircleImageView>(R.id.head_img_tuijian).setCircleImageUrl(info.headIcon)
                itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).text = info.chatRoomName
                itemView.findViewById<TextViewApp>(R.id.leixing_tip_text).text = info.chatRoomTypeName
                itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(info.heatValue)
                itemView.findViewById<TextViewApp>(R.id.yaoqing_pk_text).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    requestYaoqingPk(info.chatRoomId)
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        return adapter
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
    }

    companion object {
        /**
         * Takes the id of the room that sends the request; it is stored under the objectId key
         * that onCreate reads.
         */
        fun newInstance(objectId: Int): SearchPkListDialogFragment {
            val fragment = SearchPkListDialogFragment()
            fragment.arguments = Bundle().apply { putInt("objectId", objectId) }
            return fragment
        }
    }
}
