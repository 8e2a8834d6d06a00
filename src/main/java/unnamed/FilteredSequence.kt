package unnamed

/**
 * Drops the leading run of items that match the predicate, then yields everything after it. For
 * example, x < 3 on 1, 2, 5, 1 gives 5, 1.
 */
class FilteredSequence<T>(
    private val sequence: TypedIterable<T>,
    private val predicate: (T) -> Boolean
) : TypedIterable<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var nextState: Int = -1 // -1 for not yet skipped, 0 for pass-through, 1 for a pending item
        var nextItem: T? = null

        // Skips leading items while the predicate holds and keeps the first one that fails it
        private fun computeNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (!predicate(item)) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            // Every item matched, so nothing is pending and the source is exhausted.
            nextState = 0
        }

        override fun next(): T {
            // Skipping happens once and lazily, on the first call to next or hasNext.
            if (nextState == -1)
                computeNext()

            if (nextState == 1) {
                val result = nextItem as T

                // Clean next to avoid keeping reference on yielded instance
                nextItem = null
                nextState = 0
                return result
            }
            // Later items pass through unfiltered, and the source decides what happens when it is
            // exhausted.
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                computeNext()
            return nextState == 1 || iterator.hasNext()
        }
    }
}
