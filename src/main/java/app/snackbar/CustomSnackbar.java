/*
 * Finds a container above a given view, inflates one of two snackbar content layouts depending on
 * the theme, and sets the message text. updateTimeout then works out the duration to use,
 * adjusting it through p_2.b on API 29 and above. While holding the lock manager.k, it writes that
 * duration into the SnackbarRecord held in m or n of the shared object from y_2.t().
 */
package app.snackbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.emoji2.text.y_2;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.elrenix.svust.R;

import u1.p_2;

public final class CustomSnackbar extends BaseSnackbar {

    /**
     * The order sets the TypedArray indices read in make(): 0 for the button style, 1 for the text
     * view style.
     */
    public static final int[] SNACKBAR_STYLE_ATTRS;
    public final AccessibilityManager accessibilityManager;

    static {
        int[] styleAttrs = new int[2];
        styleAttrs[0] = R.attr.snackbarButtonStyle;
        styleAttrs[1] = R.attr.snackbarTextViewStyle;
        SNACKBAR_STYLE_ATTRS = styleAttrs;
    }

    public CustomSnackbar(Context context, ViewGroup parent, SnackbarContentLayout content, SnackbarContentLayout rawContent) {
        super(context, parent, content, rawContent);
        AccessibilityManager am = (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.accessibilityManager = am;
    }

    public static CustomSnackbar make(View view, String text) {
        ViewGroup parent = null;

        // A CoordinatorLayout, or a FrameLayout with id 0x1020002, ends the walk. Any other
        // FrameLayout is kept and the walk continues upward. With the view in FrameLayout A inside
        // FrameLayout B, neither matching, parent ends as B.
        View currentView = view;
        do {
            if (currentView instanceof CoordinatorLayout) {
                parent = (ViewGroup) currentView;
                break;
            } else if (currentView instanceof FrameLayout) {
                if (currentView.getId() == 0x1020002) {
                    parent = (ViewGroup) currentView;
                    break;
                }
                parent = (ViewGroup) currentView;
            }

            View next = null;
            if (currentView != null) {
                ViewParent p = currentView.getParent();
                if (p instanceof View) {
                    next = (View) p;
                }
            }
            currentView = next;
        } while (currentView != null);

        // Also reached when view is null, since the loop then runs once and finds nothing.
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        TypedArray arr = ctx.obtainStyledAttributes(SNACKBAR_STYLE_ATTRS);
        int buttonStyle = arr.getResourceId(0, -1);
        int textStyle = arr.getResourceId(1, -1);
        arr.recycle();

        int layoutId;
        // getResourceId gives -1 for an unset attribute, so one missing style selects the design
        // layout.
        if (buttonStyle != -1 && textStyle != -1) {
            layoutId = R.layout.mtrl_layout_snackbar_include;
        } else {
            layoutId = R.layout.design_layout_snackbar_include;
        }

        // Inflated without attaching to parent; the same instance fills both content arguments.
        SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(layoutId, parent, false);
        CustomSnackbar snackbar = new CustomSnackbar(ctx, parent, content, content);

        ((SnackbarContentLayout) snackbar.contentView.getChildAt(0)).getMessageView().setText(text);
        snackbar.duration = -1;

        return snackbar;
    }

    @Override
    public final void updateTimeout() {
        y_2 manager = y_2.t();
        int dur = this.duration;
        int finalDur;
        // A duration of -2 skips the accessibility adjustment; below API 29 the duration is used
        // unchanged.
        if (dur == -2) {
            finalDur = -2;
        } else if (Build.VERSION.SDK_INT >= 29) {
            finalDur = p_2.b(this.accessibilityManager, dur);
        } else {
            finalDur = dur;
        }

        SnackbarCallback target = this.target;
        synchronized (manager.k) {
            // When u accepts the target, the record in m gets the new duration. Handler posts
            // tokened with that record are dropped, and the record is passed to F.
            if (manager.u(target)) {
                SnackbarRecord current = (SnackbarRecord) manager.m;
                current.duration = finalDur;
                ((Handler) manager.l).removeCallbacksAndMessages(current);
                manager.F((SnackbarRecord) manager.m);
                return;
            }

            SnackbarRecord next = (SnackbarRecord) manager.n;
            // A new record replaces n unless n's weak reference still points at this target, which
            // also covers a target that has been collected.
            if (next == null || next.target.get() != target) {
                manager.n = new SnackbarRecord(finalDur, target);
            } else {
                ((SnackbarRecord) manager.n).duration = finalDur;
            }

            SnackbarRecord prev = (SnackbarRecord) manager.m;
            // If e returns true for m with 4, n stays stored and the method ends; otherwise m is
            // cleared and G runs.
            if (prev != null && manager.e(prev, 4)) {
                return;
            }

            manager.m = null;
            manager.G();
        }
    }
}
