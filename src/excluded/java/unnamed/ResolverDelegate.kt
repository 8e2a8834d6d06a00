/*
 * Forwards class resolution to a resolver assigned after construction; resolving before that
 * assignment throws.
 */
package unnamed

internal class ResolverDelegate : ClassResolverBase {
    lateinit var resolver: JavaClassResolver
    override fun resolve(javaClass: JavaClassRequest): ClassDescriptor? = resolver.resolveClass(javaClass)
}
