package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Makes this mediator follow [first] and [second]: each time either one changes, its value
 * becomes [merge] of both current values (null for a source that has none yet). Returns this.
 */
fun <A, B, R> MediatorLiveData<R>.mergePair(
    first: LiveData<A>,
    second: LiveData<B>,
    merge: (A?, B?) -> R,
): MediatorLiveData<R> {
    addSource(first) { value = merge(it, second.value) }
    addSource(second) { value = merge(first.value, it) }
    return this
}
