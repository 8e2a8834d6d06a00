/*
 * Connects the shared ToastHelper voice player to list items. As playback callbacks arrive, it
 * updates the playing and load state of the matching MediaMessageItem. The presenter subscribes on
 * creation and unsubscribes on destroy. setAdapter must be called before callbacks can find any
 * items.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.garsaren.glow.common.util.onDestroy
import com.garsaren.glow.common.util.onPause
import com.drakeet.multitype.MultiTypeAdapter

class VoicePlayerPresenter(lifecycleOwner: LifecycleOwner) :
    ToastHelper.VoicePlayerListener {

    private var adapter: MultiTypeAdapter? = null

    init {
        registerLifecycle(lifecycleOwner)
    }

    private fun registerLifecycle(lifecycleOwner: LifecycleOwner) {
        ToastHelper.voicePlayer.addListener(this)
        // The player is released on every pause, while this listener stays registered until
        // destroy.
        lifecycleOwner.onPause {
            ToastHelper.voicePlayer.release()
        }
        lifecycleOwner.onDestroy {
            ToastHelper.voicePlayer.removeListener(this)
        }
    }

    fun play(uri: String) {
        ToastHelper.voicePlayer.play(uri)
    }

    fun setAdapter(adapter: MultiTypeAdapter) {
        this.adapter = adapter
    }

    /**
     * Returns the first media item whose non-empty url equals uri. It returns null when no adapter
     * is set or nothing matches, so callbacks for unknown uris change nothing.
     */
    private fun findMediaItem(uri: String): MediaMessageItem? {
        return adapter?.items
            ?.filterIsInstance<MediaMessageItem>()
            ?.filterNot { it.url.isNullOrEmpty() }
            ?.find { it.url == uri }
    }

    override fun onLoading(uri: String) {
        findMediaItem(uri)?.loadState?.value = LoadState.ON_LOADING
    }

    override fun onStart(uri: String) {
        findMediaItem(uri)?.apply {
            isPlaying.value = true
            loadState.value = LoadState.ON_START
            // For an ImpressionItem, its extras plus voice_url are sent; other items send an
            // empty map.
            val params = linkedMapOf<String, Any>()
            (this as? ImpressionItem)?.let { impression ->
                impression.getExtras().forEach { (key, value) -> if (value != null) params[key] = value }
                params["voice_url"] = uri
            }
            // The event is sent only when a matching item was found.
            AnalyticsEvent("voice_chat_play", params).send()
        }
    }

    override fun onEnd(uri: String) {
        findMediaItem(uri)?.isPlaying?.value = false
        findMediaItem(uri)?.loadState?.value = LoadState.ON_END
    }

    override fun onError(uri: String) {
        // Playing is cleared on both end and error, so only the load state tells the two apart.
        findMediaItem(uri)?.isPlaying?.value = false
        findMediaItem(uri)?.loadState?.value = LoadState.ON_ERROR
    }

}
