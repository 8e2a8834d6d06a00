package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One server of [RemoteNetworkConfig]: its base URL.
 */
data class Endpoint(
    @SerializedName("url")
    val url: String = "",
)
