/*
 * Abstract ValueWrapper subtype that adds no members beyond its covariant type parameter.
 */
package unnamed

abstract class TypedValue2<out T>(value: T) : ValueWrapper<T>(value)
