package unnamed

import java.util.Collections
import java.util.Comparator
import java.util.TreeSet

/**
 * Builds the [SetBuilder] this set was created as and returns the result.
 */
@Suppress("UNCHECKED_CAST")
@SinceKotlin("1.3")
fun <E> Set<E>.buildSet(): Set<E> = (this as SetBuilder<E>).build()

/**
 * Creates a new [Set] with the given [capacity] by populating it using the provided
 * [builderAction] and returning the built set.
 */
@SinceKotlin("1.3")
private inline fun <E> buildSetWithCapacity(capacity: Int, builderAction: MutableSet<E>.() -> Unit): Set<E> {
    // The cast inside buildSet holds because the created set is a SetBuilder. Any other set would
    // throw ClassCastException.
    return createSetBuilderWithCapacity<E>(capacity).apply(builderAction).buildSet()
}

/**
 * Creates a new [Set] by populating it using the provided
 * [builderAction] and returning the built set.
 */
@SinceKotlin("1.3")
private inline fun <E> buildSetDefault(builderAction: MutableSet<E>.() -> Unit): Set<E> {
    // Same as above without a capacity hint.
    return createSetBuilder<E>().apply(builderAction).buildSet()
}

/**
 * Returns a new [SetBuilder] typed as a set.
 */
@SinceKotlin("1.3")
fun <E> createSetBuilder(): MutableSet<E> = SetBuilder()

/**
 * Returns a new [SetBuilder] with the given [capacity], typed as a set.
 */
@SinceKotlin("1.3")
fun <E> createSetBuilderWithCapacity(capacity: Int): MutableSet<E> = SetBuilder(capacity)

/**
 * The singleton is immutable, so add or remove throws UnsupportedOperationException.
 */
fun <T> setOfElement(element: T): Set<T> = Collections.singleton(element)

/**
 * Returns a new [TreeSet] with the specified [comparator] and with all elements of the array.
 */
fun <T> toSortedSet(comparator: Comparator<in T>, vararg elements: T): TreeSet<T> {
    // Elements the comparator finds equal collapse to the first one. For example, a
    // case-insensitive comparator on "a", "A" keeps only "a".
    return elements.toCollection(TreeSet(comparator))
}

/**
 * Returns a new [TreeSet] of all elements.
 */
fun <T> sortedSetOf(vararg elements: T): TreeSet<T> {
    // Uses natural ordering, so elements must be Comparable or insertion throws
    // ClassCastException.
    return elements.toCollection(TreeSet())
}
