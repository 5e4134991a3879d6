/*
 * Binds chat room member rows by passing each row's view and its PersonInfoBean from list to
 * ChatRoomFragment methods. A full bind calls initRoomListData. Attaching a row to the window
 * refreshes its head frame through initRoomListDataHeadTxk. A partial bind with string payloads
 * redraws only the voice part, the prop part, or the person part.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder

class MainRecyclerAdapter(
    private val fragment: ChatRoomFragment,
    private val list: ArrayList<PersonInfoBean>,
    private val isPkOut: Boolean,
    layoutId: Int,
    layouts: List<PersonInfoBean>
) : BaseRecyclerAdapter<PersonInfoBean>(layoutId, layouts) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val mainViewHolderItemView = holder.itemView
            val info = list[position]
            fragment.initRoomListData(mainViewHolderItemView, info, isPkOut)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val mainViewHolderItemView = holder.itemView
            // adapterPosition is -1 (NO_POSITION) while the item is being changed or removed, and
            // the bounds check below skips such holders.
            val position = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
            if (position < 0 || position >= list.size) return
            val info = list[position]
            fragment.initRoomListDataHeadTxk(mainViewHolderItemView, info)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ", "onBindViewHolder")
        // An empty payload list means a full rebind, so the call is passed on to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val itemPosition = getRealPosition(holder)
            // If getRealPosition falls outside list, the whole partial bind is skipped.
            if (itemPosition < 0 || itemPosition > list.size - 1) return
            val mainViewHolderItemView = holder.itemView
            val info = list[position]
            // Payloads are handled in order. Unknown values are ignored, and repeated values
            // repeat the same work.
            for (payload in payloads) {
                LogUtil.show("payloadsItem:$payload", "onBindViewHolder")
                if (payload == "voiceAnim") {
                    fragment.initRoomListDataVoice(mainViewHolderItemView, info)
                } else if (payload == "daojuAnim") {
                    fragment.initRoomListDataDaoju(mainViewHolderItemView, info, isPkOut)
                } else if (payload == "personList") {
                    fragment.initRoomListDataHeadTxk(mainViewHolderItemView, info)
                    // 这里需要调用刷新方法，不然状态不变，
                    this.onBindViewHolder(holder, position)
                }
            }
        }
    }
}
