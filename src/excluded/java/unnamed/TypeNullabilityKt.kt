/*
 * A class counts as nullable if its qualified name is listed or it carries the nullable
 * annotation.
 */
package unnamed

internal val ClassDescriptor.isNullable: Boolean
    get() = nullableAnnotation(this)

private fun nullableAnnotation(classDescriptor: ClassDescriptor): Boolean =
    classDescriptor.fqNameSafe in
            NullabilityAnnotations.nullableNames() ||
            classDescriptor.annotations.hasAnnotation(NullabilityAnnotations.nullableAnnotation)
