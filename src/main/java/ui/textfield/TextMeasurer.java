/*
 * Holds an anti-aliased TextPaint and caches the width and ascent of a measured string. applyStyle
 * puts a TextStyle on the paint in two steps, copying the drawable state of a weakly held
 * DrawableStateTarget between them, and sets textDirty. measureText refreshes the cached values
 * and clears the flag.
 */
package ui.textfield;

import android.content.Context;
import android.text.TextPaint;

import callback.TextStyleSpan;
import appearance.TextStyle;

import java.lang.ref.WeakReference;

public final class TextMeasurer {
    public final TextPaint textPaint = new TextPaint(1);
    public final TextStyleSpan spanCallback;
    public float textWidth;
    public float textAscent;
    public TextStyle textStyle;
    public boolean textDirty;
    public WeakReference viewRef;

    public final void measureText(String s) {
        // A null string gives a width and ascent of zero; ascent is negative in font metrics,
        // hence the abs.
        this.textWidth = s == null ? 0.0f : this.textPaint.measureText((CharSequence) s, 0, s.length());
        this.textAscent = s == null ? 0.0f : Math.abs(this.textPaint.getFontMetrics().ascent);
        this.textDirty = false;
    }

    public final void applyStyle(TextStyle textStyle, Context context) {
        // This is an identity check, so passing the same style again skips everything, including
        // the target refresh.
        if (this.textStyle != textStyle) {
            this.textStyle = textStyle;
            if (textStyle != null) {
                textStyle.applyMeasureState(context, this.textPaint, this.spanCallback);
                DrawableStateTarget drawable = (DrawableStateTarget) this.viewRef.get();
                if (drawable != null) {
                    // The state is copied before applyDrawState so that step sees the target's
                    // current state.
                    this.textPaint.drawableState = drawable.getState();
                }
                textStyle.applyDrawState(context, this.textPaint, this.spanCallback);
                this.textDirty = true;
            }
            // This runs even when the new style is null, so clearing the style still refreshes the
            // target.
            DrawableStateTarget drawable = (DrawableStateTarget) this.viewRef.get();
            if (drawable != null) {
                drawable.invalidateState();
                drawable.onStateChange(drawable.getState());
            }
        }
    }

    public TextMeasurer(DrawableStateTarget drawable) {
        this.spanCallback = new TextStyleSpan(1, this);
        this.textDirty = true;
        this.viewRef = new WeakReference(null);
        // A weak reference does not keep the target from being collected; get may then return
        // null, which both uses check.
        this.viewRef = new WeakReference(drawable);
    }
}
