package app.memory;

import android.util.SparseArray;

/**
 * A pool of values kept in buckets by size. get() reuses a free value of the bucketed size in the
 * order the values were released, and allocates when the bucket is empty; release() keeps a value
 * while its bucket has room and frees it otherwise. Sizes that have no bucket are never kept.
 */
public abstract class AbstractPool<V> {

  final chunks.MemoryTrimmableRegistry memoryTrimmableRegistry;
  final PoolParams poolParams;
  final PoolStatsTracker poolStatsTracker;
  private final SparseArray<FreePool<V>> buckets = new SparseArray<>();

  protected AbstractPool(
      chunks.MemoryTrimmableRegistry memoryTrimmableRegistry,
      PoolParams poolParams,
      PoolStatsTracker poolStatsTracker) {
    this.memoryTrimmableRegistry = memoryTrimmableRegistry;
    this.poolParams = poolParams;
    this.poolStatsTracker = poolStatsTracker;
  }

  /**
   * Creates one bucket per configured size; the value of each entry caps its free values.
   */
  protected void init() {
    for (int i = 0; i < poolParams.bucketSizes.size(); i++) {
      int bucketSize = poolParams.bucketSizes.keyAt(i);
      int maxFree = poolParams.bucketSizes.valueAt(i);
      buckets.put(bucketSize, new FreePool<V>(maxFree, maxFree, bucketSize, false));
    }
    poolStatsTracker.onPoolCreated(this);
  }

  public V get(int size) {
    int bucketedSize = getBucketedSize(size);
    FreePool<V> bucket = buckets.get(bucketedSize);
    if (bucket != null) {
      V value;
      synchronized (this) {
        value = bucket.acquire();
      }
      if (value != null) {
        poolStatsTracker.onHit();
        return value;
      }
    }
    poolStatsTracker.onMiss(bucketedSize);
    V value = alloc(bucketedSize);
    poolStatsTracker.onAlloc(bucketedSize);
    return value;
  }

  public void release(V value) {
    int bucketedSize = getSizeForPut(getChunkSize(value));
    FreePool<V> bucket = buckets.get(bucketedSize);
    synchronized (this) {
      if (bucket != null && isReusable(value) && bucket.freeList.size() < bucket.maxSize) {
        bucket.addToPool(value);
        return;
      }
    }
    free(value);
    poolStatsTracker.onFree(bucketedSize);
  }

  protected abstract V alloc(int bucketedSize);

  protected abstract void free(V value);

  protected abstract int getBucketedSize(int requestSize);

  protected abstract int getSizeForPut(int bucketedSize);

  protected abstract int getChunkSize(V value);

  protected abstract boolean isReusable(V value);
}
