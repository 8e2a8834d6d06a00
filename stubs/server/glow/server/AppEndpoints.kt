// Stand-in for the app's backend (stubs/server): the app-wide endpoints -- GET /app/network_config
// (no endpoints, no rules: the app keeps the base URL it was given), GET /app/settings (the remote
// settings of AppState) and /app/check_version (no update unless
// AppState.latestRelease is newer) and POST /business/ad/get (the ads AppState offers; none unless set) --
// in the shapes of the app's RemoteNetworkConfig, the {"settings": {...}} object SettingInitTask
// reads, UserInfo2 and GetAdResp.
package glow.server

import com.google.gson.JsonArray
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

/** Registers the app-wide endpoints of [state] with a [Router]. */
class AppEndpoints(private val state: AppState) {

    fun register(router: Router) {
        // RemoteNetworkConfig {endpoints, rules, ttl}
        router.get("/app/network_config") {
            json {
                add("endpoints", JsonArray())
                add("rules", JsonArray())
                addProperty("ttl", 0L)
            }
        }
        // {settings: {...}}
        router.get("/app/settings") {
            json { add("settings", state.settings()) }
        }
        // UserInfo2 {is_update_available, force_update, url, description}; body {os, version}.
        router.post("/app/check_version") { call ->
            val version = call.long("version") ?: 0L
            val release = state.latestRelease?.takeIf { it.versionCode > version }
            json {
                addProperty("is_update_available", release != null)
                addProperty("force_update", release?.force ?: false)
                if (release != null) {
                    addProperty("url", release.url)
                    addProperty("description", release.description)
                }
            }
        }
        // GetAdResp {ads}; body {ad_category}: the ads AppState offers in that category.
        router.post("/business/ad/get") { call ->
            val category = call.long("ad_category")?.toInt()
            json { add("ads", JsonArray().apply { category?.let { state.ads(it) }?.forEach { add(it) } }) }
        }
    }
}

/**
 * Serves the package of the newest release at the url /app/check_version offers (under
 * [PATH]); any other file is HTTP 404.
 */
class ReleaseDownloads(private val state: AppState) : HttpHandler {
    override fun handle(exchange: HttpExchange) {
        exchange.use {
            val bytes = state.releasePackage(exchange.requestURI.path)
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.responseHeaders.set("Content-Type", "application/vnd.android.package-archive")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
        }
    }

    companion object {
        /** Where release packages are served, relative to the base URL. */
        const val PATH = "/app/download/"
    }
}
