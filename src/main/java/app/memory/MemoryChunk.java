/*
 * Declares a fixed-size block of memory with an id, byte reads and writes at offsets, a closed
 * state, buffer and pointer access, and copying between chunks.
 */
package app.memory;

import java.nio.ByteBuffer;

public interface MemoryChunk {

  int getSize();

  long getUniqueId();

  void close();

  byte getByte(int offset);

  int read(int offset, byte[] data, int headOffset, int length);

  ByteBuffer getByteBuffer();

  long getNativePtr();

  boolean isClosed();

  int write(int offset, byte[] data, int headOffset, int length);

  void copyTo(int offset, MemoryChunk targetChunk, int targetOffset, int size);
}
