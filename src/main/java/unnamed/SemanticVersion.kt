/*
 * Holds a dotted version number as major, minor and patch fields plus any further components, with
 * -1 standing for a missing one. The ordering checks compare major, then minor, then patch, and
 * ignore extra components. Equality also requires the same runtime class and equal extra
 * components.
 */
package unnamed

abstract class SemanticVersion(private vararg val numbers: Int) {
    companion object

    // -1 marks a component that is not present
    val major: Int = numbers.getOrNull(0) ?: -1
    val minor: Int = numbers.getOrNull(1) ?: -1
    private val patch: Int = numbers.getOrNull(2) ?: -1
    /**
     * toList copies, so rest holds its own list of the components beyond patch.
     */
    private val rest: List<Int> =
        if (numbers.size > 3) numbers.asList().subList(3, numbers.size).toList() else emptyList()

    // >=
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) return true
        if (this.major < major) return false

        if (this.minor > minor) return true
        if (this.minor < minor) return false

        // With equal major and minor, a missing patch (-1) is below any real one, so 1.2 is not at
        // least 1.2.0.
        if (this.patch < patch) return false

        return true
    }

    fun isAtLeast(version: SemanticVersion): Boolean {
        return isAtLeast(version.major, version.minor, version.patch)
    }

    // <=
    fun isAtMost(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major < major) return true
        if (this.major > major) return false

        if (this.minor < minor) return true
        if (this.minor > minor) return false

        if (this.patch > patch) return false

        return true
    }

    override fun equals(other: Any?): Boolean {
        return other != null && javaClass == other.javaClass &&
            major == (other as SemanticVersion).major && minor == other.minor &&
            patch == other.patch && rest == other.rest
    }

    // Major 0 needs an equal minor; otherwise the major must match and the minor may not exceed ours
    fun isCompatibleWith(ourVersion: SemanticVersion): Boolean {
        // Example: 1.3 is compatible with 1.5 but not with 2.0, and 0.3 is compatible only with
        // another 0.3.
        return if (major == 0) {
            ourVersion.major == 0 && minor == ourVersion.minor
        } else {
            major == ourVersion.major && minor <= ourVersion.minor
        }
    }

    fun toArray(): IntArray = numbers

    override fun hashCode(): Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + rest.hashCode()
        return result
    }

    override fun toString(): String {
        // Stops at the first -1, so (1, 2) prints 1.2 and an empty list of components prints
        // unknown.
        val versions = toArray().takeWhile { it != -1 }
        return if (versions.isEmpty()) "unknown" else versions.joinToString(".")
    }
}
