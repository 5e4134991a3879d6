/*
 * Runs as a delayed ExecutorObj callback that replaces the animated tip in
 * daoju_tip_gif_img_fangzhu with a still result image. Any running GifDrawable is stopped first.
 * The code then branches on info.daojuShowType: type 1 picks a caiquan_* drawable and type 2 a
 * touzi_* drawable, both chosen by info.daojuResult, and both size the image to dp48 square and
 * set isShowDaojuGif to 2. Any other type destroys the executor held in
 * info.executorObjInstanceDaojuFangzhu, then hides and empties the image.
 */
package dravadex.hzy.app.chatroom

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.load.resource.gif.GifDrawable

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL

import dravadex.hzy.app.R

/**
 * Holds the container that owns the daoju_tip_gif_img_fangzhu views, the size used as both width
 * and height, and the PersonInfoBean whose fields drive the choice and record the display state.
 */
class ChatRoomFangzhuDaojuShowCallBack(
    private val container: FrameLayout,
    private val dp48: Int,
    private val fragment: ChatRoomFragment,
    private val info: PersonInfoBean
): ExecutorObj.DelayCallBack {
    override fun callBack() {
        // The GIF is stopped before its image is swapped, so it does not keep running behind the
        // still result. When the view or its drawable is missing, the ?. calls yield null, the
        // is-test fails and nothing is stopped.
        if (container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.drawable is GifDrawable) {
            (container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.drawable as? GifDrawable)?.stop()
        }
        // Type 1 maps results 1, 2 and 3 to caiquan_jiandao, caiquan_shitou and caiquan_bu. Any
        // other value, for example 0 or 4, falls back to caiquan_bu.
        if (info.daojuShowType == 1) {
            // This layout lookup has no ?. guard, so the layout id must exist inside container
            // whenever show type is 1 or 2.
            container.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout).gravity = Gravity.CENTER
            viewSetLayoutParamsWh(container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu), dp48, dp48)
            // State 2 is written once a result image is chosen. The fallback branch below writes 0
            // instead.
            info.isShowDaojuGif = 2
            when(info.daojuResult) {
                1 -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_jiandao, 0)
                }
                2 -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_shitou, 0)
                }
                3 -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_bu, 0)
                }
                else -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_bu, 0)
                }
            }
        } else if (info.daojuShowType == 2) {
            container.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout).gravity = Gravity.CENTER
            viewSetLayoutParamsWh(container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu), dp48, dp48)
            info.isShowDaojuGif = 2
            // Type 2 maps results 1 to 6 to touzi_1 to touzi_6 in order, so daojuResult 5 shows
            // touzi_5. Values outside that range, such as 0 or 7, fall back to touzi_3.
            when(info.daojuResult) {
                1 -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_1, 0)
                }
                2 -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_2, 0)
                }
                3 -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_3, 0)
                }
                4 -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_4, 0)
                }
                5 -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_5, 0)
                }
                6 -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_6, 0)
                }
                else -> {
                    container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_3, 0)
                }
            }
        } else {
            // Any other show type ends the display: the stored executor is destroyed and its
            // reference on the bean is set to null.
            info.executorObjInstanceDaojuFangzhu?.destroy()
            info.executorObjInstanceDaojuFangzhu = null

            info.isShowDaojuGif = 0
            // Because isShowDaojuGif was just set to 0, this expression always resolves to
            // View.GONE.
            container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.visibility = if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
            // The drawable is cleared so that the old result does not reappear if the view is made
            // visible again.
            container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageDrawable(null)
        }
    }
}
