package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * Something that keeps a loading flag, e.g. a message item waiting for a reply to an emoji
 * reaction.
 */
interface LoadingStateSource {
    /**
     * The loading flag. It is mutable, so the item's views may reset it (e.g. once an emoji or an
     * action was picked).
     */
    fun observeLoading(): MutableLiveData<Boolean>
}
