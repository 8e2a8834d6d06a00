/*
 * Extension predicates and lookups that recognise inline or value classes and their underlying
 * property and type. They answer from the class descriptor's isInline and isValue flags and from
 * its inlineClassRepresentation.
 */
package unnamed

private val jvmInlineAnnotationName = FqName("kotlin.jvm.JvmInline")

/**
 * Returns true only for a getter whose property is an inline class's underlying property. Every
 * other descriptor gives false.
 */
fun CallableDescriptor.hasInlineAccessors(): Boolean {
    return when (this) {
        is PropertyGetterDescriptor2 -> {
            val property = correspondingProperty
            property.isUnderlyingProperty()
        }

        else -> false
    }
}

fun DeclarationDescriptor.isInlineClass(): Boolean {
    return when (this) {
        is ClassDescriptor -> isInline || isValue
        else -> false
    }
}

fun KotlinType.isInlineClassType(): Boolean {
    val classifier = constructor.declarationDescriptor
    return if (classifier == null) false else classifier.isInlineClass()
}

/**
 * Extension properties are excluded, so only a member whose name equals the class's underlying
 * property name matches.
 */
fun VariableDescriptor.isUnderlyingProperty(): Boolean {
    return extensionReceiverParameter == null &&
        (containingDeclaration as? ClassDescriptor)?.inlineClassRepresentation?.underlyingPropertyName == name
}

/**
 * Substitutes this type's arguments into the declared underlying type. It returns null when the
 * classifier is not a class or has no inline representation.
 */
fun KotlinType.getInlineClassUnderlyingType(): KotlinType? {
    return unsubstitutedUnderlyingType()?.let {
        TypeSubstitutor.create(this).substitute(it, Variance.INVARIANT)
    }
}

fun KotlinType.unsubstitutedUnderlyingType(): KotlinType? {
    return (constructor.declarationDescriptor as? ClassDescriptor)?.inlineClassRepresentation?.underlyingType
}
