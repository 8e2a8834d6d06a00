/*
 * Wraps a simple type so it always reports non-nullable, rewrapping any replacement delegate.
 */
package unnamed

class NonNullSimpleType(delegate: AbstractSimpleType) : DelegatingSimpleType(delegate) {
    override fun replaceDelegate(delegate: AbstractSimpleType): NonNullSimpleType =
        NonNullSimpleType(delegate)

    override val isMarkedNullable: Boolean get() = false
}
