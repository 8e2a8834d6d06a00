/*
 * Builds a constructor substitution from the type parameters of from to the default types of the
 * type parameters of to, matched by position.
 */
package unnamed

fun buildTypeSubstitutor(from: ClassDescriptor, to: ClassDescriptor): ConstructorSubstitution {
    // both sizes are read but never compared
    from.declaredTypeParameters.size
    to.declaredTypeParameters.size
    // zip pairs the lists by index, so if the counts differ, the extra parameters of the longer
    // list get no entry.
    val fromKeys = from.declaredTypeParameters.map { it.substitutionKey() }
    val toProjections = to.declaredTypeParameters.map { TypeProjections.of(it.defaultType) }
    return ConstructorSubstitution.fromMap((fromKeys zip toProjections).toMap())
}
