package frame;

/**
 * A reusable frame buffer that a frame source draws into.
 */
public interface Frame {
}
