package common;

/**
 * Rethrows checked exceptions as unchecked ones.
 */
public final class Throwables {

  private Throwables() {
  }

  /**
   * Unchecked throwables are thrown as they are; checked ones are wrapped in a RuntimeException.
   * Declared to return RuntimeException so callers can write {@code throw propagate(e)}.
   */
  public static RuntimeException propagate(Throwable throwable) {
    if (throwable instanceof RuntimeException) {
      throw (RuntimeException) throwable;
    }
    if (throwable instanceof Error) {
      throw (Error) throwable;
    }
    throw new RuntimeException(throwable);
  }
}
