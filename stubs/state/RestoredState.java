// Stand-in for an androidx view-group SavedState: the saved states of its children by view id,
// on top of the parent's state.
package state;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.customview.view.AbsSavedState;

import parcel.ParcelCreator;

public final class RestoredState extends AbsSavedState {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(2);

    public SparseArray<Parcelable> childStates;

    public RestoredState(Parcelable superState) {
        super(superState);
    }

    public RestoredState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.childStates = parcel.readSparseArray(classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeSparseArray((SparseArray) this.childStates);
    }
}
