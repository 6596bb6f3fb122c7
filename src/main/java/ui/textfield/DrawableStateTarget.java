/*
 * Gives TextMeasurer a view's drawable state and a way to refresh it.
 */
package ui.textfield;

public interface DrawableStateTarget {
    int[] getState();

    boolean onStateChange(int[] iArr);

    void invalidateState();
}
