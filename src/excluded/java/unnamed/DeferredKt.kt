/*
 * Creates item sinks, either empty under an optional parent Job or already holding one value, and
 * turns a raw result into either a close or an offered item.
 */
package unnamed

fun <T> completedSink(value: T): ItemSink<T> {
    return ItemSinkImpl<T>(null).apply {
        offerItem(value)
    }
}

fun <T> createSink(parent: Job? = null): ItemSink<T> {
    return ItemSinkImpl(parent)
}

@Suppress("UNCHECKED_CAST")
@ExperimentalApi
internal fun <T> ItemSink<T>.offerResult(result: Any?): Boolean {
    val exception = exceptionOrNull(result)
    return if (exception != null) {
        closeWith(exception)
    } else {
        return offerItem(result as T)
    }
}
