/*
 * Runs as a delayed ExecutorObj callback that hides the daoju_tip_gif_img_laoban image. It stops
 * any running GifDrawable, clears info.executorObjInstanceDaojuFangzhu, resets isShowDaojuGif to
 * 0, hides the view and empties it. Nothing happens unless the fragment still has an activity and
 * is added.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.load.resource.gif.GifDrawable

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj

import dravadex.hzy.app.R

class ChatRoomLaobanDaojuHideCallBack(
    private val container: FrameLayout,
    private val fragment: ChatRoomFragment,
    private val info: PersonInfoBean
): ExecutorObj.DelayCallBack {
    override fun callBack() {
        if (fragment.activity != null && fragment.isAdded) {
            if (container.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.drawable is GifDrawable) {
                (container.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.drawable as? GifDrawable)?.stop()
            }
            info.executorObjInstanceDaojuFangzhu = null
            info.isShowDaojuGif = 0
            // Because isShowDaojuGif was just set to 0, this always yields View.GONE.
            container.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.visibility = if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
            container.findViewById<ImageView>(R.id.daoju_tip_gif_img_laoban)?.setImageDrawable(null)
        }
    }
}
