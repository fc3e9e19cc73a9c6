/*
 * Wraps each free value in a Ref holder and keeps emptied holders in recycledRefs, so addToPool
 * reuses a holder that acquire freed instead of allocating a new one.
 */
package app.memory;

import java.util.LinkedList;

class LinkedRefPool<V> extends FreePool<V> {
  private LinkedList<references.Ref<V>> recycledRefs = new LinkedList<>();

  public LinkedRefPool(int maxSize, int maxSoftSize, int maxItemSize) {
    super(maxSize, maxSoftSize, maxItemSize, false);
  }

  @Override
  void addToPool(V value) {
    references.Ref<V> ref = recycledRefs.poll();
    if (ref == null) {
      ref = new references.Ref<>();
    }
    ref.set(value);
    freeList.add(ref);
  }

  @Override
  public V acquire() {
    references.Ref<V> ref = (references.Ref<V>) freeList.poll();
    V value = ref.get();
    // Clearing drops the pool's hold on the value before the holder is parked for reuse.
    ref.clear();
    recycledRefs.add(ref);
    return value;
  }
}
