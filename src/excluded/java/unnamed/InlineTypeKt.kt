/*
 * Both extensions cast the type's declaration to ClassDescriptor; non-class declarations give null
 * or false, otherwise the inline flag decides.
 */
package unnamed

fun KotlinType.asInlineClass(): ClassDescriptor? {
    val classDescriptor = declarationDescriptor as? ClassDescriptor ?: return null
    return classDescriptor.takeIf { it.isInline }
}

fun KotlinType.isInlineClass(): Boolean {
    val classDescriptor = declarationDescriptor as? ClassDescriptor ?: return false
    return classDescriptor.isInline
}
