/*
 * Converts a Gregorian date to lunar month and day text by counting days from the table's first
 * day. The count is reduced first by whole lunar years from INFO, then by the months of the year
 * it lands in. The leap month is taken right after the ordinary month with the same number, and
 * the days left over give the day of the month.
 */
package common.utils.core

import java.util.Calendar
import java.util.TimeZone

/**
 * 农历: 公历日期 (2000-02-05 至 2100 年底) 的农历月与日, 如 ["四月", "初八"], 闰月为 "闰四月"
 */
object LunarUtils {
    /** 2000-2100 年每年的农历数据: 低 4 位为闰月 (0 无闰), 0x10000 位为闰月大小, 0x8000 至 0x10 位为正月至腊月大小 */
    private val INFO = intArrayOf(
        0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
        0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
        0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
        0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
        0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
        0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
        0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
        0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
        0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
        0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
        0x0d520)
    private val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val TENS = arrayOf("初", "十", "廿", "三")
    private val UNITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /**
     * Month m tests bit 0x10000 shr m, so month 1 tests 0x8000 and month 12 tests 0x10; a set bit
     * means 30 days, otherwise 29.
     */
    private fun monthDays(info: Int, month: Int) = if (info and (0x10000 shr month) != 0) 30 else 29
    private fun leapDays(info: Int) = if (info and 0xf == 0) 0 else if (info and 0x10000 != 0) 30 else 29
    private fun yearDays(info: Int) = (1..12).sumOf { monthDays(info, it) } + leapDays(info)

    /**
     * Day numbers are taken at UTC midnight, so subtracting two of them gives whole days with no
     * time-zone or daylight-saving shift.
     */
    private fun utcDay(year: Int, month: Int, day: Int): Long {
        val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        c.clear()
        c.set(year, month - 1, day)
        return c.timeInMillis / 86_400_000L
    }

    /** 公历年月日 (月 1-12) 的农历 [月, 日] */
    fun getLunarDate(year: Int, month: Int, day: Int): Array<String> {
        var offset = (utcDay(year, month, day) - utcDay(2000, 2, 5)).toInt()
        var index = 0
        // The date must lie within the table's years; a later date runs index past the end of
        // INFO.
        while (offset >= yearDays(INFO[index])) offset -= yearDays(INFO[index++])
        val info = INFO[index]
        var lunarMonth = 1
        var leap = false
        while (true) {
            val length = if (leap) leapDays(info) else monthDays(info, lunarMonth)
            if (offset < length) break
            offset -= length
            // After the ordinary month whose number equals the leap number, the next step is the
            // leap month with that same number; after that, counting moves on to the following
            // month.
            if (!leap && lunarMonth == info and 0xf) leap = true else { leap = false; lunarMonth++ }
        }
        val lunarDay = offset + 1
        // Most days join a tens word and a units word: day 8 is TENS[0]+UNITS[7], "初八", and day 21
        // is "廿一". Days 10, 20 and 30 are listed separately because day % 10 - 1 would be -1 for
        // them.
        val dayText = when (lunarDay) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> TENS[lunarDay / 10] + UNITS[lunarDay % 10 - 1]
        }
        return arrayOf((if (leap) "闰" else "") + MONTHS[lunarMonth - 1] + "月", dayText)
    }
}
