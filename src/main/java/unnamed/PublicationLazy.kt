package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * A [Lazy] for [LazyMode.PUBLICATION]: several threads may run the initializer at the same time,
 * but the first value stored wins and every reader sees that one value. No lock is taken.
 */
class PublicationLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile
    private var initializer: (() -> T)? = initializer

    @Volatile
    private var _value: Any? = TemplateSingleton

    override val value: T
        get() {
            val value = _value
            if (value !== TemplateSingleton) {
                @Suppress("UNCHECKED_CAST")
                return value as T
            }

            // The initializer is null once another thread has stored a value; then that value is
            // read below.
            val initializerValue = initializer
            if (initializerValue != null) {
                val newValue = initializerValue()
                if (valueUpdater.compareAndSet(this, TemplateSingleton, newValue)) {
                    // Only the thread whose value was stored drops the initializer.
                    initializer = null
                    return newValue
                }
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== TemplateSingleton

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serializes as an already initialized value, running the initializer if needed.
     */
    private fun writeReplace(): Any = InitializedLazy(value)

    companion object {
        private val valueUpdater = AtomicReferenceFieldUpdater.newUpdater(
            PublicationLazy::class.java,
            Any::class.java,
            "_value"
        )
    }
}
