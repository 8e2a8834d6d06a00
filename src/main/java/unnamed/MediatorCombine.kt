package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Makes this mediator follow [first] and [second]: whenever either changes, its value becomes
 * [block] of both sources' current values (null for a source with no value yet). Returns this.
 */
fun <R, A, B> MediatorLiveData<R>.combine(
    first: LiveData<A>,
    second: LiveData<B>,
    block: (A?, B?) -> R,
): MediatorLiveData<R> {
    val update = { value = block(first.value, second.value) }
    addSource(first) { update() }
    addSource(second) { update() }
    return this
}
