// Stand-in for the app's backend (stubs/server): the app-wide data it keeps in memory -- the
// remote settings that GET /app/settings hands out (the home tabs, Discover selected then Chats;
// a test sets others, and so does the environment variable GLOW_SETTINGS, a JSON object of them
// read when the server starts, each of its keys replacing the default's), the
// newest release that /app/check_version compares with (none: no update, unless a test sets one
// or the environment variable GLOW_RELEASE names its version code) and the ads that
// /business/ad/get offers (none unless a test sets some).
package glow.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** App-wide settings and releases. Thread-safe. */
class AppState {

    /** A release of the app that /app/check_version offers to older versions. */
    data class Release(val versionCode: Long, val url: String, val description: String, val force: Boolean = false)

    private val lock = Any()
    private val settings: JsonObject = JsonObject().apply {
        // HomeTabConfig {id (the tab: 0 Discover, 1 Chats), name, select}; home adds Me after them.
        add("home_tabs", JsonParser.parseString("""[{"id":0,"name":"Discover","select":true},{"id":1,"name":"Chats"}]"""))
        System.getenv("GLOW_SETTINGS")?.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
            ?.entrySet()?.forEach { (key, value) -> add(key, value) }
    }

    /** The newest release; null (the default) means every version is up to date. */
    @Volatile
    var latestRelease: Release? = null

    /**
     * The start's release: when the environment variable GLOW_RELEASE holds a version code (e.g.
     * 20010), that version is the newest, its package served under [baseUrl]'s app/download/.
     */
    fun releaseFromEnvironment(baseUrl: String) {
        val code = System.getenv("GLOW_RELEASE")?.trim()?.toLongOrNull() ?: return
        latestRelease = Release(code, baseUrl + "app/download/glow-$code.apk", "Version $code")
    }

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

    /** An ad offered in [category] (1: the splash), in the app's AdBean shape. */
    class Ad(val category: Int, val bean: JsonObject)

    private val ads = ArrayList<Ad>()

    /** Offers [ad] from now on. */
    fun addAd(ad: Ad) = synchronized(lock) { ads.add(ad) }

    /** Offers no ads any more. */
    fun clearAds() = synchronized(lock) { ads.clear() }

    /** Copies of the ads offered in [category]. */
    fun ads(category: Int): List<JsonObject> = synchronized(lock) { ads.filter { it.category == category }.map { it.bean.deepCopy() } }
}
