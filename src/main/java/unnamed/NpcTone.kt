/*
 * Gson-mapped voice tone with display name, model name and demo; fields default to empty strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NpcTone(
    @SerializedName("display_name")
    val displayName: String = "",
    @SerializedName("model_name")
    val modelName: String = "",
    @SerializedName("demo")
    val demo: String = ""
)
