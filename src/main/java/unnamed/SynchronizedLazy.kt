/*
 * Computes a value once on first read and shares it across threads with double-checked locking on
 * a caller-given lock or on itself. TemplateSingleton marks the unset state, so a null result is
 * stored too.
 */
package unnamed

import java.io.Serializable

class SynchronizedLazy<T> (private var initializer: (() -> T)?, lock: Any? = null) : Lazy<T>, Serializable {
    @Volatile
    private var _value: Any? = TemplateSingleton
    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = _value
            // Fast path: the volatile read sees a finished value without taking the lock.
            if (_v1 !== TemplateSingleton) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                // Checked again under the lock, so a thread that waited does not run the
                // initializer a second time.
                if (_v2 !== TemplateSingleton) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // Dropping the initializer frees whatever it captured once the value exists.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== TemplateSingleton

    /**
     * Checks isInitialized first so printing never triggers the computation.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serializes as an InitializedLazy, which forces the value to be computed first.
     */
    private fun writeReplace(): Any = InitializedLazy(value)
}
