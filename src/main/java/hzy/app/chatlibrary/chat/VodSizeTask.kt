/*
 * Gets the cover size through getIsGifWH and stores the fitted width in info.widthImg on the UI
 * thread. It then posts a full list refresh so the rows pick the width up.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH

/**
 * Sizes a video row from its cover: scaled to the row height, between the default and the max width.
 */
class VodSizeTask(
    val itemView: View,
    val owner: ChatRecyclerAdapterCustom,
    val info: ChatInfoBean,
    val position: Int,
    val holder: RecyclerView.ViewHolder
) : Runnable {
    override fun run() {
        val data = owner.initData
        getIsGifWH(data.mContext, info.chatInfoExtBean.content, object : GifCallBack {
            override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                data.mContext.runOnUiThread {
                    // Integer maths. For example, 1280x720 with itemHeight 450 gives 800, which is
                    // cut to maxWidth 600 and stays above defaultWidth 300. A zero size uses
                    // defaultWidth and avoids dividing by zero.
                    info.widthImg = if (width > 0 && height > 0) {
                        Math.max(Math.min(width * info.itemHeight / height, data.maxWidth), data.defaultWidth)
                    } else {
                        data.defaultWidth
                    }
                    itemView.post { data.dataCustom.mAdapter?.notifyDataSetChanged() }
                }
            }
        })
    }
}
