package app.tasks;

import java.util.Comparator;

import app.admin.ui2.MultiActionHandler;

/**
 * Comparator whose ordering rule is chosen by kind (1: the exams order of ExamsActivity). Source
 * holds the object that rule needs, and its type must match the kind.
 */
public final class ItemComparator implements Comparator {
    public final int kind;
    public final Object source;

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                MultiActionHandler multiActionHandler = (MultiActionHandler) this.source;
                // Kind 1 delegates entirely to the handler, whose result must be a Number.
                return ((Number) multiActionHandler.invoke(obj, obj2)).intValue();
            default:
                return 0;
        }
    }

    public ItemComparator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }
}
