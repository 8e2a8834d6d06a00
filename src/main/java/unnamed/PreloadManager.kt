/*
 * Preloads sound URLs into a proxy disk cache under the app cache dir, with one task per URL run
 * on a single background thread. preload skips cached URLs and reuses an existing task;
 * getProxyUrl cancels any preload for that URL before returning the proxy address.
 */
package unnamed

import androidx.annotation.MainThread

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object PreloadManager {

    private const val TAG = "SoundDataLoader"
    private val preloadTasks = ConcurrentHashMap<String, SoundPreloadTask>()
    private val threadPool = Executors.newFixedThreadPool(1)
    private val proxyServer = ProxyCacheServer(File(AppHolder.instance.context.cacheDir, "voice-cache"))

    @MainThread
    fun cancelPreload(url: String) {
        preloadTasks[url]?.cancel()
    }

    @MainThread
    fun getProxyUrl(url: String): String {
        cancelPreload(url)
        return proxyServer.getProxyUrl(url)
    }

    fun isCached(url: String): Boolean {
        return proxyServer.isCached(url)
    }

    @MainThread
    fun preload(url: String) {
        if (proxyServer.isCached(url)) {
            return
        }
        Logger2.e(TAG) { "$url preload start" }
        // A task is removed only on success, so a failed or cancelled task stays in the map and is
        // started again by the next preload.
        val task = preloadTasks[url] ?: SoundPreloadTask(
            url = url,
            proxyCacheServer = proxyServer,
            executor = threadPool
        ) { success ->
            if (success) {
                preloadTasks.remove(url)
            }
        }.apply {
            preloadTasks[url] = this
        }
        task.start()
    }
}
