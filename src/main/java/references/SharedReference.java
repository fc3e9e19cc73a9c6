package references;

import java.util.function.Consumer;

/**
 * A counted reference to a shared value. Every clone holds one count; when the last one is
 * deleted, the value is handed to its releaser.
 */
public class SharedReference<T> implements Cloneable {

  private static class Shared<T> {
    final T value;
    final Consumer<T> releaser;
    int count = 1;

    Shared(T value, Consumer<T> releaser) {
      this.value = value;
      this.releaser = releaser;
    }
  }

  private final Shared<T> shared;
  private boolean closed;

  public SharedReference(T value, Consumer<T> releaser) {
    this(new Shared<>(value, releaser));
  }

  private SharedReference(Shared<T> shared) {
    this.shared = shared;
  }

  /**
   * The value, or null once this reference is deleted.
   */
  public synchronized T get() {
    return closed ? null : shared.value;
  }

  /**
   * A new reference to the same value, counted separately.
   */
  @Override
  public SharedReference<T> clone() {
    synchronized (shared) {
      if (!isValid(this)) {
        throw new IllegalStateException("reference already deleted");
      }
      shared.count++;
    }
    return new SharedReference<>(shared);
  }

  /**
   * Drops the count of this reference; null and deleted references are ignored.
   */
  public static void deleteReference(SharedReference<?> reference) {
    if (reference != null) {
      reference.delete();
    }
  }

  public static boolean isValid(SharedReference<?> reference) {
    return reference != null && reference.isOpen();
  }

  private synchronized boolean isOpen() {
    return !closed;
  }

  private void delete() {
    synchronized (this) {
      if (closed) {
        return;
      }
      closed = true;
    }
    boolean last;
    synchronized (shared) {
      last = --shared.count == 0;
    }
    if (last) {
      shared.releaser.accept(shared.value);
    }
  }
}
