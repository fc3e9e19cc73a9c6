/*
 * Builds PooledMemoryChunk values by writing into a PooledChunkOutputStream backed by the shared
 * bucket pool. Streams are written through chunkDecoder and byte arrays are written directly. Each
 * path takes its result with toChunk and closes the output stream in a finally block, whether it
 * succeeds or fails.
 */
package app.memory;

import java.io.IOException;
import java.io.InputStream;

import common.Throwables;

/**
 * Pooled memory chunk factory.
 */
public class PooledMemoryChunkFactory implements chunks.MemoryChunkFactory {

  private final BucketMemoryChunkPool pool;
  private final chunks.ChunkDecoder chunkDecoder;

  public PooledMemoryChunkFactory(BucketMemoryChunkPool pool, chunks.ChunkDecoder chunkDecoder) {
    this.pool = pool;
    this.chunkDecoder = chunkDecoder;
  }

  /**
   * The decoder fills out first, and toChunk reads what was written. The callers close out only
   * after this returns, so the chunk is taken before the stream is closed.
   */
  PooledMemoryChunk decodeStream(InputStream inputStream, PooledChunkOutputStream out) throws IOException {
    chunkDecoder.decode(inputStream, out);
    return out.toChunk();
  }

  @Override
  public PooledMemoryChunk decode(InputStream inputStream)
      throws IOException {
    PooledChunkOutputStream out = new PooledChunkOutputStream(pool);
    try {
      return decodeStream(inputStream, out);
    } finally {
      // The stream is closed even when decoding throws, so its pool-backed buffer is released on
      // every path.
      out.close();
    }
  }

  @Override
  public PooledMemoryChunk decodeWithSize(InputStream inputStream, int length)
      throws IOException {
    PooledChunkOutputStream out = new PooledChunkOutputStream(pool, length);
    try {
      return decodeStream(inputStream, out);
    } finally {
      out.close();
    }
  }

  @Override
  public PooledMemoryChunk fromBytes(byte[] source) {
    PooledChunkOutputStream out = new PooledChunkOutputStream(pool, source.length);
    try {
      out.write(source, 0, source.length);
      return out.toChunk();
    } catch (IOException ioe) {
      // The IOException from write is rethrown through Throwables.propagate, which lets fromBytes
      // declare no checked exception.
      throw Throwables.propagate(ioe);
    } finally {
      out.close();
    }
  }

  @Override
  public PooledChunkOutputStream newOutputStream() {
    // Streams returned from here are not closed by this factory; the caller owns them.
    return new PooledChunkOutputStream(pool);
  }

  @Override
  public PooledChunkOutputStream newOutputStreamWithSize(int size) {
    return new PooledChunkOutputStream(pool, size);
  }
}
