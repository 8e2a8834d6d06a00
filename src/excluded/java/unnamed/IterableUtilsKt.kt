/*
 * Helpers that flatten nested iterables into one list and split an iterable of pairs into two
 * lists, using the collection size, when known, to presize the output lists.
 */
package unnamed

private inline fun <T> iterableOf(crossinline iterator: () -> Iterator<T>): Iterable<T> {
    return object : Iterable<T> {
        override fun iterator(): Iterator<T> = iterator.invoke()
    }
}

@PublishedApi
internal fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int =
    if (this is Collection<*>) this.size else default

@PublishedApi
internal fun <T> Iterable<T>.collectionSizeOrNull(): Int? = if (this is Collection<*>) this.size else null

fun <T> Iterable<Iterable<T>>.flattenIterables(): List<T> {
    val result = ArrayList<T>()
    for (element in this) {
        result.addAll(element)
    }
    return result
}

public inline fun <T, R> Iterable<Pair<T, R>>.unzipPairs(): Pair<List<T>, List<R>> {
    // An iterable that is not a Collection has no known size, so 10 is the starting capacity and
    // the lists grow past it as needed.
    val expectedSize = collectionSizeOrDefault(10)
    val listT = ArrayList<T>(expectedSize)
    val listR = ArrayList<R>(expectedSize)
    for (pair in this) {
        listT.add(pair.first)
        listR.add(pair.second)
    }
    return listT to listR
}
