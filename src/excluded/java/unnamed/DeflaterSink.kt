package unnamed

import java.io.IOException
import java.util.zip.Deflater

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

class DeflaterSink(
  private val sink: BufferedSink,
  private val deflater: Deflater
) : RequestSink {
  private var closed: Boolean = false

  /**
   * Wraps [sink] in a buffered sink before deflating into it.
   *
   * Callers should call [close] to release resources used by the deflater. Closing this
   * stream also closes the underlying sink.
   */
  constructor(sink: RequestSink, deflater: Deflater) : this(sink.buffer(), deflater)

  @IgnoreJRERequirement
  @Throws(IOException::class)
  private fun deflate(syncFlush: Boolean) {
    val buffer = sink.buffer
    while (true) {
      val s = buffer.writableSegment(1)

      val deflated: Int
      if (syncFlush) {
        // SYNC_FLUSH pushes out all pending output so a flush yields decodable bytes; 8192 minus
        // limit is the segment's free space.
        deflated = deflater.deflate(s.data, s.limit, 8192 - s.limit, Deflater.SYNC_FLUSH)
      } else {
        deflated = deflater.deflate(s.data, s.limit, 8192 - s.limit)
      }

      if (deflated > 0) {
        s.limit += deflated
        buffer.size += deflated.toLong()
        sink.emitCompleteSegments()
      } else if (deflater.needsInput()) {
        if (s.pos == s.limit) {
          // We allocated a tail segment, but didn't end up needing it. Recycle!
          buffer.head = s.pop()
          recycle(s)
        }
        return
      }
    }
  }

  @Throws(IOException::class)
  override fun write(source: Buffer, byteCount: Long) {
    checkOffsetAndCount(source.size, 0, byteCount)
    var remaining = byteCount
    while (remaining > 0) {
      // Share bytes from the head segment of 'source' with the deflater.
      val head = source.head!!
      // setInput takes one contiguous array, so each pass feeds at most the bytes in the head
      // segment.
      val toDeflate = Math.min(remaining, (head!!.limit - head!!.pos).toLong()).toInt()
      deflater.setInput(head!!.data, head!!.pos, toDeflate)

      // Deflate those bytes into sink.
      deflate(false)

      // Mark those bytes as read.
      source.size -= toDeflate.toLong()
      // deflate(false) returns only once the deflater needs input, so these bytes are consumed and
      // the segment can be recycled.
      head!!.pos = head!!.pos + toDeflate
      if (head!!.pos == head!!.limit) {
        source.head = head!!.pop()
        recycle(head!!)
      }

      remaining -= toDeflate.toLong()
    }
  }

  override fun timeout(): Timeout {
    return sink.timeout()
  }

  /**
   * @throws IOException if the compressed data cannot be emitted to the underlying sink.
   */
  @Throws(IOException::class)
  fun finish() {
    deflater.finish()
    // Drains the remaining output the deflater produces after finish.
    deflate(false)
  }

  @Throws(IOException::class)
  override fun close() {
    if (closed) return

    // Emit deflated data to the underlying sink.  If this fails, we still need
    // to close the deflater and the sink; otherwise we risk leaking resources.
    var thrown: Throwable? = null
    try {
      finish()
    } catch (e: Throwable) {
      thrown = e
    }

    try {
      deflater.end()
    } catch (e: Throwable) {
      // Only the first failure is rethrown; later ones are dropped.
      if (thrown == null) thrown = e
    }

    try {
      sink.close()
    } catch (e: Throwable) {
      if (thrown == null) thrown = e
    }

    // Set even after a failure so a second close does nothing.
    closed = true

    if (thrown != null) throw thrown
  }

  /**
   * @throws IOException if the compressed data cannot be emitted to the underlying sink.
   */
  @Throws(IOException::class)
  override fun flush() {
    deflate(true)
    sink.flush()
  }

  override fun toString(): String {
    return "DeflaterSink($sink)"
  }
}
