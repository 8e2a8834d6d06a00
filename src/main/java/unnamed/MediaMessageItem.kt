package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * A chat list entry that can play a voice clip. The shared voice player finds the entry by
 * [url] and drives its playing and loading state while the clip loads, plays, ends or fails.
 */
interface MediaMessageItem {
    /** The voice clip's address, or null/empty when the entry has none. */
    val url: String?

    /** True while this entry's clip is playing. */
    val isPlaying: MutableLiveData<Boolean>

    /** Where loading/playing of this entry's clip stands. */
    val loadState: MutableLiveData<LoadState>
}
