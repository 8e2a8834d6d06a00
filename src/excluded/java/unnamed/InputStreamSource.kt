/*
 * Adapts a blocking InputStream to StreamSource, reading straight into the sink buffer's tail
 * segment and growing the buffer's size; the timeout is checked before every read.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

internal open class InputStreamSource(
    private val input: InputStream,
    private val timeout: Timeout
) : StreamSource {
  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    if (byteCount == 0L) return 0
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

    try {
      timeout.throwIfReached()
      val tail: Segment = sink.writableSegment(1)
      // Copies at most the room left in the tail segment, e.g. limit 8000 allows 192 bytes though
      // 1000 were asked.
      val maxToCopy = kotlin.math.min(byteCount, 8192L - tail.limit).toInt()
      val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
      if (bytesRead == -1) {
        if (tail.pos == tail.limit) {
          // 本次取出的段未写入数据，归还给段池
          sink.head = tail.pop()
          SegmentPool.recycle(tail)
        }
        return -1
      }
      tail.limit += bytesRead
      sink.size += bytesRead.toLong()
      return bytesRead.toLong()
    } catch (e: AssertionError) {
      // Only errors that isAssertionError accepts become IOException; others propagate unchanged.
      if (e.isAssertionError) throw IOException(e)
      throw e
    }
  }

  override fun timeout(): Timeout = timeout

  @Throws(IOException::class)
  override fun close() = input.close()

  override fun toString() = "source($input)"
}
