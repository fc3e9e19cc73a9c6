/*
 * Maps requested sizes onto configured bucket sizes and supplies the freeing, sizing and reuse
 * checks for MemoryChunk values in an AbstractPool. Subclasses provide alloc. The constructor
 * copies the bucket keys and only then calls init.
 */
package app.memory;

import android.util.SparseIntArray;

import common.Preconditions;

/**
 * Base pool implementation for {@link MemoryChunk}s.
 */
public abstract class BucketMemoryChunkPool extends AbstractPool<MemoryChunk> {

  /**
   * These are the keys of poolParams.bucketSizes in SparseIntArray order, which is ascending. That
   * order is why the first match in getBucketedSize is the smallest bucket that fits.
   */
  private final int[] bucketSizes;

  BucketMemoryChunkPool(
      chunks.MemoryTrimmableRegistry memoryTrimmableRegistry,
      PoolParams poolParams,
      PoolStatsTracker poolStatsTracker) {
    super(memoryTrimmableRegistry, poolParams, poolStatsTracker);
    // Collect the configured bucket sizes.
    final SparseIntArray sizes = poolParams.bucketSizes;
    bucketSizes = new int[sizes.size()];
    for (int i = 0; i < bucketSizes.length; i++) {
      bucketSizes[i] = sizes.keyAt(i);
    }
    init();
  }

  @Override
  protected int getBucketedSize(int requestSize) {
    // Zero or negative sizes throw. With buckets 1024 and 2048, a request of 1500 yields 2048,
    // while a request of 5000 fits no bucket and is returned unchanged.
    if (requestSize <= 0) {
      throw new InvalidValueException(requestSize);
    }
    for (int bucketSize : bucketSizes) {
      if (bucketSize >= requestSize) {
        return bucketSize;
      }
    }
    return requestSize;
  }

  @Override
  protected int getSizeForPut(int bucketedSize) {
    return bucketedSize;
  }

  @Override
  protected abstract MemoryChunk alloc(int size);

  @Override
  protected void free(MemoryChunk value) {
    Preconditions.checkNotNull(value);
    value.close();
  }

  @Override
  protected int getChunkSize(MemoryChunk value) {
    Preconditions.checkNotNull(value);
    return value.getSize();
  }

  int getMinSize() {
    // Index 0 holds the smallest bucket. With no buckets configured, this throws
    // ArrayIndexOutOfBoundsException.
    return bucketSizes[0];
  }

  @Override
  protected boolean isReusable(MemoryChunk value) {
    Preconditions.checkNotNull(value);
    return !value.isClosed();
  }
}
