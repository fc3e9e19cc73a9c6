package app.memory;

/**
 * Receives the events of a pool.
 */
public interface PoolStatsTracker {

  void onPoolCreated(AbstractPool pool);

  void onSoftCapReached();

  void onHit();

  void onMiss(int bucketedSize);

  void onAlloc(int bucketedSize);

  void onFree(int bucketedSize);

  void onTrim(int bucketedSize);
}
