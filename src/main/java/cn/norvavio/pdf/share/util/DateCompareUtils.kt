/*
 * Tests whether two millisecond timestamps fall on the same calendar day or on consecutive days.
 * The second time defaults to now, and any exception yields false instead of propagating.
 */
package cn.norvavio.pdf.share.util

import cn.norvavio.base.util.formatDate
import java.util.Calendar
import java.util.Date

object DateCompareUtils {

    /**
     * Compares both times formatted as yyyy-MM-dd, so the time of day is ignored; an empty
     * formatted string never counts as a match.
     */
    @JvmStatic
    @JvmOverloads
    fun isSameDay(time: Long, otherTime: Long = System.currentTimeMillis()): Boolean {
        return try {
            val day = time.formatDate("yyyy-MM-dd")
            val otherDay = otherTime.formatDate("yyyy-MM-dd")
            day.isNotEmpty() && otherDay.isNotEmpty() && day == otherDay
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isYesterday(time: Long, otherTime: Long = System.currentTimeMillis()): Boolean {
        return try {
            // Calendar.getInstance uses the default time zone, so the day boundary is local
            // midnight.
            val calendar = Calendar.getInstance()
            calendar.time = Date(time)
            // 加一天后与 otherTime 同一天即为昨天，跨月跨年同样成立
            calendar.add(Calendar.DATE, 1)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DATE)
            val otherCalendar = Calendar.getInstance()
            otherCalendar.time = Date(otherTime)
            val otherYear = otherCalendar.get(Calendar.YEAR)
            val otherMonth = otherCalendar.get(Calendar.MONTH)
            val otherDay = otherCalendar.get(Calendar.DATE)
            year == otherYear && month == otherMonth && day == otherDay
        } catch (e: Exception) {
            false
        }
    }
}
