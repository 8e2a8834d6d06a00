// Stand-in for the app's backend (stubs/server): the app-wide data it keeps in memory -- the
// remote settings that GET /app/settings hands out (none unless a test or the start sets some)
// and the newest release that /app/check_version compares with (none: no update).
package glow.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** App-wide settings and releases. Thread-safe. */
class AppState {

    /** A release of the app that /app/check_version offers to older versions. */
    data class Release(val versionCode: Long, val url: String, val description: String, val force: Boolean = false)

    private val lock = Any()
    private val settings = JsonObject()

    /** The newest release; null (the default) means every version is up to date. */
    @Volatile
    var latestRelease: Release? = null

    /**
     * The package file of [latestRelease] when [path] is the path of its url (as the download
     * handler is asked for it), else null: a stand-in package naming the release.
     */
    fun releasePackage(path: String): ByteArray? {
        val release = latestRelease ?: return null
        if (java.net.URI(release.url).path != path) return null
        return "Glow ${release.versionCode} package (stand-in)\n${release.description}\n".toByteArray()
    }

    /** Sets the remote setting [key] (e.g. "conversation_setting") to [value]; null removes it. */
    fun setSetting(key: String, value: JsonElement?) = synchronized(lock) {
        if (value == null) settings.remove(key) else settings.add(key, value.deepCopy())
    }

    /** A copy of the remote settings. */
    fun settings(): JsonObject = synchronized(lock) { settings.deepCopy() }
}
