/*
 * Delegate holding a non-null value set later; reading before any set throws IllegalStateException
 * naming the property.
 */
package unnamed

/**
 * 非空属性的代理：在赋值之前读取会抛出 [IllegalStateException]。
 */
class NotNullProperty<T : Any> : PropertyDelegate<Any?, T> {
    /**
     * Null means never set.
     */
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
