/*
 * Removes a member's prop effect once its delay fires. It stops any GIF running in the tip image,
 * resets the prop fields on info, and then hides the image and empties it.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import dravadex.hzy.app.R

/**
 *   去掉 动效
 */
class DaojuGifStopCallback(
    private val itemView: View?,
    private val fragment: ChatRoomFragment,
    private val isPkOut: Boolean,
    private val info: PersonInfoBean
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Nothing is touched when the fragment has no activity or is not added, so the info fields
        // and the views stay unchanged.
        if (fragment.activity == null || !fragment.isAdded) return
        if (itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.drawable is GifDrawable) {
            (itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.drawable as? GifDrawable)?.stop()
        }
        // Clears the stored executor handle and the show flag before the visibility below is
        // worked out from that flag.
        info.executorObjInstanceDaoju = null
        info.isShowDaojuGif = 0
        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.visibility =
            if (info.isShowDaojuGif != 0) View.VISIBLE else View.GONE
        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageDrawable(null)
    }


}
