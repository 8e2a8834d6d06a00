/*
 * Reports whether a class descriptor is final and is not an enum class.
 */
package unnamed

fun ClassDescriptor.isFinalNonEnumClass(): Boolean {
    return modality == Modality.FINAL && kind != ClassKind.ENUM_CLASS
}
