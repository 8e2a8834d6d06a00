/*
 * Gson-mapped rank under keys id and name, defaulting to 0 and empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Rank(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("name")
    val name: String = ""
)
