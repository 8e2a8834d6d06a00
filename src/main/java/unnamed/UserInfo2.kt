package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The answer of `/app/check_version`: whether a newer app version exists, whether the user must
 * install it, and where to download it. Parsed with Gson; every field may be missing, so all are
 * nullable with null defaults (which also gives Gson a no-arg constructor).
 */
data class UserInfo2(
    /** True when a newer version than the one sent is available. */
    @SerializedName("is_update_available")
    val isUpdateAvailable: Boolean? = null,
    /** True when this version may no longer be used and the update is required. */
    @SerializedName("force_update")
    val forceUpdate: Boolean? = null,
    /** The download URL of the new APK. */
    @SerializedName("url")
    val url: String? = null,
    /** What the new version brings, shown in the update dialog. */
    @SerializedName("description")
    val description: String? = null
)
