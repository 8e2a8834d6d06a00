/*
 * Closeable byte source: read moves bytes into an okio Buffer and returns a Long count, and
 * timeout exposes an okio Timeout.
 */
package unnamed

import java.io.Closeable
import java.io.IOException

/**
 * 可关闭的字节读取源
 */
public interface StreamSource : Closeable {

  @Throws(IOException::class)
  fun read(sink: okio.Buffer, byteCount: Long): Long

  @Throws(IOException::class)
  override fun close()

  fun timeout(): okio.Timeout
}
