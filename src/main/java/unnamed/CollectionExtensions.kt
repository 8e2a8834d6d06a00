package unnamed

/**
 * Adds [element] to this collection if it's not `null`.
 */
inline fun <T> MutableCollection<T>.addIfNotNull(element: T?) {
    if (element != null) add(element)
}

/**
 * Calculates the capacity for a new hash-based collection of size [expectedSize].
 */
private fun calculateCapacity(expectedSize: Int): Int =
    if (expectedSize < 3) 3 else expectedSize + expectedSize / 3 + 1

/**
 * Returns this [ArrayList] as a [List]: an empty list or a single-element list for
 * sizes 0 and 1, otherwise this list trimmed to its size.
 */
inline fun <T> ArrayList<T>.compactList(): List<T> =
    when (size) {
        // Sizes 0 and 1 return new lists. Larger sizes return this same ArrayList, trimmed, so
        // later changes to it show through.
        0 -> emptyList()
        1 -> listOf(this[0])
        else -> apply { trimToSize() }
    }

/**
 * Creates a [Map] from each element of this [Iterable] to its index; for repeated
 * elements the last index is kept.
 */
inline fun <K> Iterable<K>.associateWithIndex(): Map<K, Int> {
    // A repeated key keeps its first position but its index is overwritten: [a, b, a] gives {a=2,
    // b=1}.
    val map = LinkedHashMap<K, Int>()
    var index = 0
    for (element in this) {
        map[element] = index
        index++
    }
    return map
}

/**
 * Create a [HashMap] with capacity for specified number of elements.
 */
fun <K, V> newHashMapWithCapacity(expectedSize: Int): HashMap<K, V> =
    HashMap(calculateCapacity(expectedSize))

/**
 * Create a [HashSet] with capacity for specified number of elements.
 */
fun <E> newHashSetWithCapacity(expectedSize: Int): HashSet<E> =
    HashSet(calculateCapacity(expectedSize))

/**
 * Create a [LinkedHashSet] with capacity for specified number of elements.
 */
fun <E> newLinkedHashSetWithCapacity(expectedSize: Int): LinkedHashSet<E> =
    LinkedHashSet(calculateCapacity(expectedSize))
