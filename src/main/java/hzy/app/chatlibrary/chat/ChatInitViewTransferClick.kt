/*
 * Forwards a tap on this chat item to owner.listener as BaseParams code 9 holding the
 * ChatInfoBean. Taps that AppUtil.isFastClick flags as too quick are dropped, and
 * ChatInitViewTransferRefundClick sends the same code and payload.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

class ChatInitViewTransferClick(val owner : ChatInitData, val info  : ChatInfoBean, val position : Int, val holder : RecyclerView.ViewHolder) : View.OnClickListener{    override fun onClick(v: View) {
    if (AppUtil.isFastClick()) {
        return
    }
    var baseParams = BaseParams(9)
    baseParams?.valueDataList?.add(info)
    owner.listener.clickItem(baseParams)
}}
