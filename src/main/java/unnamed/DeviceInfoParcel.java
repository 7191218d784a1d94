/*
 * Carries nine values (three ints, two longs, two strings and two more ints) and writes them as a
 * safe-parcel object. Field ids run 1 to 9 in declaration order, and reading back goes through the
 * CREATOR, a VersionInfoCreator built with 14.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceInfoParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DeviceInfoParcel> CREATOR = new VersionInfoCreator(14);
    public final int major;
    public final int minor;
    public final int patch;
    public final long startMillis;
    public final long endMillis;
    public final String tag;
    public final String message;
    public final int level;
    public final int flags;

    public DeviceInfoParcel(int major, int minor, int patch, long startMillis, long endMillis, String tag, String message, int level, int flags) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.tag = tag;
        this.message = message;
        this.level = level;
        this.flags = flags;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelFlags) {
        // The position returned here is what finishObjectHeader needs at the end, so every field
        // write must fall between these two calls.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each fixed-size field is a header with its field id and byte size, followed by the raw
        // value. The size is 4 for each int and 8 for each long, and it must match the write that
        // follows.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.major);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.minor);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.patch);
        ParcelWriter.writeHeader(parcel, 4, 8);
        parcel.writeLong(this.startMillis);
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.endMillis);
        // Strings are written with only a field id and no size, because their length isn't fixed.
        ParcelWriter.writeString(parcel, 6, this.tag);
        ParcelWriter.writeString(parcel, 7, this.message);
        ParcelWriter.writeHeader(parcel, 8, 4);
        parcel.writeInt(this.level);
        ParcelWriter.writeHeader(parcel, 9, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
