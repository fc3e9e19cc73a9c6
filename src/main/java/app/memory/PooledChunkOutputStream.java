package app.memory;

import java.io.IOException;
import java.io.OutputStream;

import common.Preconditions;

import references.SharedReference;

/**
 * An output stream that writes into a chunk taken from the pool, moving to a larger chunk when it
 * fills up. toChunk() gives a view of what was written; the chunk goes back to the pool when the
 * stream and every view of it are closed.
 */
public class PooledChunkOutputStream extends OutputStream {

  private final BucketMemoryChunkPool pool;
  private SharedReference<MemoryChunk> buffer;
  private int count;

  public PooledChunkOutputStream(BucketMemoryChunkPool pool) {
    this(pool, pool.getMinSize());
  }

  public PooledChunkOutputStream(BucketMemoryChunkPool pool, int initialCapacity) {
    this.pool = Preconditions.checkNotNull(pool);
    buffer = new SharedReference<>(pool.get(initialCapacity), pool::release);
  }

  public PooledMemoryChunk toChunk() {
    ensureValid();
    return new PooledMemoryChunk(buffer, count);
  }

  public int size() {
    return count;
  }

  @Override
  public void write(int oneByte) throws IOException {
    write(new byte[] {(byte) oneByte}, 0, 1);
  }

  @Override
  public void write(byte[] data, int offset, int length) throws IOException {
    if (offset < 0 || length < 0 || offset + length > data.length) {
      throw new ArrayIndexOutOfBoundsException(
          "length=" + data.length + "; offset=" + offset + "; count=" + length);
    }
    ensureValid();
    ensureCapacity(count + length);
    buffer.get().write(count, data, offset, length);
    count += length;
  }

  @Override
  public void close() {
    SharedReference.deleteReference(buffer);
    buffer = null;
    count = -1;
  }

  private void ensureCapacity(int needed) {
    MemoryChunk current = buffer.get();
    if (needed <= current.getSize()) {
      return;
    }
    MemoryChunk bigger = pool.get(Math.max(needed, current.getSize() * 2));
    current.copyTo(0, bigger, 0, count);
    SharedReference.deleteReference(buffer);
    buffer = new SharedReference<>(bigger, pool::release);
  }

  private void ensureValid() {
    if (!SharedReference.isValid(buffer)) {
      throw new chunks.MemoryChunkBase.ClosedException();
    }
  }
}
