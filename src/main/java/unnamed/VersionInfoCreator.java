/*
 * Rebuilds a DeviceInfoParcel from a safe-parcel stream. The object header gives the end position,
 * and each field read before that point goes by its id into the array slot with the same index.
 * Unknown ids are skipped. The nine values are then passed to the constructor in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back a DeviceInfoParcel under the ids its writeToParcel gives. */
public final class VersionInfoCreator implements Parcelable.Creator {
    public final int kind;

    public VersionInfoCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // The arrays are sized so field ids index them directly. A field that never appears stays
        // 0 or null, and a repeated id keeps its last value.
        int[] ints = new int[10];
        long[] longs = new long[6];
        String[] strings = new String[8];
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int id = SafeParcelReader.getFieldId(header);
            switch (id) {
                case 1, 2, 3, 8, 9 -> ints[id] = SafeParcelReader.readInt(in, header);
                case 4, 5 -> longs[id] = SafeParcelReader.readLong(in, header);
                case 6, 7 -> strings[id] = SafeParcelReader.createString(in, header);
                default -> SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new DeviceInfoParcel(ints[1], ints[2], ints[3], longs[4], longs[5], strings[6], strings[7], ints[8], ints[9]);
    }

    @Override
    public Object[] newArray(int size) {
        return new DeviceInfoParcel[size];
    }
}
