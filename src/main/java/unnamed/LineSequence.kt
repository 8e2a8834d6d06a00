/*
 * Lazily yields lines from a BufferedReader: hasNext reads one line ahead and buffers it, and next
 * hands that line out. Every iterator shares one reader, so lines consumed by one are gone for the
 * next.
 */
package unnamed

import java.io.BufferedReader

class LineSequence(private val reader: BufferedReader) : Sequence<String> {

    override fun iterator(): Iterator<String> {
        return object : Iterator<String> {
            private var nextLine: String? = null
            private var done = false

            override fun next(): String {
                if (!hasNext()) {
                    throw NoSuchElementException()
                }

                val answer = nextLine
                // Clearing makes the next hasNext read a fresh line.
                nextLine = null
                return answer!!
            }

            override fun hasNext(): Boolean {
                if (nextLine == null && !done) {
                    nextLine = reader.readLine()

                    if (nextLine == null) {
                        done = true
                    }
                }

                return nextLine != null
            }
        }
    }
}
