/*
 * Computes a value on first read and keeps it, with no lock or volatile field. Serialization
 * writes an InitializedLazy holding the computed value.
 */
package unnamed

import java.io.Serializable

class UnsafeLazy<T>(private var initializer: (() -> T)?) : Lazy<T>, Serializable {
    private var _value: Any? = TemplateSingleton

    override val value: T
        get() {
            // TemplateSingleton marks the unset state, so even a null result is kept and the
            // initializer is not run again.
            if (_value === TemplateSingleton) {
                _value = initializer!!()
                initializer = null
            }

            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== TemplateSingleton

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = InitializedLazy(value)
}
