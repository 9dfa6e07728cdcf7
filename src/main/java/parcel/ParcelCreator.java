/*
 * Parcelable creator whose kind picks the type it produces: 0 for AbsSavedState, 1 for
 * ParcelableState, any other value for RestoredState. newArray and both createFromParcel variants
 * follow the same mapping; the class-loader variant passes its loader through, where the plain one
 * passes null.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import shared.ParcelableState;

import state.RestoredState;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new AbsSavedState[size];
            case 1:
                return new ParcelableState[size];
            default:
                return new RestoredState[size];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int type = this.kind;
        if (type == 0) {
            // A kind-0 parcel must carry a null super state, which yields the shared EMPTY_STATE;
            // a non-null one is rejected.
            if (parcel.readParcelable(null) == null) {
                return AbsSavedState.EMPTY_STATE;
            }
            throw new IllegalStateException("superState must be null");
        }
        if (type != 1) {
            return new RestoredState(parcel, null);
        }
        return new ParcelableState(parcel, null);
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        int type = this.kind;
        if (type == 0) {
            if (parcel.readParcelable(classLoader) == null) {
                return AbsSavedState.EMPTY_STATE;
            }
            throw new IllegalStateException("superState must be null");
        }
        if (type != 1) {
            return new RestoredState(parcel, classLoader);
        }
        return new ParcelableState(parcel, classLoader);
    }
}
