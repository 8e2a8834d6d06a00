package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Plays the voice of NPC cards in a list page (the NPC's prologue spoken in its tones), one card at
 * a time. The card's [NpcItemEvent.state] follows the player: Loading while the voice is fetched,
 * Playing, then Normal when it ends, fails or is stopped. Playback stops when [owner] pauses, and
 * the player listener is removed when [owner] is destroyed.
 */
class NpcMyListController(private val owner: LifecycleOwner) {

    private var adapter: MultiTypeAdapter? = null

    /** The card now loading or playing, or null. */
    private var current: NpcItemEvent? = null

    private val playerListener = object : ToastHelper.VoicePlayerListener {
        override fun onStart(uri: String) {
            current?.takeIf { it.source == uri }?.state?.postValue(PlaybackState.Playing)
        }

        override fun onEnd(uri: String) = finish(uri)

        override fun onError(uri: String) = finish(uri)
    }

    init {
        ToastHelper.addListener(playerListener)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> stop()
                Lifecycle.Event.ON_DESTROY -> {
                    stop()
                    ToastHelper.removeListener(playerListener)
                    adapter = null
                }
                else -> Unit
            }
        })
    }

    /** Binds the list whose cards this controller plays; [stop] resets every card of it. */
    fun attach(adapter: MultiTypeAdapter) {
        this.adapter = adapter
    }

    /**
     * A tap on a card's play button: stops it while playing, ignores it while loading, else stops
     * any other card and plays this one (fetching the voice once through
     * [UgcNavigator.buildPrologue], then reusing [NpcItemEvent.source]). A card without tones or
     * text does nothing.
     */
    fun handleItemEvent(item: NpcItemEvent) {
        if (item.counts.isEmpty() || item.name.isEmpty()) return
        when (item.state.value) {
            PlaybackState.Playing -> {
                stop()
                return
            }
            PlaybackState.Loading -> return
            else -> Unit
        }
        stop()
        current = item
        item.state.value = PlaybackState.Loading
        owner.lifecycleScope.launch {
            val url = item.source.takeIf { !it.isNullOrEmpty() } ?: withContext(Dispatchers.IO) {
                runCatching {
                    ServiceLocator.getFirst(UgcNavigator::class.java).buildPrologue(item.counts, item.name)
                }.getOrNull()
            }
            if (current !== item) return@launch
            if (url.isNullOrEmpty()) {
                // Nothing to play: back to Normal so the next tap retries.
                current = null
                item.state.value = PlaybackState.Normal
            } else {
                item.updateSource(url)
                ToastHelper.play(url)
            }
        }
    }

    /** Stops playback and puts the playing card (and any card of the list) back to Normal. */
    fun stop() {
        val playing = current
        current = null
        if (playing != null) ToastHelper.stop()
        playing?.state?.postValue(PlaybackState.Normal)
        adapter?.items?.forEach { card ->
            if (card is NpcItemEvent && card.state.value != PlaybackState.Normal) {
                card.state.postValue(PlaybackState.Normal)
            }
        }
    }

    private fun finish(uri: String) {
        val playing = current?.takeIf { it.source == uri } ?: return
        current = null
        playing.state.postValue(PlaybackState.Normal)
    }
}
