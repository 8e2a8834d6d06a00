/*
 * Wraps a set of NamedItem as a read-only Collection and forwards membership, emptiness, size and
 * iteration to it. Equality and hash code also come from the wrapped set, and toString goes
 * through formatElementSet.
 */
package unnamed

open class ReadOnlyElementSet(val elements: Set<NamedItem>) : Collection<NamedItem> {

    override fun contains(element: NamedItem): Boolean {
        return elements.contains(element)
    }

    override fun containsAll(elements: Collection<NamedItem>): Boolean {
        return this.elements.containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return elements.isEmpty()
    }

    override fun iterator(): Iterator<NamedItem> {
        return elements.iterator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // A plain Set holding the same elements is never equal here. Only a ReadOnlyElementSet, or
        // one of its subclasses, can match.
        if (other !is ReadOnlyElementSet) {
            return false
        }
        if (elements != other.elements) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return elements.hashCode()
    }

    override fun toString(): String {
        return formatElementSet(this)
    }

    override val size: Int
        get() = elements.size

}
