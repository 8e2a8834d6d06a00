// Stand-in for the app's backend (stubs/server): one request as an endpoint handler sees it (the
// query, the JSON body and the caller's sign-in session), with typed readers that fail with the
// app's error shape (ApiException -> base_resp.status_code != 0) when a required value is missing.
package glow.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * A request to an endpoint: [path] as matched, the URL's [query] parameters (the app's common
 * parameters `os`, `device_id`, `user_id` and `auth_token` among them), the JSON [body] (empty
 * when none was sent) and the [session] of a valid `auth_token` (null without one; never null for
 * an endpoint registered with `auth = true`).
 */
class ApiCall(
    val path: String,
    val query: Map<String, String>,
    val body: JsonObject,
    val session: Session?,
) {
    /** The signed-in user's id; only for endpoints registered with `auth = true`. */
    val userId: Long
        get() = session?.userId ?: throw ApiException(Status.UNAUTHORIZED, "Please sign in", 401)

    /** The device id the app sends among its common parameters, 0 before activation. */
    val deviceId: Long
        get() = query["device_id"]?.toLongOrNull() ?: 0L

    /** The body's value [name], else the query's; null when neither has it or it is JSON null. */
    fun value(name: String): JsonElement? =
        body.get(name)?.takeUnless { it.isJsonNull } ?: query[name]?.let { com.google.gson.JsonPrimitive(it) }

    /** [name] as text (body, else query); null when absent. */
    fun string(name: String): String? = value(name)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    /** [name] as non-blank text; fails with [Status.INVALID_PARAM] when absent or blank. */
    fun requireString(name: String): String =
        string(name)?.trim()?.takeIf { it.isNotEmpty() } ?: throw ApiException(Status.INVALID_PARAM, "Missing $name")

    /** [name] as a whole number; null when absent, fails with [Status.INVALID_PARAM] when not a number. */
    fun long(name: String): Long? = string(name)?.let {
        it.trim().toLongOrNull() ?: it.trim().toDoubleOrNull()?.toLong()
            ?: throw ApiException(Status.INVALID_PARAM, "$name is not a number")
    }

    /** [name] as a whole number; fails with [Status.INVALID_PARAM] when absent. */
    fun requireLong(name: String): Long = long(name) ?: throw ApiException(Status.INVALID_PARAM, "Missing $name")

    /** [name] as a boolean ("true"/"false", or a JSON boolean); null when absent. */
    fun boolean(name: String): Boolean? = string(name)?.let {
        when (it.trim().lowercase()) {
            "true", "1" -> true
            "false", "0" -> false
            else -> throw ApiException(Status.INVALID_PARAM, "$name is not a boolean")
        }
    }
}
