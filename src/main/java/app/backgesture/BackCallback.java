package app.backgesture;

import app.init.ProfitViewHolder;

/** An interface for lifecycle changes of back gestures. */
public interface BackCallback {
  /**
   * The event wraps a platform BackEvent, created fresh by BackAnimationAdapter.
   */
  void onBackStarted(ProfitViewHolder backEvent);

  void onBackProgressed(ProfitViewHolder backEvent);

  void onBackInvoked();

  void onBackCancelled();
}
