package chunks;

import java.io.IOException;
import java.io.InputStream;

import app.memory.PooledChunkOutputStream;

/**
 * Writes the decoded content of a stream into a pooled output stream.
 */
public interface ChunkDecoder {

  void decode(InputStream inputStream, PooledChunkOutputStream out) throws IOException;
}
