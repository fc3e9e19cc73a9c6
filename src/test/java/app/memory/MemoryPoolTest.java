/*
 * Exercises pooled native memory chunks. A pool with buckets of 1024 and 4096 bytes backs a
 * PooledMemoryChunkFactory that decodes streams, copies arrays or collects an output stream into
 * PooledMemoryChunk objects. The tests read the bytes back and check which bucket a request gets,
 * the range and closed checks, and the order in which released chunks are reused. They also check
 * the two generic pools, UniquePool and LinkedRefPool.
 */
package app.memory;

import android.app.Application;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.SparseIntArray;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import chunks.MemoryChunkBase;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryPoolTest {

  /**
   * Each test builds a new pool, so released chunks never carry over between tests. The
   * SparseIntArray maps a bucket size to 2; poolReusesReleasedChunksInOrder shows that a bucket
   * keeps no more than two released chunks.
   */
  private static NativeMemoryChunkPool pool() {
    SparseIntArray buckets = new SparseIntArray();
    buckets.put(4096, 2);
    buckets.put(1024, 2);
    return new NativeMemoryChunkPool(new chunks.MemoryTrimmableRegistry() {}, new PoolParams(buckets),
        NoOpPoolStatsTracker.getInstance());
  }

  /**
   * Seeding Random with the length makes the content repeatable, so a failure shows the same bytes
   * on every run.
   */
  private static byte[] bytes(int n) {
    byte[] b = new byte[n];
    new Random(n).nextBytes(b);
    return b;
  }

  /**
   * Checks the size, then the bulk read from offset 0, then the single-byte read at the last
   * index, so both read paths are covered.
   */
  private static void assertHolds(byte[] expected, PooledMemoryChunk chunk) {
    assertEquals(expected.length, chunk.size());
    byte[] back = new byte[expected.length];
    chunk.read(0, back, 0, back.length);
    assertArrayEquals(expected, back);
    assertEquals(expected[expected.length - 1], chunk.getByte(expected.length - 1));
  }

  /** J74: a stream decoded into a pooled chunk reads back the same bytes, by every factory entry. */
  @Test
  public void decodesIntoPooledChunkAndReadsBack() throws Exception {
    byte[] data = bytes(3000);
    // The decoder copies in 700-byte steps, so 3000 bytes take four full writes and a last one of
    // 200. This makes the output stream grow across several calls.
    PooledMemoryChunkFactory factory = new PooledMemoryChunkFactory(pool(), (in, out) -> {
      byte[] buf = new byte[700];
      for (int n; (n = in.read(buf)) > 0; ) {
        out.write(buf, 0, n);
      }
    });
    PooledMemoryChunk decoded = factory.decode(new ByteArrayInputStream(data));
    assertHolds(data, decoded);
    decoded.close();
    assertTrue(decoded.isClosed());

    // Every other factory entry must give the same bytes: sized decode, array copy, and a stream
    // turned into a chunk.
    assertHolds(data, factory.decodeWithSize(new ByteArrayInputStream(data), data.length));
    assertHolds(data, factory.fromBytes(data));
    PooledChunkOutputStream out = factory.newOutputStream();
    out.write(data, 0, data.length);
    assertHolds(data, out.toChunk());
    out.close();
  }

  /** Requests take the smallest bucket that fits; larger requests keep their size; sizes <= 0 fail. */
  @Test
  public void bucketChoice() {
    NativeMemoryChunkPool pool = pool();
    // A request of 1 rounds up to 1024 and 1025 rounds up to 4096. A request of 5000 is larger
    // than every bucket, so it keeps its own size.
    assertEquals(1024, pool.getBucketedSize(1));
    assertEquals(4096, pool.getBucketedSize(1025));
    assertEquals(5000, pool.getBucketedSize(5000));
    // get hands back a chunk of the bucketed size, not the requested 10.
    assertEquals(1024, pool.get(10).getSize());
    try {
      pool.getBucketedSize(0);
      fail();
    } catch (InvalidValueException expected) {
    }
  }

  /** Reads past the size, views larger than the chunk and any use after close are refused. */
  @Test
  public void closedAndOutOfRangeChunksAreRefused() {
    NativeMemoryChunkPool pool = pool();
    // The decoder is null because this test only uses fromBytes and the output stream.
    PooledMemoryChunkFactory factory = new PooledMemoryChunkFactory(pool, null);
    PooledMemoryChunk chunk = factory.fromBytes(bytes(100));
    expectIllegal(() -> chunk.getByte(100));
    // Offset 50 plus 60 bytes reaches 110, which is past the 100-byte chunk.
    expectIllegal(() -> chunk.read(50, new byte[60], 0, 60));
    PooledChunkOutputStream out = factory.newOutputStreamWithSize(10);
    // A view that claims 2000 bytes is larger than the chunk behind the 10-byte stream, so the
    // constructor refuses it.
    expectIllegal(() -> new PooledMemoryChunk(out.toChunk().reference, 2000));
    chunk.close();
    try {
      chunk.getByte(0);
      fail();
    } catch (MemoryChunkBase.ClosedException expected) {
    }
  }

  /** A released chunk is reused in release order; a full bucket frees the extra chunk. */
  @Test
  public void poolReusesReleasedChunksInOrder() {
    NativeMemoryChunkPool pool = pool();
    // Three 1000-byte requests all land in the 1024 bucket, which is one more chunk than that
    // bucket keeps.
    MemoryChunk a = pool.get(1000);
    MemoryChunk b = pool.get(1000);
    MemoryChunk c = pool.get(1000);
    pool.release(a);
    pool.release(b);
    pool.release(c);
    // c is the third release into a bucket that keeps two, so it is closed instead of kept.
    assertTrue(c.isClosed());
    // Reuse follows release order, a first and then b. A request of 500 also maps to the 1024
    // bucket.
    assertSame(a, pool.get(500));
    assertSame(b, pool.get(500));
    // A 5000-byte chunk has no bucket, so releasing it closes it.
    MemoryChunk big = pool.get(5000);
    pool.release(big);
    assertTrue(big.isClosed());
  }

  /** J75: UniquePool keeps an object once; LinkedRefPool gives values back in order. */
  @Test
  public void uniqueAndLinkedPools() {
    // Values are sized by string length, so "abc" counts 3 and "abcdef" counts 6.
    UniquePool<String> unique = new UniquePool<String>() {
      @Override
      public int getSize(String value) {
        return value.length();
      }
    };
    String s = "abc";
    unique.put(s);
    // The second put of the same object must not store it twice. Otherwise the third get(2) would
    // return "abc" again instead of null.
    unique.put(s);
    unique.put("abcdef");
    // Values come back in the order they were put, and each one is removed when handed out.
    assertSame(s, unique.get(2));
    assertEquals("abcdef", unique.get(2));
    assertNull(unique.get(2));
    unique.put("xy");
    assertEquals("xy", unique.pop());
    assertNull(unique.pop());

    LinkedRefPool<String> linked = new LinkedRefPool<>(10, 10, 1);
    linked.addToPool("one");
    // freeList holds the holder objects that wrap values. This one wraps "one".
    Object holder = linked.freeList.peek();
    linked.addToPool("two");
    assertEquals("one", linked.acquire());
    linked.addToPool("three");
    // The holder freed when "one" was acquired is reused for "three" and moved to the end of
    // freeList.
    assertSame(holder, ((LinkedList<Object>) linked.freeList).getLast());
    assertEquals("two", linked.acquire());
    assertEquals("three", linked.acquire());
    assertTrue(linked.freeList.isEmpty());
  }

  /**
   * Fails the test unless the action throws IllegalArgumentException.
   */
  private static void expectIllegal(Runnable r) {
    try {
      r.run();
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }
}
