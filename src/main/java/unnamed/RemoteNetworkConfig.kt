package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The network settings the server hands out at GET /app/network_config, kept by
 * [NetworkController]. Every field has a default, so keys the server leaves out keep them.
 */
data class RemoteNetworkConfig(
    /** Servers the app may use; the first https one becomes [ApiClient]'s base URL. */
    @SerializedName("endpoints")
    val endpoints: List<Endpoint> = emptyList(),
    /** Per-path timeout rules; the first rule whose path is part of a request's URL applies. */
    @SerializedName("rules")
    val rules: List<Rules> = emptyList(),
    /** How long, in milliseconds, a GET response may stand in for a failed request; below 1000 means never. */
    @SerializedName("ttl")
    val ttl: Long = 0L,
)
