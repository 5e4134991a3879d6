/*
 * Handles a tap on a location message. When address data is present, the message goes to
 * owner.listener with BaseParams code 2; otherwise a centred toast shows the chat_weizhi_weizhi
 * string.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

class ChatInitViewLocationClick(val owner : ChatInitData, val info  : ChatInfoBean, val position : Int, val holder : RecyclerView.ViewHolder) : View.OnClickListener{    override fun onClick(v: View) {
    // Repeated taps that AppUtil.isFastClick flags as too quick are ignored.
    if (AppUtil.isFastClick()) {
        return
    }
    // Both chatInfoExtBean and its addressInfo must be non-null; either one being null leads to
    // the toast instead.
    if(info?.chatInfoExtBean != null &&info?.chatInfoExtBean?.addressInfo != null) {
        val baseParams = BaseParams(2)
        baseParams?.valueDataList?.add(info)
        owner.listener.clickItem(baseParams)
    }else{
        owner.mContext.showToastCenterText(
            owner.mContext.getString(
                R.string.chat_weizhi_weizhi
            ))

    }
}

}
