/*
 * Holds a search switch read by Gson from the "is_enable" key, defaulting to true.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NpcSearchConfig constructor(
    @SerializedName("is_enable") val enable: Boolean = true
)
