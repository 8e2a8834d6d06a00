/*
 * Holds a topic's name, optional id and availability, read by Gson from the JSON keys given.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TopicInfo(
    @SerializedName("name") val name: String = "",
    @SerializedName("id") val id: Long? = null,
    @SerializedName("is_available") val isAvailable: Boolean = false,
)
