/*
 * Holds a pending step on an ActionBarContextView kept in the untyped view field, which each
 * method casts. run() acts only while cancelled is false; cancel() sets that flag, and restart()
 * clears it after a call on the view.
 */
package app.compat;

import androidx.appcompat.widget.ActionBarContextView;

import viewcompat.DeferredAction;

public final class ActionBarHideAction implements DeferredAction {
    public boolean cancelled;
    public int targetVisibility;
    public Object view;

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void restart() {
        ActionBarContextView.a((ActionBarContextView) this.view);
        this.cancelled = false;
    }

    @Override
    public void run() {
        if (this.cancelled) {
            return;
        }
        ActionBarContextView contextView = (ActionBarContextView) this.view;
        contextView.o = null;
        ActionBarContextView.b(contextView, this.targetVisibility);
    }
}
