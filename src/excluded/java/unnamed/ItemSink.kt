package unnamed

/**
 * Adds pushing items and closing with an error to ChatBeanFlow.
 */
interface ItemSink<T> : ChatBeanFlow<T> {
    fun offerItem(value: T): Boolean

    fun closeWith(exception: Throwable): Boolean
}
