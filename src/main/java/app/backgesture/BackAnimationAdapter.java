package app.backgesture;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

import app.init.ProfitViewHolder;

/**
 * Adapter class that delegates {@link OnBackAnimationCallback} events to {@link BackCallback}.
 * Start, progress and cancel events are only forwarded while the owner has a registered callback.
 */
public final class BackAnimationAdapter implements OnBackAnimationCallback {

  public final AnimatedBackCallbackRegistrar owner;
  public final BackCallback callback;

  public BackAnimationAdapter(AnimatedBackCallbackRegistrar owner, BackCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void onBackInvoked() {
    // Invoke is always forwarded, even after the owner's callback was cleared, unlike the other
    // three events.
    this.callback.onBackInvoked();
  }

  @Override
  public final void onBackProgressed(BackEvent backEvent) {
    // Events that arrive while owner.callback is null are dropped, so no animation starts or moves
    // after unregister.
    if (owner.callback != null) {
      ProfitViewHolder event = new ProfitViewHolder(backEvent);
      this.callback.onBackProgressed(event);
    }
  }

  @Override
  public final void onBackStarted(BackEvent backEvent) {
    if (owner.callback != null) {
      ProfitViewHolder event = new ProfitViewHolder(backEvent);
      this.callback.onBackStarted(event);
    }
  }

  @Override
  public final void onBackCancelled() {
    if (owner.callback != null) {
      this.callback.onBackCancelled();
    }
  }
}
