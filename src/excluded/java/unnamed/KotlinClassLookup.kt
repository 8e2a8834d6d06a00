/*
 * Declares a lookup that turns a Java class request or a class id into a result, which either
 * wraps a found Kotlin binary class, optionally with its file bytes, or carries raw content only.
 */
package unnamed

interface KotlinClassLookup : MetadataFinder {
    fun findKotlinClass(javaClass: JavaClassRequest): LookupResult?
    fun findKotlinClassOrContent(classId: ClassId): LookupResult?

    sealed class LookupResult {
        class FoundKotlinClass(val kotlinJvmBinaryClass: KotlinJvmBinaryClass, private val fileContent: ByteArray? = null) :
            LookupResult()

        // The protected constructor keeps this result from being built without content outside
        // subclasses.
        class ContentOnlyResult protected constructor() : LookupResult() {
            constructor(content: ByteArray) : this() {
                this.content = content
            }

            lateinit var content: ByteArray
                private set
        }

        // Returns null for a content-only result.
        fun getKotlinClass() = (this as? FoundKotlinClass)?.kotlinJvmBinaryClass
    }
}
