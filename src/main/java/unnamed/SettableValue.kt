package unnamed

/**
 * A value that can be both read and written.
 */
interface SettableValue<V> : kotlin.reflect.KProperty0<V>, kotlin.reflect.KMutableProperty<V> {
    /**
     * The setter is also a (V) -> Unit, so it can be passed as a function.
     */
    interface ValueSetter<V> : kotlin.reflect.KMutableProperty.Setter<V>, Function1<V, Unit>

    /**
     * The setter of this value.
     */
    override val setter: ValueSetter<V>

    /**
     * Sets the value.
     */
    fun set(value: V)
}
