package unnamed

interface KotlinProperty<V> : ReflectCallable<V> {
    /**
     * Returns `true` if this property is a `const val`.
     */
    @SinceKotlin("1.1")
    val isConst: Boolean

    @SinceKotlin("1.1")
    val isLateinit: Boolean

    val getter: PropertyGetter<V>

    /**
     * An accessor links a getter back to the property it belongs to.
     */
    interface Accessor<V> {
        val property: KotlinProperty<V>
    }

    interface PropertyGetter<V> : Accessor<V>, FunctionMetadata<V>
}
