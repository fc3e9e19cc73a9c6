package app.memory;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A free list of items of one size: released items wait in freeList in the order they came.
 */
class FreePool<V> {

  final int maxSize;
  final int maxSoftSize;
  final int itemSize;
  final boolean fixed;
  final Queue<Object> freeList = new LinkedList<>();

  FreePool(int maxSize, int maxSoftSize, int itemSize, boolean fixed) {
    this.maxSize = maxSize;
    this.maxSoftSize = maxSoftSize;
    this.itemSize = itemSize;
    this.fixed = fixed;
  }

  void addToPool(V value) {
    freeList.add(value);
  }

  @SuppressWarnings("unchecked")
  public V acquire() {
    return (V) freeList.poll();
  }
}
