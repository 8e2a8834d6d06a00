/*
 * Reads header lines from a BufferedSource into okhttp Headers and stops at the first empty line.
 * Every readLine on one instance draws on a shared 256 KiB limit, which shrinks by each line's
 * length.
 */
package unnamed

import java.io.IOException
import okhttp3.Headers
import okio.BufferedSource

class HeadersReader(
    val source: BufferedSource,
) {
    private var remaining:Long = BUFFER_SIZE.toLong()

    @Throws(IOException::class)
    fun readHeaders(): Headers {
        val builder = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) {
                break
            }
            builder.add(line)
        }
        return builder.build()
    }

    // Reads one line, limited by the bytes still allowed for all headers.
    @Throws(IOException::class)
    fun readLine(): String {
        // readUtf8LineStrict throws EOFException if no line break appears within the remaining
        // limit.
        val line = source.readUtf8LineStrict(remaining)
        remaining -= line.length
        return line
    }

    companion object {
        private const val BUFFER_SIZE = 256 * 1024
    }
}
