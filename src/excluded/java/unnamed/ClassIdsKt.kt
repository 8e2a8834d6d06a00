/*
 * Extension readers that turn a string-table index into a class id or an annotation-context guess.
 */
package unnamed

internal fun StringProvider.readClassId(index: Int): ClassId {
    return ClassId.fromString(getQualifiedClassName(index), isLocalClassName(index))
}

internal fun StringProvider.readClassNameGuess(index: Int): AnnotationContext {
    return AnnotationContext.guessByFirstCharacter(getString(index))
}
