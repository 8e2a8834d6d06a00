/*
 * Gson model of a portrait filter with id, url, name and prompt.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NpcPortraitFilter(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("prompt")
    val prompt: String? = null,
) {

    /**
     * A body property, so equals, hashCode and copy ignore it.
     */
    var position = 0
}
