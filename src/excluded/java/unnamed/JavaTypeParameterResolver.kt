/*
 * Declares a lookup from Java type parameters to descriptors, with a no-op implementation.
 */
package unnamed

interface JavaTypeParameterResolver {
    fun resolveJavaTypeParameter(javaTypeParameter: TypeParameter): TypeParameterDescriptor?

    object NullJavaTypeParameterResolver : JavaTypeParameterResolver {

        // Always null, so callers must handle an unresolved parameter.
        override fun resolveJavaTypeParameter(javaTypeParameter: TypeParameter): TypeParameterDescriptor? {
            return null
        }
    }
}
