/*
 * Holds two strings, a TimerMode, start and end times, a flag, a tag, a timeout and three Marker
 * references. It writes them to a Parcel as a header-framed run of numbered fields. Reading back
 * is left to CREATOR, so its field numbers and types must match the ones written here. Besides the
 * all-fields constructor, a copy constructor takes every field from another instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends SavedStateBase {
    public String text;
    public String label;
    public TimerMode mode;
    public long startTime;
    public boolean enabled;
    public String tag;
    public final Marker first;
    public long endTime;
    public Marker second;
    public final long timeout;
    public final Marker third;

    public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelableCreator((byte) 16);

    public ParcelableState(ParcelableState other) {
        // The source goes through checkNotNull before any of its fields is read.
        ArgumentChecks.checkNotNull(other);

        // Only references are copied, so the Markers and the TimerMode are shared with the source
        // instance.
        this.text = other.text;
        this.label = other.label;
        this.mode = other.mode;
        this.startTime = other.startTime;
        this.enabled = other.enabled;
        this.tag = other.tag;
        this.first = other.first;
        this.endTime = other.endTime;
        this.second = other.second;
        this.timeout = other.timeout;
        this.third = other.third;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field numbers run from 2 to 12 in declaration order. finishHeader closes this header
        // after field 12, so any new field must be written before that call.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, text);
        ParcelWriter.writeString(parcel, 3, label);
        ParcelWriter.writeParcelable(parcel, 4, mode, flags);

        long startTime = this.startTime;
        // Primitive fields write their own size header: 8 bytes for each long, and 4 for the
        // boolean, which is stored as int 1 or 0.
        ParcelWriter.writeSizeHeader(parcel, 5, 8);
        parcel.writeLong(startTime);

        int enabled = this.enabled ? 1 : 0;
        ParcelWriter.writeSizeHeader(parcel, 6, 4);
        parcel.writeInt(enabled);

        ParcelWriter.writeString(parcel, 7, tag);
        ParcelWriter.writeParcelable(parcel, 8, this.first, flags);

        long endTime = this.endTime;
        ParcelWriter.writeSizeHeader(parcel, 9, 8);
        parcel.writeLong(endTime);

        ParcelWriter.writeParcelable(parcel, 10, second, flags);

        long timeout = this.timeout;
        ParcelWriter.writeSizeHeader(parcel, 11, 8);
        parcel.writeLong(timeout);

        ParcelWriter.writeParcelable(parcel, 12, third, flags);
        ParcelWriter.finishHeader(parcel, header);
    }

    public ParcelableState(String text, String label, TimerMode mode, long startTime, boolean enabled, String tag,
                           Marker first, long endTime, Marker second, long timeout, Marker third) {
        this.text = text;
        this.label = label;
        this.mode = mode;
        this.startTime = startTime;
        this.enabled = enabled;
        this.tag = tag;
        this.first = first;
        this.endTime = endTime;
        this.second = second;
        this.timeout = timeout;
        this.third = third;
    }
}
