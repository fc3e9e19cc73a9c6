package chunks;

import java.nio.ByteBuffer;

/**
 * A readable, closeable block of bytes.
 */
public interface MemoryChunkBase {

  void close();

  byte getByte(int offset);

  int read(int offset, byte[] buffer, int headOffset, int length);

  ByteBuffer getByteBuffer();

  long getNativePtr();

  boolean isClosed();

  int size();

  /**
   * Thrown when a closed chunk is used.
   */
  class ClosedException extends RuntimeException {
    public ClosedException() {
      super("Invalid chunk: already closed");
    }
  }
}
