package unnamed

/**
 * A property whose value is read from a receiver.
 *
 * @param T receiver type to be used in [get]
 * @param V type of value to return from [get]
 */
public interface TypedProperty<T, V> : KotlinProperty<V>, (T) -> V {
    /**
     * Getter of the property, invoked with the receiver.
     *
     * @param T receiver type
     * @param V property getter's return type
     */
    public interface TypedPropertyGetter<T, V> : KotlinProperty.PropertyGetter<V>, (T) -> V

    /** Getter of this property. */
    public val getter: TypedPropertyGetter<T, V>

    /**
     * Returns value for the specified [receiver]
     * @param receiver to pass into [getter]
     * @return value to return from [getter]
     */
    public operator fun get(receiver: T): V

    /**
     * Returns the delegate for the specified [receiver], may be null.
     *
     * @param receiver receiver of the property
     */
    @SinceKotlin("1.1")
    public fun getDelegate(receiver: T): Any?
}
