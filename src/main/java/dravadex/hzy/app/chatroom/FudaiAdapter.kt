/*
 * Binds countdown rows from the shared list of DataInfoBean, showing djs as minutes and seconds
 * beside a fixed image. A full bind sets both the text and the image. A partial bind with the
 * "countTime" payload refreshes only the countdown text, so repeated ticks redraw less. A
 * countdown of zero or below is clamped to 0, and its text is made invisible.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import dravadex.hzy.app.R

class FudaiAdapter(private val list: ArrayList<Any>, layoutId: Int, data: MutableList<DataInfoBean>?) :
    BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
        // With no payload the call falls back to the two-argument full bind and stops here.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // The holder's real position must lie inside list, so a stale holder left over after the
        // list shrank is skipped before the list is indexed.
        if (getRealPosition(holder) < 0 || getRealPosition(holder) > list.size - 1) return
        val view = holder.itemView
        val info = list[position] as DataInfoBean

        // Payloads other than "countTime" are ignored; several queued "countTime" payloads only
        // repeat the same refresh.
        for (payloadsItem in payloads) {
            LogUtil.show("payloadsItem:$payloadsItem", "onBindViewHolder")
            when (payloadsItem) {
                "countTime" -> {
                    var time: Int? = info.djs
                    // A null djs throws at the !! check; a negative value such as -3 is shown as
                    // 0.
                    if (time!! <= 0) time = 0
                    // INVISIBLE rather than GONE keeps the text's space in the layout, so the row
                    // does not change size when the countdown ends.
                    view.findViewById<TextViewApp>(R.id.fudai_time_tip_text).visibility = if (time <= 0) View.INVISIBLE else View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.fudai_time_tip_text).text = FormatTimeUtil.formatTimeMinuteAndSecond(time)
                }
            }
        }
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view = holder.itemView
            val info = list[position] as DataInfoBean
            var time: Int? = info.djs
            if (time!! <= 0) time = 0
            view.findViewById<TextViewApp>(R.id.fudai_time_tip_text).visibility = if (time <= 0) View.INVISIBLE else View.VISIBLE
            view.findViewById<TextViewApp>(R.id.fudai_time_tip_text).text = FormatTimeUtil.formatTimeMinuteAndSecond(time)
            // The image is set only on a full bind; countdown payload updates leave it untouched.
            view.findViewById<ImageView>(R.id.fudairukou_tip_img).setImageResource(R.drawable.xingyunfudai)
        }
    }
}
