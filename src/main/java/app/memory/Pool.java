package app.memory;

/**
 * A pool of reusable objects that have a size.
 */
public interface Pool<T> {

  T get(int size);

  T pop();

  void put(T value);

  int getSize(T value);
}
