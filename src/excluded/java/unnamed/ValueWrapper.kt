/*
 * Abstract wrapper around a value that subclasses convert to a KotlinType; equality, hash and text
 * depend only on the wrapped value.
 */
package unnamed

abstract class ValueWrapper<T>(open val value: T) {

    abstract fun convert(builtIns: BuiltIns): KotlinType

    override fun equals(other: Any?): Boolean {
        return this === other || value == (other as? ValueWrapper<*>)?.value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return value.toString()
    }
}
