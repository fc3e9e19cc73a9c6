package chunks;

/**
 * Registry of objects that can give memory back; the pools only pass it through.
 */
public interface MemoryTrimmableRegistry {
}
