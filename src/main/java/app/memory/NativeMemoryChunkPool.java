/*
 * A concrete bucket pool whose alloc builds a NativeMemoryChunk of the given size. Bucket mapping,
 * freeing and reuse checks come from BucketMemoryChunkPool.
 */
package app.memory;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

public class NativeMemoryChunkPool extends BucketMemoryChunkPool {
  public NativeMemoryChunkPool(
      chunks.MemoryTrimmableRegistry memoryTrimmableRegistry,
      PoolParams poolParams,
      PoolStatsTracker poolStatsTracker
  ) {
    super(memoryTrimmableRegistry, poolParams, poolStatsTracker);
  }

  @Override
  protected NativeMemoryChunk alloc(int size) {
    return new NativeMemoryChunk(size);
  }
}
