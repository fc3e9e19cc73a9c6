// Stand-in for Fresco's NativeMemoryChunk, whose native memory cannot load on a desktop JVM:
// the same chunk over a Java byte array, implementing the app's MemoryChunk.
package com.facebook.imagepipeline.memory;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import app.memory.MemoryChunk;

public class NativeMemoryChunk implements MemoryChunk {

  private static final AtomicLong NEXT_ID = new AtomicLong(1);

  /**
   * Ids come from a process-wide counter starting at 1; Fresco's chunk reports its native address
   * as the id.
   */
  private final long id = NEXT_ID.getAndIncrement();
  private final int size;
  private byte[] data;

  public NativeMemoryChunk(int size) {
    if (size <= 0) {
      throw new IllegalArgumentException("size " + size);
    }
    this.size = size;
    this.data = new byte[size];
  }

  @Override
  public int getSize() {
    return size;
  }

  @Override
  public long getUniqueId() {
    return id;
  }

  @Override
  public synchronized void close() {
    data = null;
  }

  @Override
  public synchronized boolean isClosed() {
    return data == null;
  }

  @Override
  public synchronized byte getByte(int offset) {
    ensureOpen();
    check(offset, 1, size);
    return data[offset];
  }

  @Override
  public synchronized int read(int offset, byte[] target, int targetOffset, int length) {
    ensureOpen();
    int count = Math.min(Math.max(0, size - offset), length);
    check(offset, count, size);
    check(targetOffset, count, target.length);
    System.arraycopy(data, offset, target, targetOffset, count);
    return count;
  }

  @Override
  public synchronized int write(int offset, byte[] source, int sourceOffset, int length) {
    ensureOpen();
    int count = Math.min(Math.max(0, size - offset), length);
    check(offset, count, size);
    check(sourceOffset, count, source.length);
    System.arraycopy(source, sourceOffset, data, offset, count);
    return count;
  }

  @Override
  public synchronized void copyTo(int offset, MemoryChunk target, int targetOffset, int count) {
    ensureOpen();
    check(offset, count, size);
    target.write(targetOffset, data, offset, count);
  }

  @Override
  public synchronized ByteBuffer getByteBuffer() {
    ensureOpen();
    // The buffer wraps the chunk's own array, so writes through it change the chunk; Fresco's
    // NativeMemoryChunk returns null here.
    return ByteBuffer.wrap(data);
  }

  /** There is no native memory here, so there is no address either. */
  @Override
  public long getNativePtr() {
    return 0;
  }

  private void ensureOpen() {
    if (data == null) {
      throw new IllegalStateException("chunk closed");
    }
  }

  private static void check(int offset, int count, int limit) {
    if (offset < 0 || count < 0 || offset + count > limit) {
      throw new IllegalArgumentException(
          "offset " + offset + ", count " + count + ", limit " + limit);
    }
  }
}
