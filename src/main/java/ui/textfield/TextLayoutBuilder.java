/*
 * Collects text and layout options in mutable fields, then build turns them into a StaticLayout
 * with StaticLayout.Builder. The constructor sets defaults: the whole text, normal alignment,
 * unlimited lines, no extra line spacing, hyphenation frequency 1 and font padding on. build
 * writes back to text, end and alignment, so a second build starts from those changed values.
 */
package ui.textfield;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

import textinput.InputLayoutHost;

public final class TextLayoutBuilder {
    public final TextPaint paint;
    public final int width;
    public CharSequence text;
    public int end;
    public LayoutConfigurer host;
    public boolean rtl;
    public Layout.Alignment alignment;
    public int maxLines;
    public TextUtils.TruncateAt ellipsizeAt;
    public float lineSpacingAdd;
    public float lineSpacingMultiplier;
    public int hyphenationFrequency;
    public boolean includePad;

    public final StaticLayout build() {
        if (this.text == null) {
            // A null text becomes empty so the length calls below work; end is then clamped to 0
            // as well.
            this.text = "";
        }
        CharSequence text = this.text;
        // A negative width is clamped, so -5 becomes 0.
        int lineWidth = Math.max(0, this.width);
        // Single-line text is ellipsized up front to fit the available width.
        CharSequence ellipsized = this.maxLines == 1
                ? TextUtils.ellipsize(text, this.paint, lineWidth, this.ellipsizeAt)
                : text;
        // Keeps the range inside the shortened text: with 20 characters ellipsized to 8 and end at
        // 20, end becomes 8.
        this.end = Math.min(ellipsized.length(), this.end);
        // The switch to ALIGN_OPPOSITE stays in the field for later builds.
        if (this.rtl && this.maxLines == 1) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder b = StaticLayout.Builder.obtain(ellipsized, 0, this.end, this.paint, lineWidth);
        b.setAlignment(this.alignment);
        b.setIncludePad(this.includePad);
        b.setTextDirection(this.rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (this.ellipsizeAt != null) {
            b.setEllipsize(this.ellipsizeAt);
        }
        b.setMaxLines(this.maxLines);
        // Spacing is only set when it differs from the defaults of 0 added and a multiplier of 1.
        if (this.lineSpacingAdd != 0.0f || this.lineSpacingMultiplier != 1.0f) {
            b.setLineSpacing(this.lineSpacingAdd, this.lineSpacingMultiplier);
        }
        // Hyphenation only applies when more than one line is allowed.
        if (this.maxLines > 1) {
            b.setHyphenationFrequency(this.hyphenationFrequency);
        }
        // host must be an InputLayoutHost whose target is a TextInputLayout, or these casts throw.
        if (this.host != null) {
            // Reuse the break strategy of the input layout's text field.
            TextInputLayout layout = (TextInputLayout) ((InputLayoutHost) this.host).target;
            b.setBreakStrategy(layout.D.getBreakStrategy());
        }
        return b.build();
    }

    public TextLayoutBuilder(CharSequence charSequence, TextPaint textPaint, int i) {
        this.text = charSequence;
        this.paint = textPaint;
        this.width = i;
        this.end = charSequence.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.lineSpacingAdd = 0.0f;
        this.lineSpacingMultiplier = 1.0f;
        this.hyphenationFrequency = 1;
        this.includePad = true;
        this.ellipsizeAt = null;
    }
}
