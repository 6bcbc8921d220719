package common.utils.core

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具: 解析与格式化, 今天的年月日, 当前时间各字段, 星期
 */
object DateUtils {
    private val WEEKDAYS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    @JvmStatic
    fun parseDate(text: String?, pattern: String): Date? {
        if (text == null) return null
        return try {
            // A new formatter on each call, because a shared SimpleDateFormat is not thread-safe.
            // Text that fails to parse gives null.
            SimpleDateFormat(pattern, Locale.CHINA).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun formatDate(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.CHINA).format(date)

    fun parse(text: String?, pattern: String): Date? = parseDate(text, pattern)

    fun dateToStr(date: Date?, pattern: String): String = formatDate(date, pattern)

    /** [年, 月(1-12), 日] */
    fun getDateParts(date: Date?): IntArray {
        val c = Calendar.getInstance()
        // A null date means now.
        if (date != null) c.time = date
        // Calendar months are 0-based, so January becomes 1.
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    /** 今天: [年, 月(1-12), 日] */
    fun getToday(): IntArray? = getDateParts(Date())

    /** 当前时间: [年, 月, 日, 时, 星期(1=星期日), 分, 秒] */
    fun dateFields(): IntArray? {
        val c = Calendar.getInstance()
        // DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday.
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.MINUTE), c.get(Calendar.SECOND))
    }

    /** 某天是星期几, 月为 1-12 */
    fun getWeekDay(year: Int, month: Int, day: Int): String {
        val c = Calendar.getInstance()
        // The month goes back to 0-based. The time of day keeps the current clock, and only the
        // weekday is read.
        c.set(year, month - 1, day)
        // DAY_OF_WEEK 1, Sunday, maps to index 0.
        return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /** "yyyy-MM-dd..." 形式的日期是星期几 */
    fun getWeekdayName(dateStr: String?): String {
        // Only the first ten characters are parsed, so any time part is ignored. Null or
        // unparseable text gives an empty string.
        val ymd = getDateParts(parseDate(dateStr?.take(10), "yyyy-MM-dd") ?: return "")
        return getWeekDay(ymd[0], ymd[1], ymd[2])
    }
}
