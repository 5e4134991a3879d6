/*
 * Forwards a tap to owner.listener as BaseParams code 11, dropping taps that AppUtil.isFastClick
 * flags as too fast.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

class ChatInitViewRoomClick(val owner : ChatInitData, val info  : ChatInfoBean, val position : Int, val holder : RecyclerView.ViewHolder) : View.OnClickListener{    override fun onClick(v: View) {
    if (AppUtil.isFastClick()) {
        return
    }
    var baseParams = BaseParams(11)
    // Only the room details object is sent, not the message itself, so chatInfoExtBean and
    // chatRoomInfo must be non-null here.
    baseParams?.valueDataList?.add(info.chatInfoExtBean.chatRoomInfo.chatRoomDetails)
    owner.listener.clickItem(baseParams)
}

}
