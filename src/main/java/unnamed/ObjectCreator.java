/*
 * A Parcelable creator shared by three safe-parcel types, picked by kind: 6 builds a RouteParcel,
 * 7 a Position, and any other kind a StringPairParcelable. createFromParcel reads each field into
 * the slot for its id, then builds the object from the slots. newArray picks the array type the
 * same way.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back routes, their positions and string pairs under their writers' ids; kind picks which. */
public final class ObjectCreator implements Parcelable.Creator {
    public final int kind;

    public ObjectCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        Object[] fields = new Object[8];
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int id = SafeParcelReader.getFieldId(header);
            // The key joins kind and field id; for example, kind 7 with id 2 gives 72, a double.
            // Ids not listed for the kind are skipped and leave their slot null. Ids reach at most
            // 7, within the 8 slots.
            switch (kind * 10 + id) {
                case 61, 62, 63, 64, 65, 131, 132 -> fields[id] = SafeParcelReader.createString(in, header);
                case 66, 67 -> fields[id] = SafeParcelReader.createParcelable(in, header, Position.CREATOR);
                case 71, 72 -> fields[id] = SafeParcelReader.readDouble(in, header);
                default -> SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Fails if the read position is not exactly at the object's end given by its header.
        SafeParcelReader.ensureAtEnd(in, end);
        switch (kind) {
            case 6:
                return new RouteParcel((String) fields[1], (String) fields[2], (String) fields[3], (String) fields[4], (String) fields[5], (Position) fields[6], (Position) fields[7]);
            case 7:
                // A missing coordinate becomes 0.
                return new Position(fields[1] == null ? 0 : (Double) fields[1], fields[2] == null ? 0 : (Double) fields[2]);
            default:
                // Kind 13 reads strings at ids 1 and 2 (keys 131 and 132) into this pair.
                return new StringPairParcelable((String) fields[1], (String) fields[2]);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 6:
                return new RouteParcel[size];
            case 7:
                return new Position[size];
            default:
                return new StringPairParcelable[size];
        }
    }
}
