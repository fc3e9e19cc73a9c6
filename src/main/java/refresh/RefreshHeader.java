package refresh;

/**
 * Header view driven by XRefreshView while it is pulled down and while it refreshes.
 */
public interface RefreshHeader {

  /** The pull distance past which a release refreshes. */
  int getHeaderHeight();

  void hide();

  /** offsetPercent is the pull distance over the header height; deltaY the change since the last move. */
  void onHeaderMove(double offsetPercent, int offsetY, int deltaY);

  void onStateFinish(boolean success);

  void onStateNormal();

  /** The pull has passed the header height: a release now refreshes. */
  void onStateReady();

  void onStateRefreshing();

  void setRefreshTime(long lastRefreshTime);

  void show();
}
