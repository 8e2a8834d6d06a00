/*
 * Lazily yields only the first element seen for each key, remembering keys in a HashSet that grows
 * with each distinct key.
 */
package unnamed

class DistinctByIterator<out T, K>(
    private val source: Iterator<T>,
    private val keySelector: (T) -> K
) : AbstractIterator<T>() {
    private val seenKeys = HashSet<K>()

    override fun computeNext() {
        while (source.hasNext()) {
            val value = source.next()
            val key = keySelector(value)
            // add is false for a repeated key, so that element is dropped and the loop pulls the
            // next one.
            if (seenKeys.add(key)) {
                setNext(value)
                return
            }
        }
        done()
    }
}
