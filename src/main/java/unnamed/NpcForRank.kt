/*
 * Ranking entry mapped from JSON by Gson's SerializedName keys; only avatarUrl is mutable, and
 * every field has a default value.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NpcForRank(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("tags")
    val tags: List<String> = listOf(),
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("rank_change")
    val rank_change: Int = 0,
    @SerializedName("avatar_url")
    var avatarUrl: String = "",
)
