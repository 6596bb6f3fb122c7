package app.backgesture;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import dispatch.BackCallbackAdapter;

import java.util.Objects;

/** Responsible for registering or unregistering a custom OnBackInvokedCallback. */
public class BackCallbackRegistrar {

  public OnBackInvokedCallback callback;

  /** Creates the OnBackInvokedCallback that will be registered to the dispatcher. */
  public OnBackInvokedCallback createCallback(BackCallback callback) {
    Objects.requireNonNull(callback);
    return new BackCallbackAdapter(2, callback);
  }

  /**
   * Registers an {@link OnBackInvokedCallback} that forwards back gestures to the given {@link
   * BackCallback}, unless one is already registered.
   */
  public void register(BackCallback callback, View rootView, boolean predictable) {
    // Only one callback is held at a time. A second register call does nothing until unregister
    // clears the field.
    if (this.callback == null) {
      OnBackInvokedDispatcher dispatcher = rootView.findOnBackInvokedDispatcher();
      // If there is no dispatcher, nothing is created and the field stays null, so a later
      // register can try again.
      if (dispatcher != null) {
        // Overlay priority puts this callback ahead of callbacks registered at default priority.
        int priority =
            (predictable
                ? OnBackInvokedDispatcher.PRIORITY_OVERLAY
                : OnBackInvokedDispatcher.PRIORITY_DEFAULT);
        this.callback = createCallback(callback);
        dispatcher.registerOnBackInvokedCallback(priority, this.callback);
      }
    }
  }

  /** Unregister the OnBackInvokedCallback from the nearest dispatcher. */
  public void unregister(View rootView) {
    if (this.callback != null) {
      OnBackInvokedDispatcher dispatcher = rootView.findOnBackInvokedDispatcher();
      if (dispatcher != null) {
        dispatcher.unregisterOnBackInvokedCallback(this.callback);
        // The field is cleared only after a real unregister. With no dispatcher found, it stays
        // set.
        this.callback = null;
      }
    }
  }
}
