package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache that tracks recently used objects in a
 * {@link java.util.LinkedHashMap} and evicts the least recently used members as
 * new items are added if the size of the cache has grown past a given total size.
 *
 * <p>As items are put, the size of the cache is calculated by summing their individual
 * sizes. The size of each item can be any unit desired and can be specified by overriding
 * {@link #getSize(Object value)}.
 *
 * <p>The LRU cache internally uses a {@link java.util.LinkedHashMap} in access order.
 *
 * <p>An optional {@link #onItemEvicted(Object key, Object value)} method can be
 * overridden to perform some operation when an item is no longer retained in cache.
 *
 * @param <T> The type of the keys used to cache items. Their {@code equals} and
 *            {@code hashCode} methods must consistently test for equality or caching
 *            behavior will be erratic.
 * @param <Y> The type of the items to cache.
 */
public class LruCache<T, Y> {
  /**
   * Access order (third argument true) moves an entry to the tail on get and put. Iteration
   * therefore starts at the least recently used entry, which evict removes first.
   */
  private final Map<T, Y> map = new LinkedHashMap<>(100, 0.75f, true);
  private final long initialSize;
  private long maxSize;
  private long currentSize;

  public LruCache(long size) {
    initialSize = size;
    maxSize = size;
  }

  /**
   * Ensure we have satisfied the {@link #maxSize} constraint.
   */
  private void trimToSize() {
    evict(maxSize);
  }

  /**
   * Sets a multiplier to apply to the cache's initial size and applies it to
   * the cache's current max size.
   *
   * <p>Note - If the new max size is smaller than the current size, cache entries
   * will be evicted to satisfy the new max size.</p>
   *
   * @param multiplier The multiplier to apply to the initial size and then
   *                   set as the new max size.
   * @throws java.lang.IllegalArgumentException If the multiplier is < 0.
   */
  public synchronized void setSizeMultiplier(float multiplier) {
    if (multiplier < 0) {
      throw new IllegalArgumentException("Multiplier must be >= 0");
    }
    // The new maximum is based on the initial size, not the current maximum. For example,
    // initialSize 10 with multiplier 0.25 gives 2.5, rounded to 3. Multiplier 0 gives 0, after
    // which every put is refused.
    maxSize = Math.round(initialSize * multiplier);
    trimToSize();
  }

  /**
   * Returns the size of a given item; defaults to one.
   *
   * @param item The item to get the size of.
   */
  public int getSize(@Nullable Y item) {
    return 1;
  }

  /**
   * A callback called whenever an item is evicted from the cache.
   *
   * @param key The key of the evicted item.
   * @param item The evicted item.
   */
  public void onItemEvicted(@NonNull T key, @Nullable Y item) {
  }

  /**
   * Returns the sum of the sizes of all items in the cache.
   */
  public synchronized long getCurrentSize() {
    return currentSize;
  }

  /**
   * Returns the current maximum size of the cache.
   */
  public synchronized long getMaxSize() {
    return maxSize;
  }

  /**
   * Returns true if there is an item in the cache for the given key.
   */
  public synchronized boolean contains(@NonNull T key) {
    return map.containsKey(key);
  }

  /**
   * Returns the item in the cache for the given key or null if no such item exists.
   */
  @Nullable
  public synchronized Y get(@NonNull T key) {
    return map.get(key);
  }

  /**
   * Returns the number of items in the cache
   */
  public synchronized int size(){
    return map.size();
  }

  /**
   * Adds the given item to the cache with the given key and returns any previous entry
   * for the given key that may have already been in the cache.
   *
   * <p>If the size of the item is larger than or equal to the total cache size,
   * the item will not be added to the cache and instead
   * {@link #onItemEvicted(Object key, Object item)} will
   * be called synchronously with the given key and item.
   *
   * @param key The key to add the item at.
   * @param item The item to add.
   */
  @Nullable
  public synchronized Y put(@NonNull T key, @Nullable Y item) {
    final long itemSize = getSize(item);
    // An item as large as the whole cache is refused. With maxSize 10, an item of size 10 is not
    // stored, any existing entry for the key stays, and null is returned.
    if (itemSize >= maxSize) {
      onItemEvicted(key, item);
      return null;
    }

    // A null item is stored but adds no size, and remove subtracts nothing for it.
    if (item != null) {
      currentSize += itemSize;
    }
    final Y result = map.put(key, item);
    if (result != null) {
      // The previous entry was replaced by this entry.
      currentSize -= getSize(result);
      // Putting an equal item again replaces it without an eviction callback.
      if (!result.equals(item)) {
        onItemEvicted(key, result);
      }
    }
    trimToSize();
    return result;
  }

  /**
   * Removes the item at the given key and returns the removed item if present, and
   * null otherwise.
   *
   * @param key The key to remove the item at.
   */
  @Nullable
  public synchronized Y remove(@NonNull T key) {
    final Y value = map.remove(key);
    if (value != null) {
      currentSize -= getSize(value);
    }
    return value;
  }

  /**
   * Evicts all items from the cache.
   */
  public void clearMemory(){
    // Not synchronized itself; evict takes the lock.
    evict(0);
  }

  /**
   * Evicts least recently used items until the current size is no larger than the given size.
   */
  public synchronized void evict(long size){
    // getSize must return the same value for an item each time it is asked, or currentSize drifts
    // from the map contents. onItemEvicted runs while the lock is held.
    while (currentSize > size) {
      final Iterator<Map.Entry<T, Y>> iterator = map.entrySet().iterator();
      final Map.Entry<T, Y> last = iterator.next();
      final Y evicted = last.getValue();
      currentSize -= getSize(evicted);
      final T key = last.getKey();
      iterator.remove();
      onItemEvicted(key, evicted);
    }
  }
}
