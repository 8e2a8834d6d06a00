package unnamed

/**
 * One request and its response as [RequestRecorder] keeps them for inspection; the maps are
 * stored as JSON text.
 */
data class RecordItem(
    /** When the record was made, in epoch milliseconds. */
    val time: Long,
    /** The request URL without the common query parameters. */
    val url: String,
    /** Every query parameter of the sent URL, as a JSON object of name to value. */
    val params: String,
    /** The HTTP status code. */
    val code: Int,
    /** The request headers, as a JSON object of name to list of values. */
    val requestHeaders: String,
    /** The request body as UTF-8 text; empty for a request without body. */
    val requestBody: String,
    /** The response headers, as a JSON object of name to list of values. */
    val responseHeaders: String,
    /** The response body as a JSON string; null when the response had no body. */
    val responseBody: String?,
)
