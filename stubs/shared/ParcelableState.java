// Stand-in for an androidx view SavedState: a view's saved Bundle on top of its parent's state.
package shared;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import parcel.ParcelCreator;

public final class ParcelableState extends AbsSavedState {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(1);

    public Bundle values;

    public ParcelableState(Parcelable superState) {
        super(superState);
    }

    public ParcelableState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.values = parcel.readBundle(classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeBundle(this.values);
    }
}
