package unnamed

import java.util.Comparator

/**
 * A comparator that imposes the *natural ordering* on a collection of elements that implement the [Comparable] interface.
 */
internal object NaturalOrder : Comparator<Comparable<Any>> {
    public override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    /**
     * Reversing returns ReverseOrder instead of wrapping this comparator.
     */
    public override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
