/*
 * Carries a sequence number and a start and end time in milliseconds across a Parcel in the
 * safe-parcel field layout.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimeRangeParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<TimeRangeParcelable> CREATOR = new ParcelableCreators((byte)14);

    public final long startMillis;
    public final int sequence;
    public final long endMillis;

    public TimeRangeParcelable(int sequence, long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.sequence = sequence;
        this.endMillis = endMillis;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields go out as ids 1, 2 and 3 with sizes 8, 4 and 8 bytes, for start, sequence and
        // end. Every write must sit between begin and finish, which closes the header opened here.
        int header = SafeParcelHelper.begin(parcel, 20293);
        SafeParcelHelper.writeFieldHeader(parcel, 1, 8);
        parcel.writeLong(this.startMillis);
        SafeParcelHelper.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.sequence);
        SafeParcelHelper.writeFieldHeader(parcel, 3, 8);
        parcel.writeLong(this.endMillis);
        SafeParcelHelper.finish(parcel, header);
    }
}
