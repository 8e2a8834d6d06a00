/*
 * Gson-mapped response holding only an optional base_resp object.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MemoryEmojiResp(
    @SerializedName("base_resp") val baseResp: BaseResp? = null,
) {
}
