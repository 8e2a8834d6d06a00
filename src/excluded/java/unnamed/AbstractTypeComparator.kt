/*
 * Implements equals and hashCode for qj4 values from the jv3 that subclasses return from c(). The
 * hash comes from hc4.m of that value when isDeclaredClassifier accepts it, and from object
 * identity otherwise, and is cached. equals needs equal hashes, equal parameter counts and both
 * values accepted, then leaves the final decision to matchesDescriptor.
 */
package unnamed

abstract class AbstractTypeComparator : qj4 {

    private fun isDeclaredClassifier(descriptor: jv3): Boolean {
        return !ni4.r(descriptor) && !hc4.E(descriptor)
    }

    /**
     * Compares names, then walks both c_4() chains together. A jw3 or mw3 level ends the walk, and
     * if either chain runs out first the result is true.
     */
    fun areEquivalentDescriptors(first: jv3, second: jv3): Boolean {
        if (first.name != second.name) return false

        var current: ov3? = first.c_4()
        var otherCurrent: ov3? = second.c_4()

        // Compare the enclosing chains level by level.
        while (current != null && otherCurrent != null) {

            if (current is jw3) return otherCurrent is jw3
            if (otherCurrent is jw3) return false
            if (current is mw3) return otherCurrent is mw3 && current.g() == otherCurrent.g()

            if (otherCurrent is mw3) return false

            if (current.name != otherCurrent.name) return false

            current = current.c_4()
            otherCurrent = otherCurrent.c_4()
        }

        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is qj4) return false

        if (other.hashCode() != hashCode()) return false

        if (other.parameters.size != parameters.size) return false

        val descriptor = c()

        val otherDescriptor = other.c() ?: return false

        if (!isDeclaredClassifier(descriptor) || !isDeclaredClassifier(otherDescriptor)) return false

        return matchesDescriptor(otherDescriptor)
    }

    abstract override fun c(): jv3

    abstract fun matchesDescriptor(otherDescriptor: jv3): Boolean

    /**
     * Zero means not yet computed, so a real hash of zero is recomputed on each call.
     */
    private var cachedHashCode = 0

    override fun hashCode(): Int {
        if (cachedHashCode != 0) return cachedHashCode
        val descriptor = c()
        val result: Int
        if (isDeclaredClassifier(descriptor)) {
            result = hc4.m(descriptor).hashCode()
        } else {
            result = System.identityHashCode(this)
        }
        cachedHashCode = result

        return result
    }
}
