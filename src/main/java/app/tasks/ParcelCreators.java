/*
 * Rebuilds saved view states from a Parcel, choosing the concrete type by kind: 0 is SavedState, 1
 * to 10 are the other imported state classes, and any other value is BehaviorSavedState. Both
 * createFromParcel overloads and newArray switch on the same mapping, so a new kind must be added
 * to all three. The one-argument overload passes a null class loader into each constructor, and
 * the two-argument overload passes the caller's loader through. SavedState, for one, stores an
 * instance with kind 0 as its CREATOR.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.w_2;

import behavior.BehaviorSavedState;
import coordinator.CoordinatorSavedState;
import navigation.NavigationSavedState;
import pager.PagerSavedState;
import panels.PanelSavedState;
import recycler.ListSavedState;
import tabs.TabSavedState;
import textinput.InputSavedState;
import viewstate.BaseSavedState;
import widgets.WidgetSavedState;

public final class ParcelCreators implements Parcelable.ClassLoaderCreator {
    /**
     * Set once at construction, it chooses the type in every switch below.
     */
    public final int kind;


    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                return new SavedState(parcel, (ClassLoader) null);
            case 1:
                return new w_2(parcel, null);
            case 2:
                // The constructor reads the superclass state first. The three extra fields are
                // then read in this exact order, which must match the order in which they were
                // written, or each read takes the wrong bytes.
                PagerSavedState pagerState = new PagerSavedState(parcel, null);
                pagerState.viewId = parcel.readInt();
                pagerState.currentItem = parcel.readInt();
                pagerState.adapterState = parcel.readParcelable(null);
                return pagerState;
            case 3:
                return new CoordinatorSavedState(parcel, null);
            case 4:
                return new PanelSavedState(parcel, null);
            case 5:
                return new WidgetSavedState(parcel, null);
            case 6:
                return new ListSavedState(parcel, null);
            case 7:
                return new NavigationSavedState(parcel, null);
            case 8:
                // The result is a shared instance, so it is returned only when the stored super
                // state is null. Any non-null value is rejected with IllegalStateException.
                Parcelable readParcelable = parcel.readParcelable(null);
                if (readParcelable != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return BaseSavedState.EMPTY_STATE;
            case 9:
                return new InputSavedState(parcel, null);
            case 10:
                return new TabSavedState(parcel, null);
            // Every kind outside 0 to 10 falls through to BehaviorSavedState.
            default:
                return new BehaviorSavedState(parcel, null);
        }
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                return new SavedState(parcel, classLoader);
            case 1:
                return new w_2(parcel, classLoader);
            case 2:
                PagerSavedState pagerState = new PagerSavedState(parcel, classLoader);
                pagerState.viewId = parcel.readInt();
                pagerState.currentItem = parcel.readInt();
                pagerState.adapterState = parcel.readParcelable(classLoader);
                return pagerState;
            case 3:
                return new CoordinatorSavedState(parcel, classLoader);
            case 4:
                return new PanelSavedState(parcel, classLoader);
            case 5:
                return new WidgetSavedState(parcel, classLoader);
            case 6:
                return new ListSavedState(parcel, classLoader);
            case 7:
                return new NavigationSavedState(parcel, classLoader);
            case 8:
                // This is the same check as in the one-argument overload, with the branches
                // inverted and the caller's loader used for the read.
                Parcelable readParcelable = parcel.readParcelable(classLoader);
                if (readParcelable == null) {
                    return BaseSavedState.EMPTY_STATE;
                }
                throw new IllegalStateException("superState must be null");
            case 9:
                return new InputSavedState(parcel, classLoader);
            case 10:
                return new TabSavedState(parcel, classLoader);
            default:
                return new BehaviorSavedState(parcel, classLoader);
        }
    }


    public ParcelCreators(int kind) {
        this.kind = kind;
    }

    /**
     * The array element types mirror createFromParcel case by case, with case 8 using the base
     * state type.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new SavedState[size];
            case 1:
                return new w_2[size];
            case 2:
                return new PagerSavedState[size];
            case 3:
                return new CoordinatorSavedState[size];
            case 4:
                return new PanelSavedState[size];
            case 5:
                return new WidgetSavedState[size];
            case 6:
                return new ListSavedState[size];
            case 7:
                return new NavigationSavedState[size];
            case 8:
                return new BaseSavedState[size];
            case 9:
                return new InputSavedState[size];
            case 10:
                return new TabSavedState[size];
            default:
                return new BehaviorSavedState[size];
        }
    }
}
