package app.memory;

import android.util.SparseIntArray;

/**
 * Configuration of a bucketed pool: each key of bucketSizes is a bucket size, its value the most
 * free items that bucket keeps.
 */
public class PoolParams {

  public SparseIntArray bucketSizes;

  public PoolParams(SparseIntArray bucketSizes) {
    this.bucketSizes = bucketSizes;
  }
}
