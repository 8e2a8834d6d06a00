/*
 * Lazily flattens a sequence. Each source element goes through transformer, the result becomes an
 * item iterator, and that iterator's elements are yielded in order. Sources that give empty
 * iterators are skipped.
 */
package unnamed

import java.util.NoSuchElementException

internal class FlatMappingSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iterator: (R) -> Iterator<E>
) : Sequence<E> {

    override fun iterator(): Iterator<E> = object : Iterator<E> {
        val iterator = sequence.iterator()
        var itemIterator: Iterator<E>? = null

        fun advance() {
            // Dropping a drained item iterator lets the loop below pull the next source element,
            // while a non-empty one is kept.
            if (itemIterator?.hasNext() != true)
                itemIterator = null

            while (itemIterator == null) {
                if (!iterator.hasNext())
                    return

                val element = iterator.next()
                val nextItemIterator = iterator(transformer(element))
                if (nextItemIterator.hasNext()) {
                    itemIterator = nextItemIterator
                    return
                }
            }
        }

        override fun hasNext(): Boolean {
            advance()
            return itemIterator != null
        }

        override fun next(): E {
            advance()
            return (itemIterator ?: throw NoSuchElementException()).next()
        }
    }
}
