package app.memory;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Items grouped by size. Within a size the newest item is taken first; removeLast takes the item
 * that has waited longest of all.
 */
class SizeBucketMap<T> {

  private final TreeMap<Integer, Deque<T>> buckets = new TreeMap<>();
  private final LinkedList<T> byAge = new LinkedList<>();

  synchronized void put(int size, T value) {
    buckets.computeIfAbsent(size, k -> new ArrayDeque<>()).push(value);
    byAge.addLast(value);
  }

  /**
   * An item of the smallest size that is at least the given size, or null.
   */
  synchronized T pollAtLeast(int size) {
    Map.Entry<Integer, Deque<T>> entry = buckets.ceilingEntry(size);
    if (entry == null) {
      return null;
    }
    T value = entry.getValue().pop();
    if (entry.getValue().isEmpty()) {
      buckets.remove(entry.getKey());
    }
    byAge.removeFirstOccurrence(value);
    return value;
  }

  /**
   * The oldest item, or null when empty.
   */
  synchronized T removeLast() {
    T value = byAge.pollFirst();
    if (value == null) {
      return null;
    }
    for (Map.Entry<Integer, Deque<T>> entry : buckets.entrySet()) {
      if (entry.getValue().removeLastOccurrence(value)) {
        if (entry.getValue().isEmpty()) {
          buckets.remove(entry.getKey());
        }
        break;
      }
    }
    return value;
  }
}
