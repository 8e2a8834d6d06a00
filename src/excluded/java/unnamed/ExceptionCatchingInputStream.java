package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * An InputStream wrapper that keeps track of any Exceptions encountered while attempting to read
 * data from the underlying stream.
 */
public class ExceptionCatchingInputStream extends InputStream {
  /**
   * Shared pool of released wrappers. obtain and release lock on it, so concurrent callers never
   * receive the same instance.
   */
  private static final Queue<ExceptionCatchingInputStream> POOL = QueueFactory.newQueue(0);

  private InputStream is;
  private IOException exception;

  /**
   * Returns a wrapped {@link InputStream} using the given {@link InputStream}.
   *
   * @param other The InputStream to wrap.
   */
  @NonNull
  public static ExceptionCatchingInputStream obtain(@NonNull InputStream other) {
    ExceptionCatchingInputStream result;
    synchronized (POOL) {
      result = POOL.poll();
    }
    // When the pool is empty, a fresh instance is created, so obtain never returns null.
    if (result == null) {
      result = new ExceptionCatchingInputStream();
    }

    result.setStream(other);
    return result;
  }

  /** Ensures that no recycled {@link ExceptionCatchingInputStream}s remain the pool. */
  public static void clearPool() {
    synchronized (POOL) {
      while (!POOL.isEmpty()) {
        POOL.remove();
      }
    }
  }

  /**
   * Returns the last Exception encountered wile reading from the underlying {@link InputStream}.
   */
  @Nullable
  public IOException getException() {
    return exception;
  }

  /** Resets the {@link InputStream}'s exception to Null so that it can be reused. */
  public void release() {
    // Clears the recorded exception and the wrapped stream before pooling, so the next obtain
    // starts with getException() null. The instance must not be used after this call.
    exception = null;
    is = null;

    synchronized (POOL) {
      POOL.offer(this);
    }
  }

  public void setStream(@NonNull InputStream toWrap) {
    is = toWrap;
  }

  @Override
  public int read() {
    int toReturn;
    try {
      // An IOException is recorded instead of thrown, and -1 is returned, which callers see as end
      // of stream. Check getException() to tell the two apart.
      toReturn = is.read();
    } catch (IOException e) {
      exception = e;
      toReturn = -1;
    }
    return toReturn;
  }

  @Override
  public void mark(int readLimit) {
    is.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return is.markSupported();
  }

  @Override
  public int read(byte[] buffer) {
    int toReturn;
    try {
      toReturn = is.read(buffer);
    } catch (IOException e) {
      exception = e;
      toReturn = -1;
    }
    return toReturn;
  }

  /**
   * mark, reset, available and close pass straight through and may still throw.
   */
  @Override
  public synchronized void reset() throws IOException {
    is.reset();
  }

  @Override
  public long skip(long byteCount) {
    long toReturn;
    try {
      toReturn = is.skip(byteCount);
    } catch (IOException e) {
      exception = e;
      // A failed skip reports 0 bytes skipped, not -1.
      toReturn = 0;
    }

    return toReturn;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) {
    int toReturn;
    try {
      toReturn = is.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
      toReturn = -1;
    }

    return toReturn;
  }

  @Override
  public int available() throws IOException {
    return is.available();
  }

  @Override
  public void close() throws IOException {
    is.close();
  }
}
