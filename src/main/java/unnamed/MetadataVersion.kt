package unnamed

class MetadataVersion(versionArray: IntArray, private val useStrictCheck: Boolean) :
    SemanticVersion(*versionArray) {

    /**
     * Uses the non-strict check, so MetadataVersion(1, 7, 0) is compatible but MetadataVersion(1,
     * 8, 0) is not.
     */
    constructor(vararg numbers: Int) : this(numbers, false)

    // 1.0 is never compatible; otherwise compare with 1.6.0, strictly or allowing one newer minor version
    fun isCompatible(): Boolean = when {
        major == 1 && minor == 0 -> false
        useStrictCheck -> isCompatibleWith(VERSION_1_6_0)
        else -> major == VERSION_1_6_0.major &&
                minor <= VERSION_1_6_0.minor + 1
    }

    companion object {
        @JvmField
        val VERSION_1_6_0 = MetadataVersion(1, 6, 0)

        @JvmField
        val INVALID = MetadataVersion()
    }
}
