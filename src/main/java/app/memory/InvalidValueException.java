package app.memory;

/**
 * Thrown for a size that no bucket can serve.
 */
public class InvalidValueException extends RuntimeException {

  public InvalidValueException(int value) {
    super("Invalid size: " + value);
  }
}
