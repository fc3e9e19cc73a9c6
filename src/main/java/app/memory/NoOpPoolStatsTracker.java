/*
 * A lazily created singleton PoolStatsTracker whose callbacks all ignore their arguments. It
 * serves pools that need a tracker but record nothing.
 */
package app.memory;

/**
 * Do nothing implementation of the PoolStatsTracker, to be considered a placeholder
 */
public class NoOpPoolStatsTracker implements PoolStatsTracker {

  private static NoOpPoolStatsTracker sInstance;

  private NoOpPoolStatsTracker() {
  }

  /**
   * The method is synchronized so that concurrent first calls create only one instance. The
   * private constructor makes this the only way to obtain one.
   */
  public static synchronized NoOpPoolStatsTracker getInstance() {
    if (sInstance == null) {
      sInstance = new NoOpPoolStatsTracker();
    }
    return sInstance;
  }

  @Override
  public void onPoolCreated(AbstractPool pool) {}

  @Override
  public void onSoftCapReached() {}

  @Override
  public void onHit() {}

  @Override
  public void onMiss(int bucketedSize) {}

  @Override
  public void onAlloc(int bucketedSize) {}

  @Override
  public void onFree(int bucketedSize) {}

  @Override
  public void onTrim(int bucketedSize) {}
}
