/*
 * Shows the result of a prop effect for one member once a delay fires. It first stops any GIF in
 * the tip image, then chooses what to show from daojuShowType and daojuResult. Types 1 and 2
 * center the image in its layout, size it to a dp48 square, set isShowDaojuGif to 2 and load a
 * still result drawable. Any other type destroys the stored executor, sets the flag to 0, and
 * hides and clears the image. Every view is looked up by id inside itemView each time it is used.
 */
package dravadex.hzy.app.chatroom

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.gif.GifDrawable
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import dravadex.hzy.app.R

/**
 * 显示 道具动效 各种类型
 */
class DaojuShowCallback(
    private val itemView: View?,
    private val dp48: Int,
    private val fragment: ChatRoomFragment,
    private val isPkOut: Boolean,
    private val info: PersonInfoBean
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Any GifDrawable already in the image is stopped before a result image or null replaces
        // it.
        if (itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.drawable is GifDrawable) {
            (itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.drawable as? GifDrawable)?.stop()
        }
        when (info.daojuShowType) {
            1 -> {
                // 石头剪刀布
                itemView?.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_layout)!!.gravity =
                    Gravity.CENTER
                // The width and height both come from dp48, so both result types show a square
                // image.
                itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img).viewSetLayoutParamsWh(
                    dp48,
                    dp48
                )
                // Both result types set the flag to 2, while the fallback branch below sets it to
                // 0.
                info.isShowDaojuGif = 2
                when (info.daojuResult) {
                    1 -> {
                        // 1剪刀
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.caiquan_jiandao, 0)
                    }
                    2 -> {
                        // 2石头
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.caiquan_shitou, 0)
                    }
                    3 -> {
                        // 3布
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.caiquan_bu, 0)
                    }
                    else -> {
                        // Any other result, such as 0 or 4, falls back to the paper image, the
                        // same as result 3.
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.caiquan_bu, 0)
                    }
                }
            }
            2 -> {
                // 骰子
                itemView?.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_layout)!!.gravity =
                    Gravity.CENTER
                itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img).viewSetLayoutParamsWh(
                    dp48,
                    dp48
                )
                info.isShowDaojuGif = 2
                // Results 1 to 6 map directly to touzi_1 through touzi_6, so daojuResult 5 shows
                // touzi_5.
                when (info.daojuResult) {
                    1 -> {
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.touzi_1, 0)
                    }
                    2 -> {
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.touzi_2, 0)
                    }
                    3 -> {
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.touzi_3, 0)
                    }
                    4 -> {
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.touzi_4, 0)
                    }
                    5 -> {
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.touzi_5, 0)
                    }
                    6 -> {
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.touzi_6, 0)
                    }
                    else -> {
                        // An out-of-range result such as 0 or 7 shows touzi_3.
                        itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                            ?.setImageURL(R.drawable.touzi_3, 0)
                    }
                }
            }
            else -> {
                // For an unknown show type, the pending executor is destroyed and removed from
                // info before the image is cleared.
                if (info.executorObjInstanceDaoju != null) {
                    info.executorObjInstanceDaoju?.destroy()
                    info.executorObjInstanceDaoju = null
                }
                info.isShowDaojuGif = 0
                // isShowDaojuGif was just set to 0, so this condition resolves to GONE.
                itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.visibility =
                    if (info.isShowDaojuGif != 0) View.VISIBLE else View.GONE
                itemView?.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageDrawable(null)
            }
        }
    }


}
