/*
 * Measures the image behind info.content with getIsGifWH, then, on the UI thread, sizes the chat
 * bubble width from the image's aspect ratio. It reads owner.mContext, owner.maxWidth,
 * owner.defaultWidth and owner.dataCustom.mAdapter, and writes info.itemWidth and info.widthImg.
 * info.itemHeight must already be set before run is called, because the width is scaled from it.
 * The adapter is refreshed only when the stored width actually changes.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH

class ChatInitViewGifLoader(val itemView : View, val owner : ChatInitData, val info  : ChatInfoBean, val position : Int, val holder : RecyclerView.ViewHolder) : Runnable{    override fun run() {
    getIsGifWH(owner.mContext,info.content,object : GifCallBack{
        override fun gifCallback(
            isGif: Boolean,
            width: Int,
            height: Int
        ) {
            // The width writes and the adapter refresh happen inside runOnUiThread, so they run on
            // the main thread.
            owner.mContext.runOnUiThread {
                LogUtil.show(
                    "isGif:" + isGif
                            + "===width:" + width + "====height:" + height,
                    "gifCallback"
                )
                // The old width is kept so that a refresh is requested only when the new width
                // differs from it.
                val temp = info.widthImg
                // Example: a 400x200 image with itemHeight 150 gives 300, which is capped at
                // maxWidth and raised to defaultWidth if smaller. A zero or negative dimension
                // falls back to defaultWidth.
                if (width > 0 && height > 0) {
                    // Scale to the item height, clamped between the default and the max width
                    info.itemWidth = Math.max(
                        Math.min(
                            ((width * info.itemHeight).toFloat() / height).toInt(),
                            owner.maxWidth
                        ),
                        owner.defaultWidth
                    )
                } else {
                    info.itemWidth = owner.defaultWidth
                }
                info.widthImg = info.itemWidth
                if (info.widthImg != temp) {
                    LogUtil.show(
                        ("outInfo.imgWidth:" + info.widthImg + "===temp:"
                                + temp + "==itemHeight:" + info.itemHeight + "=mAdapter:"
                                + owner.dataCustom.mAdapter + "=notifyDataSetChanged"),
                        "gifCallback"
                    )
                    // The refresh is posted to the photo view's queue instead of being run inline.
                    // Any exception from notifyDataSetChanged is only printed.
                    itemView.findViewById<ImageView>(R.id.photo_chat).post(object : Runnable{
                        override fun run() {
                            try {
                                if (owner.dataCustom.mAdapter != null) {
                                    owner.dataCustom.mAdapter!!.notifyDataSetChanged()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            }


        }

    })
}}
