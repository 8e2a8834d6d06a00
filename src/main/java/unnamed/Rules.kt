/*
 * Holds request rules that Gson reads from snake_case JSON keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and absent keys keep these
 * values, e.g. timeoutMs 10000.
 */
data class Rules(
    @SerializedName(value="enable") val enable: Boolean = true,
    @SerializedName(value="timeout_ms") val timeoutMs: Long = 10_000,
    @SerializedName(value="connect_timeout_ms") val connectTimeoutMs: Long = 0,
    @SerializedName(value="read_timeout_ms") val readTimeoutMs: Long = 0,
    @SerializedName(value="write_timeout_ms") val writeTimeoutMs: Long = 0,
    @SerializedName(value="path") val path: String = "",
)
