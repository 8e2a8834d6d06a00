/*
 * A Serializable three-value data class whose toString, equals and hashCode are written out
 * explicitly. Equality compares each component with ==, and the hash folds the components with a
 * factor of 31, so equal triples hash alike.
 */
package unnamed

import java.io.Serializable

data class TripleHolder<A, B, C>(val first: A, val second: B, val third: C) : Serializable {
    override fun toString(): String = "($first, $second, $third)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripleHolder<*, *, *>) return false
        if (first != other.first) return false
        if (second != other.second) return false
        if (third != other.third) return false
        return true
    }

    override fun hashCode(): Int {
        // A null component contributes 0, so triples holding nulls still hash without throwing.
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        result = 31 * result + (third?.hashCode() ?: 0)
        return result
    }
}
