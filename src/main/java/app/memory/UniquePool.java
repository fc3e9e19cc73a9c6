package app.memory;

import java.util.HashSet;
import java.util.Set;

/**
 * Allows retrieval and reuse of pooled objects. Ensures that an instance of one object is tracked only
 * once by the pool.
 *
 */
public abstract class UniquePool<T> implements Pool<T> {

  /**
   * Tracks the instances currently pooled, so putting the same instance twice adds it to the
   * buckets only once.
   */
  private final Set<T> items = new HashSet<>();
  private final SizeBucketMap<T> buckets = new SizeBucketMap<>();

  @Override
  public T get(int size) {
    return untrack(buckets.pollAtLeast(size));
  }

  @Override
  public T pop() {
    return untrack(buckets.removeLast());
  }

  @Override
  public void put(T value) {
    boolean added;
    synchronized (this) {
      added = items.add(value);
    }

    if (added) {
      buckets.put(getSize(value), value);
    }
  }

  /**
   * Removes a taken instance from the set so it can be put back later; null means nothing was
   * taken and is returned as is.
   */
  private T untrack(T value) {
    if (value != null) {
      synchronized (this) {
        items.remove(value);
      }
    }
    return value;
  }
}
