/*
 * Declares lookups of classes and packages by name, where a Request carries the class ID with
 * optional previously read class bytes and an outer class.
 */
package unnamed

interface ClassDataFinder {
    fun findClass(jClass: ClassDataFinder.Request): JavaClassRequest?

    fun findPackage(maybeFqName: FqName): JavaPackage?

    fun getKnownClassNames(fqName: FqName): Set<String>?

    data class Request(
        val classId: ClassId,
        val previouslyFoundClassFileContent: ByteArray? = null,
        val outerClass: JavaClassRequest? = null
    )
}
