/*
 * Waits for one image load and hands its result to the calling thread. The loader gets the fixed
 * width and height from getSize and reports through onResourceReady or onLoadFailed. Both record
 * the outcome under this object's monitor and wake waiters, while get blocks on that monitor until
 * a result, failure, cancellation or timeout. cancel marks the future cancelled and, if asked,
 * clears the stored request after leaving the lock.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResourceFuture<R> implements FutureTarget<R>, RequestListener<R> {
  /**
   * Holds no state and is shared by every instance built with the two-argument constructor.
   */
  private static final Waiter DEFAULT_WAITER = new Waiter();

  private final int width;
  private final int height;
  /**
   * Read only in waitForResult, where true makes a get on an unfinished future call
   * assertBackgroundThread; the two-argument constructor passes true.
   */
  private final boolean skipMemoryCache;
  private final Waiter waiter;

  @Nullable
  @GuardedBy("this")
  private R resource;

  @GuardedBy("this")
  private boolean resourceReady;
  @GuardedBy("this")
  private boolean loadFailed;
  @Nullable
  @GuardedBy("this")
  private GlideException exception;
  @Nullable
  @GuardedBy("this")
  private ImageRequest request;
  @GuardedBy("this")
  private boolean isCancelled;

  public ResourceFuture(int width, int height) {
    this(width, height, true, DEFAULT_WAITER);
  }

  public ResourceFuture(int width, int height, boolean skipMemoryCache, Waiter waiter) {
    this.width = width;
    this.height = height;
    this.skipMemoryCache = skipMemoryCache;
    this.waiter = waiter;
  }

  @Override
  public synchronized boolean onLoadFailed(
          @Nullable GlideException e,
          Object model,
          ImageTarget<R> target, boolean isFirstResource) {
    loadFailed = true;
    exception = e;
    waiter.wakeUp(this);
    return false;
  }

  @Override
  public synchronized boolean onResourceReady(
          R resource, Object model, ImageTarget<R> target,
          DataSource dataSource, boolean isFirstResource) {
    resourceReady = true;
    this.resource = resource;
    waiter.wakeUp(this);
    return false;
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    ImageRequest requestToClear;
    synchronized (this) {
      // Once a result, failure or earlier cancel is recorded, cancel changes nothing and returns
      // false.
      if (isDone()) {
        return false;
      }

      isCancelled = true;
      waiter.wakeUp(this);

      requestToClear = null;
      // With mayInterruptIfRunning false, the request stays stored and is not cleared.
      if (mayInterruptIfRunning) {
        requestToClear = request;
        request = null;
      }
    }
    // The request is cleared outside the lock.
    if (requestToClear != null) {
      requestToClear.clear();
    }

    return true;
  }

  @Override
  public R get() throws InterruptedException, ExecutionException {
    try {
      // A null timeout waits once with wait(0), which has no time limit; a TimeoutException from
      // that path becomes an AssertionError.
      return waitForResult(null);
    } catch (TimeoutException e) {
      throw new AssertionError(e); // this should never happen
    }
  }

  @Override
  public R get(long time, @NonNull TimeUnit timeUnit)
          throws InterruptedException, ExecutionException, TimeoutException {
    return waitForResult(timeUnit.toMillis(time));
  }

  private synchronized R waitForResult(Long timeoutMillis)
          throws ExecutionException, InterruptedException, TimeoutException {
    if (skipMemoryCache && !isDone()) {
      ImageSizeUtils.assertBackgroundThread();
    }

    // A finished future answers at once; before any wait, cancellation is checked ahead of
    // failure.
    if (isCancelled) {
      throw new CancellationException();
    } else if (loadFailed) {
      throw new ExecutionException(exception);
    } else if (resourceReady) {
      return resource;
    }

    if (timeoutMillis == null) {
      // wait releases the monitor, so the callbacks can record the outcome while get is blocked.
      waiter.await(this, 0L);
    } else if (timeoutMillis > 0L) {
      long now = System.currentTimeMillis();
      long deadline = now + timeoutMillis;
      while (!isDone() && now < deadline) {
        waiter.await(this, deadline - now);
        now = System.currentTimeMillis();
      }
    }

    // Thread.interrupted also clears the interrupt flag; after waiting, failure is checked before
    // cancellation.
    if (Thread.interrupted()) {
      throw new InterruptedException();
    } else if (loadFailed) {
      throw new ExecutionException(exception);
    } else if (isCancelled) {
      throw new CancellationException();
    } else if (!resourceReady) {
      throw new TimeoutException();
    }

    return resource;
  }

  @Override
  public void onStart() {
    // Do nothing.
  }

  @Override
  public void onStop() {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }

  @Override
  public void getSize(@NonNull SizeReadyCallback cb) {
    cb.onSizeReady(width, height);
  }

  @Override
  public void removeCallback(@NonNull SizeReadyCallback cb) {
    // Do nothing, we never retain a reference to the callback.
  }

  @Override
  public synchronized void setRequest(@Nullable ImageRequest request) {
    this.request = request;
  }

  @Nullable
  @Override
  public synchronized ImageRequest getRequest() {
    return request;
  }

  @Override
  public synchronized boolean isCancelled() {
    return isCancelled;
  }

  @Override
  public synchronized boolean isDone() {
    return isCancelled || resourceReady || loadFailed;
  }

  @Override
  public void onLoadStarted(@Nullable Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void onLoadCleared(@Nullable Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public synchronized void onPlaceholderShown(@Nullable Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public synchronized void onTransitionComplete(
      @NonNull R resource,
      @Nullable Transition2<? super R> transition) {
    // Do nothing.
  }

  @VisibleForTesting
  public static class Waiter {
    /**
     * wakeUp and await must run while holding o's monitor, or notifyAll and wait throw
     * IllegalMonitorStateException; every call here comes from code synchronized on this.
     */
    public void wakeUp(Object o) {
      o.notifyAll();
    }

    public void await(Object o, long timeoutMillis) throws InterruptedException {
      o.wait(timeoutMillis);
    }
  }
}
