/*
 * Runs as a delayed callback that ends the temporary GIF shown in the daoju_tip_gif_img_fangzhu
 * view inside the given layout. It stops the animation, clears the pending executor and show flag
 * on the shared PersonInfoBean, hides the view and releases its drawable.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import dravadex.hzy.app.R

class DaojuFangzhuDelayCallBack(private val layout: FrameLayout, private val chatRoomFragment: ChatRoomFragment, private val info: PersonInfoBean) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // The callback may fire after the fragment is detached, so no views or state are touched
        // in that case.
        if (chatRoomFragment.activity == null || !chatRoomFragment.isAdded) {
            return
        }
        if (layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.drawable is GifDrawable) {
            (layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.drawable as? GifDrawable)?.stop()
        }
        // Dropping the executor reference and resetting the flag lets later code treat this user's
        // GIF as no longer shown.
        info.executorObjInstanceDaojuFangzhu = null
        info.isShowDaojuGif = 0
        // The flag was set to 0 just above, so this always resolves to GONE.
        layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.visibility = if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
        layout.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageDrawable(null)
    }

}
