/*
 * Helpers that match and format epoch-millisecond timestamps by calendar day through
 * DateFormatter, so a list of day groups can be searched for the group that holds a given day.
 */
package unnamed

import java.util.Calendar

fun List<Long>.containsDate(date: Long): Boolean {
    for (item in this) {
        if (DateFormatter.format(item, format = "yyyyMMdd") == DateFormatter.format(date, format = "yyyyMMdd")) return true
    }
    return false
}

fun List<List<Long>>.indexOfDate(date: Long?): Int {
    if (this.isEmpty() || date == null) return -1
    // A date of 0L is replaced by the current time before the groups are searched.
    val curTime = if (date != 0L) date else Calendar.getInstance().timeInMillis
    this.forEachIndexed { index, item ->
        if (item.containsDate(curTime)) return index
    }
    return 0
}

fun List<Long>.formatDates(format: String = "yyyy-MM-dd"): List<String> {
    val out = mutableListOf<String>()
    this.forEach { out.add(DateFormatter.format(time = it, format = format)) }
    return out
}
