/*
 * Formats and parses times with SimpleDateFormat under Locale.CHINA and the default time zone,
 * building a new formatter on every call. timToLong turns date strings or numeric strings into
 * epoch milliseconds. The two toSumTime functions turn milliseconds into labels and choose a
 * branch by local-midnight boundaries from dayStart. Each JvmName function gives Java a distinct
 * name, because its extension twin compiles to the same static signature.
 */
package hzy.app.networklibrary.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private const val MINUTE = 60 * 1000L
private const val HOUR = 60 * MINUTE
private const val DAY = 24 * HOUR

fun getSimpleDateFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)

fun Long.toCustomFormat(format: SimpleDateFormat): String = format.format(this)

@JvmName("toCustomFormatOf")
fun toCustomFormat(time: Long, format: SimpleDateFormat): String = time.toCustomFormat(format)

/**
 * 接口时间("yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd" 或毫秒数)转毫秒, 解析不了为0
 */
fun String?.timToLong(): Long {
    val time = this?.trim()
    if (time.isNullOrEmpty()) return 0L
    // A string that is purely numeric is taken as milliseconds already.
    time.toLongOrNull()?.let { return it }
    for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
        try {
            // Patterns are tried from longest to shortest. A string with minutes but no seconds
            // fails the first pattern with ParseException and succeeds on the second.
            return getSimpleDateFormat(pattern).parse(time)?.time ?: continue
        } catch (e: ParseException) {
        }
    }
    return 0L
}

@JvmName("timToLongOf")
fun timToLong(time: String?): Long = time.timToLong()

private fun dayStart(time: Long): Long {
    // Returns local midnight of the given instant, which separates today from yesterday.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * Compares the four-digit year strings of the two instants.
 */
private fun isSameYear(time: Long, now: Long): Boolean =
    time.toCustomFormat(getSimpleDateFormat("yyyy")) == now.toCustomFormat(getSimpleDateFormat("yyyy"))

/**
 * 距今: 刚刚、N分钟前、N小时前、昨天、N天前(30天内), 更早为日期(今年 MM-dd, 往年 yyyy-MM-dd)
 */
fun Long.toSumTime(): String {
    if (this <= 0L) return ""
    val now = System.currentTimeMillis()
    val diff = now - this
    return when {
        // A future time gives a negative diff, so it also shows as 刚刚.
        diff < MINUTE -> "刚刚"
        diff < HOUR -> "${diff / MINUTE}分钟前"
        // This check comes before 昨天: at 10:00, a time of 02:00 today gives 8小时前.
        this >= dayStart(now) -> "${diff / HOUR}小时前"
        this >= dayStart(now) - DAY -> "昨天"
        // Days count midnights, not elapsed time. For example, 23:00 three days back, seen at
        // 01:00, gives 3天前 although about 50 hours have passed.
        diff < 30 * DAY -> "${(dayStart(now) - dayStart(this)) / DAY}天前"
        isSameYear(this, now) -> toCustomFormat(getSimpleDateFormat("MM-dd"))
        else -> toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))
    }
}

@JvmName("toSumTimeOf")
fun toSumTime(time: Long): String = time.toSumTime()

/**
 * 聊天时间: 今天 HH:mm、昨天 HH:mm、今年 MM-dd HH:mm, 往年 yyyy-MM-dd HH:mm
 */
fun toSumTime2(time: Long): String {
    if (time <= 0L) return ""
    val now = System.currentTimeMillis()
    return when {
        // Uses the same day boundaries as toSumTime but shows no relative counts; every branch
        // keeps the HH:mm clock time.
        time >= dayStart(now) -> time.toCustomFormat(getSimpleDateFormat("HH:mm"))
        time >= dayStart(now) - DAY -> "昨天 " + time.toCustomFormat(getSimpleDateFormat("HH:mm"))
        isSameYear(time, now) -> time.toCustomFormat(getSimpleDateFormat("MM-dd HH:mm"))
        else -> time.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm"))
    }
}
