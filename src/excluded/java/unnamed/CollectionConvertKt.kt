/*
 * Turns iterables, sequences and arrays into a Collection. A Set is returned as it is, and another
 * Collection is passed to ld3.E5 only when shouldCopy holds. Any other input goes to one of two
 * converters, chosen by ad3.b.
 */
package unnamed

fun <T> initDict(iterable: Iterable<T>): Collection<T> =
    when (iterable) {
        is Set -> iterable
        is Collection -> if (iterable.shouldCopy()) ld3.E5(iterable) else iterable
        else -> if (ad3.b) ld3.E5(iterable) else ld3.G5(iterable)
    }

fun <T> initDict(sequence: Sequence<T>): Collection<T> =
    if (ad3.b) bo4.U2(sequence) else bo4.V2(sequence)

fun <T> initDict(array: Array<out T>): Collection<T> =
    if (ad3.b) uc3.Ux(array) else tc3.t(array)

fun <T> initDict(iterable: Iterable<T>, source: Iterable<T>): Collection<T> =
    when (iterable) {
        is Set -> iterable
        is Collection ->
            // A tiny source collection is not worth converting the receiver for.
            if (source is Collection && source.size < 2) {
                iterable
            } else {
                if (iterable.shouldCopy()) ld3.E5(iterable) else iterable
            }
        else -> if (ad3.b) ld3.E5(iterable) else ld3.G5(iterable)
    }

/**
 * True only when ad3.b is set and the receiver is an ArrayList of more than two elements; an
 * ArrayList of 3 gives true, one of 2 gives false.
 */
private fun <T> Collection<T>.shouldCopy(): Boolean =
    ad3.b && size > 2 && this is ArrayList<*>
