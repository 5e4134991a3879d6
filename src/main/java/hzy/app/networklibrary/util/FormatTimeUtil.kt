/*
 * Turns millisecond durations into whole day or hour counts and into display strings. Every
 * division truncates, and the two formatters clamp negative input to zero.
 */
package hzy.app.networklibrary.util

object FormatTimeUtil {

    fun getDaysByMs(ms: Long): Long = ms / (24 * 60 * 60 * 1000L)

    fun getHoursByMs(ms: Long): Long = ms / (60 * 60 * 1000L)

    /**
     * 秒数显示为 mm:ss
     */
    fun formatTimeMinuteAndSecond(seconds: Int): String {
        val time = Math.max(0, seconds)
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        return String.format("%02d:%02d", time / 60, time % 60)
    }

    /**
     * 毫秒显示为 x小时x分x秒
     */
    fun formatTimeMsToHMSChina(ms: Long): String {
        // Any partial second is dropped. For example, 3,725,000 ms is 3725 s, which gives 1 hour,
        // 2 minutes and 5 seconds, while 65,000 ms leaves out the hour part.
        val seconds = Math.max(0L, ms / 1000)
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val second = seconds % 60
        return when {
            hours > 0 -> "${hours}小时${minutes}分${second}秒"
            minutes > 0 -> "${minutes}分${second}秒"
            else -> "${second}秒"
        }
    }
}
