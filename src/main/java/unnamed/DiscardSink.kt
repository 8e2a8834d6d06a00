/*
 * Okio sink that drops whatever is written by skipping those bytes in the source buffer, and never
 * times out.
 */
package unnamed

import java.io.EOFException
import okio.Buffer
import okio.Sink
import okio.Timeout

internal class DiscardSink : Sink {

	@Throws(EOFException::class)
	override fun write(source: Buffer, byteCount: Long) {
		source.skip(byteCount)
	}

	override fun flush() {
	}

	override fun timeout(): Timeout {
		return Timeout.NONE
	}

	override fun close() {
	}
}
