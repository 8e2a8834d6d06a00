package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * The HTTP access the account layer ([AccountApi]) is given through [AccountDependency.api].
 */
interface ApiClient2 {
    /**
     * Parses the bodies that [request] returns.
     */
    val gson: Gson

    /**
     * POSTs [data] as JSON to [url] (relative to the base URL) with [queryMap]'s values as query
     * parameters, and returns the response body, or null when the request failed. Blocks the
     * calling thread.
     */
    fun request(url: String?, queryMap: Map<String, Any>?, data: JsonObject): String?
}
