package references;

/**
 * A mutable holder of one value.
 */
public class Ref<V> {

  private V value;

  public void set(V value) {
    this.value = value;
  }

  public V get() {
    return value;
  }

  public void clear() {
    value = null;
  }
}
