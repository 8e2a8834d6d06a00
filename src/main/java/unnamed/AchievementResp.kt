/*
 * Gson wrapper mapping the JSON key "Achievement" to a nullable bean.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AchievementResp(
    @SerializedName("Achievement") val achievementBean: AchievementBean? = null
)
