package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One entry of the user_mode_setting list: a user mode (1 = teenager mode) and the daily time
 * range in which that mode restricts use. Every field has a default, so it can be built without
 * arguments.
 *
 * @param mode      user mode this entry applies to (JSON `mode`)
 * @param timeRange restricted hours (JSON `time_range`)
 */
data class DefaultItem(
    @SerializedName("mode")
    val mode: Int = 0,
    @SerializedName("time_range")
    val timeRange: TimeRange = TimeRange()
) {
    /**
     * Hours of the day (0..23). With startHour 22 and endHour 6, use is allowed only between 6:00
     * and 22:00.
     */
    data class TimeRange(
        @SerializedName("start_hour")
        val startHour: Int = 22,
        @SerializedName("end_hour")
        val endHour: Int = 6
    )
}
