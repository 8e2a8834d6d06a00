package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * A memory card in a list whose like state can be updated in place (after a like made on the
 * detail page, see MemoryLikeEvent).
 */
interface MemoryItemContract : Identifiable {
    /** Whether the current user likes the memory. */
    val likeLive: MutableLiveData<Boolean>

    /** How many likes the memory has. */
    val likeCountLive: MutableLiveData<Long>
}
