/*
 * A cache key around one non-null object. Equality and hashing defer to that object, and the
 * disk-cache digest receives its toString bytes in CHARSET.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
  private final Object object;

  public ObjectKey(@NonNull Object object) {
    this.object = Preconditions.checkNotNull(object);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Unequal objects with the same string form feed identical bytes to the digest.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" +
        "object=" + object +
        '}';
  }
}
