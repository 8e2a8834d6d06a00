package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One emoji reaction on a message, as the IM SDK stores it: the reaction string kept on the
 * message is this object's JSON ([toJson]), and reading it back parses that JSON.
 *
 * @param type    reaction kind (1 for an emoji reaction from the reaction panel)
 * @param content the reaction's content, e.g. the chosen emoji item as JSON
 */
data class Reaction(
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("content")
    val content: String = ""
) {
    /** The JSON form stored as the message's reaction; equal reactions give equal strings. */
    fun toJson(): String = GsonProvider.toJson(this)
}
