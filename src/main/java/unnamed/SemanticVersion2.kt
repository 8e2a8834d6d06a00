/*
 * Represents a major.minor.patch version packed into one Int, so that comparison, equality and
 * hashing all work on that single number. Each component must lie in 0..255, otherwise
 * construction throws IllegalArgumentException.
 */
package unnamed

import kotlin.jvm.JvmField

@SinceKotlin("1.1")
class SemanticVersion2(public val major: Int, public val minor: Int, public val patch: Int) : Comparable<SemanticVersion2> {
    private val packedVersion: Int = pack(major, minor, patch)

    constructor(major: Int, minor: Int) : this(major, minor, 0) {}

    /**
     * Gives each component 8 bits, e.g. 1.4.2 packs to 65536 + 1024 + 2 = 66562.
     */
    private fun pack(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        return (major shl 16) + (minor shl 8) + patch
    }

    /**
     * The difference cannot overflow, because packed values never exceed 0xFFFFFF; its sign gives
     * the order.
     */
    override operator fun compareTo(other: SemanticVersion2): Int {
        return packedVersion - other.packedVersion
    }

    /**
     * Equal packed values mean equal components, which keeps this consistent with hashCode and
     * compareTo.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is SemanticVersion2 && this.packedVersion == other.packedVersion
    }

    override fun hashCode(): Int {
        return this.packedVersion
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    /**
     * Ignores patch, so 1.4.0 counts as at least 1.4.
     */
    fun isAtLeastMinor(otherMajor: Int, otherMinor: Int): Boolean {
        return major > otherMajor || major == otherMajor && minor >= otherMinor
    }

    fun isAtLeastPatch(otherMajor: Int, otherMinor: Int, otherPatch: Int): Boolean {
        return major > otherMajor || major == otherMajor && (minor > otherMinor || minor == otherMinor && patch >= otherPatch)
    }

    companion object {
        @JvmField
        val DEFAULT: SemanticVersion2

        /**
         * Set once during companion initialization from ConfigDefaults.
         */
        init {
            DEFAULT = ConfigDefaults.defaultVersion()
        }

        const val MAX_COMPONENT: Int = 0xff
    }
}
