// Stand-in for the app's backend (stubs/server): the router of GlowServer. It serves every
// registered endpoint of the areas (AccountEndpoints, AppEndpoints, ...) over the JDK's
// com.sun.net.httpserver: it reads the query and the JSON (or form) body into an ApiCall, checks
// the sign-in token of endpoints that need one, and writes the handler's JSON answer with the
// "base_resp" status block that the app's beans (StatusResponse) parse.
package glow.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Dispatches requests by method and path to the handlers the areas register with [get] and
 * [post]. Paths are matched exactly, after a leading "/" is added and a trailing one removed, so
 * "user/login" and "/user/login/" are the same endpoint.
 *
 * A handler returns the body of a successful answer; the router adds `base_resp` with status 0
 * when the handler left it out. A handler fails with [ApiException]: the answer then carries the
 * exception's status code and message in `base_resp`, with its HTTP status. Unknown paths get
 * HTTP 404, a wrong method 405, an unexpected exception 500, all with a `base_resp` body.
 */
class Router(private val gson: Gson, private val authenticator: (String) -> Session?) : HttpHandler {

    private class Route(val method: String, val auth: Boolean, val handler: (ApiCall) -> JsonObject)

    private val routes = ConcurrentHashMap<String, Route>()

    /** Every request served, oldest first: method and normalised path (see [requests]). */
    private val log = CopyOnWriteArrayList<String>()

    /**
     * The requests served so far as "METHOD /path", oldest first; tests read it to see which
     * endpoints the app called and how often.
     */
    val requests: List<String>
        get() = log.toList()

    /**
     * Registers [handler] for GET [path]. With [auth], the request needs a valid sign-in token
     * (query parameter `auth_token`) and [ApiCall.session] is set; otherwise HTTP 401.
     */
    fun get(path: String, auth: Boolean = false, handler: (ApiCall) -> JsonObject) =
        add("GET", path, auth, handler)

    /**
     * Registers [handler] for POST [path]; [auth] as for [get].
     */
    fun post(path: String, auth: Boolean = false, handler: (ApiCall) -> JsonObject) =
        add("POST", path, auth, handler)

    private fun add(method: String, path: String, auth: Boolean, handler: (ApiCall) -> JsonObject) {
        val key = normalize(path)
        check(routes.putIfAbsent(key, Route(method, auth, handler)) == null) { "$key is registered twice" }
    }

    override fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = normalize(exchange.requestURI.rawPath ?: "/")
            log.add("${exchange.requestMethod} $path")
            val (status, body) = try {
                200 to dispatch(exchange, path)
            } catch (e: ApiException) {
                e.httpStatus to withStatus(JsonObject(), e.statusCode, e.message)
            } catch (e: Exception) {
                500 to withStatus(JsonObject(), Status.SERVER_ERROR, "Server error: $e")
            }
            val bytes = gson.toJson(body).toByteArray(StandardCharsets.UTF_8)
            exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    private fun dispatch(exchange: HttpExchange, path: String): JsonObject {
        val route = routes[path] ?: throw ApiException(Status.NOT_FOUND, "No endpoint $path", 404)
        if (route.method != exchange.requestMethod) {
            throw ApiException(Status.METHOD_NOT_ALLOWED, "$path takes ${route.method}", 405)
        }
        val query = parseForm(exchange.requestURI.rawQuery)
        val bytes = exchange.requestBody.readBytes()
        val raw = bytes.toString(StandardCharsets.UTF_8)
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val body = if (contentType.startsWith("multipart/")) Multipart.parse(bytes, contentType) else parseBody(raw, contentType)
        val session = query["auth_token"]?.let(authenticator)
        if (route.auth) {
            val userId = query["user_id"]?.toLongOrNull()
            if (session == null || (userId != null && userId != session.userId)) {
                throw ApiException(Status.UNAUTHORIZED, "Sign-in expired, please sign in again", 401)
            }
        }
        val answer = route.handler(ApiCall(path, query, body, session))
        if (!answer.has(BASE_RESP)) withStatus(answer, Status.OK, "success")
        return answer
    }

    private fun parseBody(raw: String, contentType: String): JsonObject {
        if (raw.isBlank()) return JsonObject()
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            return JsonObject().apply { parseForm(raw).forEach { (k, v) -> addProperty(k, v) } }
        }
        val element: JsonElement = try {
            JsonParser.parseString(raw)
        } catch (e: Exception) {
            throw ApiException(Status.INVALID_PARAM, "The request body is not JSON")
        }
        return element as? JsonObject ?: throw ApiException(Status.INVALID_PARAM, "The request body is not a JSON object")
    }

    companion object {
        /** The key of the status block in every answer. */
        const val BASE_RESP = "base_resp"

        /** Puts the status block {status_code, status_msg} into [answer] and returns it. */
        fun withStatus(answer: JsonObject, code: Int, message: String?): JsonObject {
            answer.add(BASE_RESP, JsonObject().apply {
                addProperty("status_code", code)
                addProperty("status_msg", message ?: "")
            })
            return answer
        }

        /** "/a/b" for "a/b", "/a/b/" and "/a/b". */
        fun normalize(path: String): String = "/" + path.trim('/')

        /** The name=value pairs of a query or form body, URL-decoded; the first value of a name wins. */
        fun parseForm(text: String?): Map<String, String> {
            if (text.isNullOrEmpty()) return emptyMap()
            val result = LinkedHashMap<String, String>()
            for (pair in text.split('&')) {
                if (pair.isEmpty()) continue
                val cut = pair.indexOf('=')
                val name = decode(if (cut < 0) pair else pair.substring(0, cut))
                val value = if (cut < 0) "" else decode(pair.substring(cut + 1))
                result.putIfAbsent(name, value)
            }
            return result
        }

        private fun decode(s: String) = URLDecoder.decode(s, StandardCharsets.UTF_8)
    }
}
