/*
 * Listener for a photo row that passes the row's photo_chat ImageView and the image address in
 * info.content to clickSinglePhoto.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.clickSinglePhoto

/**
 * Opens the image in info.content from its photo_chat view. Rapid repeat taps are ignored.
 */
class ChatInitViewPhotoClick(val itemView : View, val owner : ChatInitData, val info  : ChatInfoBean, val position : Int, val holder : RecyclerView.ViewHolder) : View.OnClickListener{    override fun onClick(v: View) {
    if (AppUtil.isFastClick()) {
        return
    }
    // The ImageView is found in itemView at tap time, so the row's current view is the one used.
    clickSinglePhoto(owner.mContext,itemView.findViewById<ImageView>(R.id.photo_chat), info.content)
}}
