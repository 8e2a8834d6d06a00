/*
 * Hint message that Gson reads from the JSON keys "scene" and "msg".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AddAsideMessage(
  @SerializedName("scene") val scene: String,
  @SerializedName("msg") val text: String
) : HintMessage
