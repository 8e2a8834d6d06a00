package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 限制区间
 */
data class LimitInterval(
        @SerializedName("start_hour") val startHour: Int = 22,  //"start_hour":22,
        @SerializedName("end_hour") val endHour: Int = 6 // "end_hour":6}
)
