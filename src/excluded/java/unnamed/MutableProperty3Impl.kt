/*
 * Mutable property read with two receivers. set forwards both receivers and the value to
 * setter.call. The Setter is built lazily around this property and read through _setter().
 * Setter.invoke forwards back to property.set.
 */
package unnamed

/**
 * 具体的三个参数属性类
 */
class MutableProperty3Impl<D, E, V> :
    PropertyFieldWithBothAccessor<D, E, V>,
    TriParamProperty<D, E, V> {

    constructor(container: Container, name: String, signature: String)
            : super(container, name, signature)

    constructor(container: Container, descriptor: PropertyDescriptor)
            : super(container, descriptor)

    override fun set(receiver1: D, receiver2: E, value: V) {
        setter.call(receiver1, receiver2, value)
    }

    /**
     * Built on demand and tied to this instance, so each property has its own Setter.
     */
    private val _setter = LazyProperties.lazy { Setter(this) }

    override val setter: Setter<D, E, V>
        get() = _setter()

    /**
     * 三个参数的属性Setter类
     */
    class Setter<D, E, V>(
        override val property: MutableProperty3Impl<D, E, V>
    ) : PropertyImplBase.PropertySetterBase<V>(), TriParamProperty.Setter<D, E, V> {

        override fun invoke(receiver1: D, receiver2: E, value: V) {
            property.set(receiver1, receiver2, value)
        }
    }
}
