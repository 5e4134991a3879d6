/*
 * Runs as an ExecutorObj delayed callback for a prop-game comment row: it halts the animated GIF
 * in photo_comment_tip and puts up a static image for the game's result. The flag is written on
 * info, while the game type and result are read from jpushInfo, and the two may be different
 * objects. gameType 1 picks one of three caiquan drawables and gameType 2 one of six touzi
 * drawables. Any other gameType stops the GIF and sets the flag but sets no result image.
 */
package dravadex.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.image.setImageURL
import dravadex.hzy.app.R

/**
 * 停止道具动图并显示道具结果
 **/
class DaojuGifDelayCallBack(private val withView: View, private val jpushInfo: JPushBean, private val outer: MainCommentAdapterItem, private val info: JPushBean, private val contextHashCode: String) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Only a GifDrawable is stopped; a missing view or a static drawable skips the stop
        // without error.
        if (withView.findViewById<ImageView>(R.id.photo_comment_tip)?.drawable is GifDrawable) {
            val dd = (withView.findViewById<ImageView>(R.id.photo_comment_tip))?.drawable as? GifDrawable
            dd?.stop()
        }
        // The flag is set to 2 before the game type is checked, so it changes even when no result
        // image follows.
        info.isShowDaojuGif = 2
        if (jpushInfo.getDaojuInfo().gameType == 1) {
            // Results 1 to 3 pick the three hand images; any other resultNum, such as 0 or 4,
            // falls back to caiquan_bu, the same image as 3.
            when (jpushInfo.getDaojuInfo().resultNum) {
                1 ->
                    //剪刀
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.caiquan_jiandao, 0)
                2 ->
                    //石头
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.caiquan_shitou, 0)
                3 ->
                    //布
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.caiquan_bu, 0)
                else ->
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.caiquan_bu, 0)
            }
        } else if (jpushInfo.getDaojuInfo().gameType == 2) {
            // Results 1 to 6 pick the matching touzi drawable; a value outside that range, such as
            // 0 or 7, shows touzi_3.
            when (jpushInfo.getDaojuInfo().resultNum) {
                1 ->
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_1, 0)
                2 ->
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_2, 0)
                3 ->
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_3, 0)
                4 ->
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_4, 0)
                5 ->
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_5, 0)
                6 ->
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_6, 0)
                else ->
                    withView.findViewById<ImageView>(R.id.photo_comment_tip)?.setImageURL(R.drawable.touzi_3, 0)
            }
        }
    }
}
