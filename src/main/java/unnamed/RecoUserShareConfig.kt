package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Content used to share the app with friends (remote key reco_user_share_config).
 *
 * @param shareUrl    address the shared card opens
 * @param title       title of the shared card
 * @param description description of the shared card
 * @param link        text put on the clipboard by "copy link"
 */
data class RecoUserShareConfig(
    @SerializedName("share_url")
    val shareUrl: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("link")
    val link: String = ""
)
