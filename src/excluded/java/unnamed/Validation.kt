/*
 * Reports whether a type is a non-open ClassDescriptorType having a superclass.
 */
package unnamed

fun Type?.isValid(): Boolean {
    val ref = this as? ClassDescriptorType ?: return false
    return ref.superClass != null && !ref.isOpen
}
