/*
 * Wraps one non-null lateinit value of type T, read through get().
 */
package unnamed

class ValueHolder<T : Any> {

    private lateinit var value: T

    /**
     * Throws UninitializedPropertyAccessException if called before value is assigned.
     */
    fun get() = value

}
