/*
 * Saved view state that adds a checked flag after the base state, written as 1 or 0 and read back
 * at the same position by the kind-0 creator.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import viewstate.BaseSavedState;

public final class SavedState extends BaseSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreators(0);
    public boolean checked;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            SavedState.class.getClassLoader();
        }
        this.checked = parcel.readInt() == 1;
    }

    @Override // viewstate.BaseSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.checked ? 1 : 0);
    }


    /**
     * Builds state for saving from a super state, with checked starting false until it is set.
     */
    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
