/*
 * Exposes an item's name, changeable source, named counts and observable playback state.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

interface NpcItemEvent {
    val source: String?
    val counts: Map<String, Int>
    val name: String
    fun updateSource(source: String?)
    val state: MutableLiveData<PlaybackState>
}
