package app.tasks;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.elrenix.svust.student.ExamsActivity;

import java.util.Comparator;

import app.admin.ui2.MultiActionHandler;

import ranking.Scorer;

/**
 * Comparator whose ordering rule is chosen by kind. Source holds the object that rule needs, and
 * its type must match the kind.
 */
public final class ItemComparator implements Comparator {
    public final int kind;
    public final Object source;

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int compareTo;
        switch (this.kind) {
            case 0:
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.source;
                MaterialButton materialButton = (MaterialButton) obj;
                MaterialButton materialButton2 = (MaterialButton) obj2;
                // Kind 0 orders buttons by x (false before true), then by pressed state (unpressed
                // first), then by child index in the group. Ties therefore keep layout order.
                compareTo = Boolean.valueOf(materialButton.x).compareTo(Boolean.valueOf(materialButton2.x));
                if (compareTo == 0) {
                    Boolean valueOf = Boolean.valueOf(materialButton.isPressed());
                    compareTo = valueOf.compareTo(Boolean.valueOf(materialButton2.isPressed()));
                    if (compareTo == 0) {
                        return Integer.compare(materialButtonToggleGroup.indexOfChild(materialButton), materialButtonToggleGroup.indexOfChild(materialButton2));
                    }
                }
                break;
            case 1:
                MultiActionHandler multiActionHandler = (MultiActionHandler) this.source;
                int mode = ExamsActivity.DEFAULT_MODE;
                // Kind 1 delegates entirely to the handler, whose result must be a Number.
                return ((Number) multiActionHandler.invoke(obj, obj2)).intValue();
            default:
                Scorer scorer = (Scorer) this.source;
                // Arguments are reversed, so higher scores sort first. For example, scores 5 and 9
                // give 9 - 5 = 4, placing the 9-scored item ahead.
                return scorer.score(obj2) - scorer.score(obj);
        }
        return compareTo;
    }

    public ItemComparator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }
}
