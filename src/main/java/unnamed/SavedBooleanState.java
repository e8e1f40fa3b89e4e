/*
 * Saved view state that adds one boolean to the base parcelable state and stores it in a Parcel as
 * the int 1 or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedBooleanState extends ParcelableState {
    public static final Parcelable.Creator<SavedBooleanState> CREATOR = new SavedStateCreator((byte) 1);
    public boolean enabled;

    public SavedBooleanState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            SavedBooleanState.class.getClassLoader();
        }
        // Runs after the base state is read, which mirrors writeToParcel; only 1 reads as true, so
        // any other int reads as false.
        this.enabled = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        super.writeToParcel(parcel, n);
        // Must stay after the base write so the read order matches.
        parcel.writeInt(this.enabled ? 1 : 0);
    }

    public SavedBooleanState(Parcelable parcelable) {
        super(parcelable);
    }
}
