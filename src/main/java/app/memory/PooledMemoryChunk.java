/*
 * Exposes the first size bytes of a shared MemoryChunk through its own clone of the
 * SharedReference. Every method locks the instance. close releases the reference and nulls the
 * field; afterwards isClosed reports true and the checked accessors throw ClosedException.
 */
package app.memory;

import java.nio.ByteBuffer;

import common.Preconditions;

import references.SharedReference;

public class PooledMemoryChunk implements chunks.MemoryChunkBase {

  SharedReference<MemoryChunk> reference;
  private final int size;

  public PooledMemoryChunk(SharedReference<MemoryChunk> chunk, int size) {
    Preconditions.checkNotNull(chunk);
    // size must lie between zero and the underlying chunk's size. For example, 100 bytes of a
    // 128-byte chunk is accepted, but 129 is not.
    Preconditions.checkArgument(size >= 0 && size <= chunk.get().getSize());
    // Cloning gives this object a reference of its own, which close later releases separately from
    // the one the caller passed in.
    reference = chunk.clone();
    this.size = size;
  }

  synchronized void ensureNotClosed() {
    if (isClosed()) {
      throw new chunks.MemoryChunkBase.ClosedException();
    }
  }

  @Override
  public synchronized void close() {
    SharedReference.deleteReference(reference);
    reference = null;
  }

  @Override
  public synchronized byte getByte(int offset) {
    ensureNotClosed();
    // Both bounds are checked against this view's size, not the underlying chunk's, so offset 100
    // fails on a size-100 view even when the chunk is 128 bytes.
    Preconditions.checkArgument(offset >= 0);
    Preconditions.checkArgument(offset < this.size);
    //noinspection ConstantConditions
    return reference.get().getByte(offset);
  }

  @Override
  public synchronized int read(int offset, byte[] buffer, int headOffset, int length) {
    ensureNotClosed();
    // Only the end of the range is checked. Offset 90 with length 20 on a size-100 view throws,
    // while offset 90 with length 10 passes.
    Preconditions.checkArgument(offset + length <= this.size);
    //noinspection ConstantConditions
    return reference.get().read(offset, buffer, headOffset, length);
  }

  @Override
  public synchronized ByteBuffer getByteBuffer() {
    //noinspection ConstantConditions
    return reference.get().getByteBuffer();
  }

  @Override
  public synchronized long getNativePtr() {
    ensureNotClosed();
    //noinspection ConstantConditions
    return reference.get().getNativePtr();
  }

  @Override
  public synchronized boolean isClosed() {
    return !SharedReference.isValid(reference);
  }

  @Override
  public synchronized int size() {
    ensureNotClosed();
    return size;
  }
}
