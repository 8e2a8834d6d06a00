package unnamed

/**
 * A value that can be both read and written.
 */
interface SettableValue<V> : ar3<V>, uq3<V> {
    /**
     * The setter is also a (V) -> Unit, so it can be passed as a function.
     */
    interface ValueSetter<V> : uq3.a<V>, Function1<V, Unit>

    /**
     * The setter of this value.
     */
    override val setter: ValueSetter<V>

    /**
     * Sets the value.
     */
    fun set(value: V)
}
