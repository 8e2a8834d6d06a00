package unnamed

import java.io.IOException

internal open class ExceptionCatchingSink(
  delegate: okio.Sink,
  val onException: (IOException) -> Unit,
) : okio.ForwardingSink(delegate) {
  /**
   * Set after the first IOException; from then on writes and flushes are skipped, while close()
   * still closes the delegate.
   */
  private var closed = false

  override fun write(source: okio.Buffer, byteCount: Long) {
    if (closed) {
      // Skipping consumes the bytes, so callers see the write as done rather than left pending.
      source.skip(byteCount)
      return
    }

    try {
      super.write(source, byteCount)
    } catch (e: IOException) {
      closed = true
      onException(e)
    }
  }

  override fun close() {
    try {
      super.close()
    } catch (e: IOException) {
      closed = true
      onException(e)
    }
  }

  override fun flush() {
    if (closed) return

    try {
      super.flush()
    } catch (e: IOException) {
      closed = true
      onException(e)
    }
  }
}
