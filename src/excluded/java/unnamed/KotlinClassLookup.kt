package unnamed

interface KotlinClassLookup : MetadataFinder {
    fun findKotlinClass(javaClass: JavaClassRequest): LookupResult?
    fun findKotlinClassOrContent(classId: ClassId): LookupResult?

    sealed class LookupResult {
        class FoundKotlinClass(val kotlinJvmBinaryClass: KotlinJvmBinaryClass, private val fileContent: ByteArray? = null) :
            LookupResult()

        // The protected constructor keeps this result from being built directly outside
        // subclasses.
        class ContentOnlyResult protected constructor() : LookupResult() {
            /**
             * Reading content before it is set throws UninitializedPropertyAccessException.
             */
            lateinit var content: ByteArray
                private set
        }

        // Null for any result other than FoundKotlinClass.
        fun getKotlinClass() = (this as? FoundKotlinClass)?.kotlinJvmBinaryClass
    }
}
