// Stand-in for the app's backend (stubs/server): the failure an endpoint handler throws; the
// Router turns it into the answer the app checks: base_resp {status_code != 0, status_msg} with
// the given HTTP status (200, or 401 for a missing or expired sign-in token).
package glow.server

/**
 * An endpoint's refusal: [statusCode] (one of [Status]) and [message] go to the app in
 * `base_resp`, with HTTP status [httpStatus].
 */
class ApiException(
    val statusCode: Int,
    override val message: String,
    val httpStatus: Int = 200,
) : RuntimeException(message)
