/*
 * Gson-mapped quest entry; fields default to false or empty strings when unset.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class QuestBean(
    @SerializedName("is_achieved")
    val isAchieved: Boolean = false,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
)
