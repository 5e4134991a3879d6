/*
 * Mutable fields shared across the process that any caller can read or overwrite, plus a dp
 * conversion and a width calculation for voice messages.
 */
package hzy.app.networklibrary.util

import android.content.Context
import hzy.app.networklibrary.basbean.GiftListInfoBean

object StringUtil {

    //发布视频时选中的活动、音乐、话题
    @JvmField
    var vodActionId = 0

    @JvmField
    var vodMusicId = 0

    @JvmField
    var vodTopicId = 0

    @JvmField
    var vodTopicName = ""

    //所有礼物
    @JvmField
    var liwuList = ArrayList<GiftListInfoBean.GiftListBean>()

    fun dp2px(dpValue: Float): Int = AppUtil.dp2px(dpValue)

    /**
     * 语音消息的宽度: 最短 1/4, 60 秒及以上占满 maxWidth
     */
    fun getRecorderViewWidth(context: Context?, maxWidth: Int, seconds: Int): Int {
        // The width grows linearly from a quarter of maxWidth. For example, maxWidth 400 and 15
        // seconds give 100 + 300 * 15 / 60 = 175. Multiplying before dividing keeps integer
        // precision, and negative seconds give the minimum width.
        val minWidth = maxWidth / 4
        val time = seconds.coerceIn(0, 60)
        return minWidth + (maxWidth - minWidth) * time / 60
    }
}
