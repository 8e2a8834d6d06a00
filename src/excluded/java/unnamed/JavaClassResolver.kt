/*
 * Resolves a Java class to a descriptor by one of three routes. Source classes with a name come
 * from the resolver cache. Nested classes are looked up by name in the scope of their recursively
 * resolved outer class. Any other named class is asked of the package fragment for its parent
 * name.
 */
package unnamed

class JavaClassResolver(
    val packageFragmentProvider: c44,
    private val javaResolverCache: i34,
) {
    fun resolveClass(javaClass: k54): gv3? {
        val fqName = javaClass.g()
        if (fqName != null && javaClass.N() == h64.SOURCE) {
            return javaResolverCache.d(fqName)
        }
        // A nested class returns here even when its outer class fails to resolve, so it never
        // falls through to the package lookup.
        val outerClass = javaClass.m()
        if (outerClass != null) {
            val classDescriptor = resolveClass(outerClass)
            return if (classDescriptor == null) {
                null
            } else {
                val innerScope = classDescriptor.V()
                if (innerScope == null) null else {
                    innerScope.f(
                        javaClass.name,
                        r14.FROM_JAVA_LOADER,
                    ) as? gv3
                }
            }
        }
        if (fqName == null) {
            return null
        }
        return fqName.e().let { parent ->
            val packageFragment = ld3.r2(packageFragmentProvider.a(parent))
            if (packageFragment != null) {
                packageFragment.H0(javaClass)
            } else null
        }
    }
}
