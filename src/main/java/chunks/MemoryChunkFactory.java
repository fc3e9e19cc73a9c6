/*
 * Declares how memory chunks are made: by reading a stream fully or up to a given length, by
 * wrapping a byte array, or through an output stream.
 */
package chunks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates memory chunks from streams and byte arrays.
 */
public interface MemoryChunkFactory {

  MemoryChunkBase decode(InputStream inputStream) throws IOException;

  MemoryChunkBase decodeWithSize(InputStream inputStream, int length) throws IOException;

  MemoryChunkBase fromBytes(byte[] source);

  OutputStream newOutputStream();

  OutputStream newOutputStreamWithSize(int size);
}
