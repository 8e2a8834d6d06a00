/*
 * Mutable property with two receivers; its setter takes both receivers and the value.
 */
package unnamed

/**
 * 带两个接收者的可变属性，读取部分来自 [KProperty2]。
 */
interface TriParamProperty<D, E, V> : KProperty2<D, E, V>, KMutableProperty<V> {
    fun set(first: D, second: E, value: V)

    override val setter: Setter<D, E, V>

    interface Setter<D, E, V> : KMutableProperty.Setter<V>, Function3<D, E, V, Unit>
}
