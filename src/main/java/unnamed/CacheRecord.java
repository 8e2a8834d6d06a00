/*
 * A mutable holder of offset, key and timestamp; only timestamp is set at construction.
 */
package unnamed;

public final class CacheRecord  {
    public long offset;
    public String key;
    public long timestamp;

    public CacheRecord(long timestamp) {
        this.timestamp = timestamp;
    }
}
