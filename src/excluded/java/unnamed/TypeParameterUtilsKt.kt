/*
 * Splits a type's argument list among its class and the classes around it, and gathers the type
 * parameters a class can see from enclosing callables and classes.
 */
package unnamed

fun KotlinType.getClassifierContext(): ClassifierType? {
    val irContext = constructor.declarationDescriptor
    // Matching starts at argument index 0, which belongs to the innermost class.
    return (irContext as? ClassDescriptor)?.findClassifierContext(this, 0)
}

private fun ClassDescriptor.findClassifierContext(
    irContext: KotlinType,
    startTypeParameter: Int
): ClassifierType? {
    // Local classes get no context at all.
    if (this.isLocal) return null
    val endTypeParameter = startTypeParameter + declaredTypeParameters.size
    if (isInner) {

        // An inner class takes its own slice, and the outer class continues from endTypeParameter;
        // e.g. an inner class with 1 parameter inside an outer class with 2 parameters, given 3
        // arguments, takes [0,1) and the outer class takes [1,3).
        val arguments = irContext.arguments.subList(fromIndex = startTypeParameter, toIndex = endTypeParameter)

        return ClassifierType(
            this,
            arguments,
            (containingDeclaration as? ClassDescriptor)?.findClassifierContext(irContext, endTypeParameter)
        )
    } else {

        // A non-inner class takes every remaining argument; a count mismatch is reported, but a
        // result is still returned.
        if (endTypeParameter != irContext.arguments.size)
            ErrorUtils.reportInvalidInnerClass(this)
        return ClassifierType(
            this,
            irContext.arguments.subList(fromIndex = startTypeParameter, toIndex = irContext.arguments.size),
            null
        )
    }
}

private fun createTypeParameter(
    typeParameter: TypeParameterDescriptor,
    containingDeclaration: DeclarationDescriptor,
    index: Int
): TypeParameterSubstitution = TypeParameterSubstitution(typeParameter, containingDeclaration, index)


/**
 * Only inner classes and classes declared inside a callable gain extra parameters; the class's own
 * declared parameters always come first.
 */
fun ClassDescriptor.getAllTypeParameters(): List<TypeParameterDescriptor> {
    val declared = declaredTypeParameters

    if (isInner || containingDeclaration is CallableDescriptor) {

        // Type parameters of the enclosing callables, then those of the nearest enclosing class.
        val functions =
        parentsWithSelf.drop(1)
            .takeWhile { it is CallableDescriptor }
            .filter { it !is ConstructorDescriptor }
            .flatMap { (it as CallableDescriptor).typeParameters.asSequence() }.toList()

        // Only the nearest enclosing ClassTypeDescriptor contributes, through its type
        // constructor's parameters.
        val fromParent = parentsWithSelf.drop(1)
            .firstOrNull { it is ClassTypeDescriptor }
            ?.let { (it as ClassTypeDescriptor).typeConstructor.parameters }
            ?: emptyList()

        if (functions.isEmpty() && fromParent.isEmpty()) return declaredTypeParameters

        return declared + (functions + fromParent).map { createTypeParameter(it, this, declared.size) }
    }

    return declared
}
