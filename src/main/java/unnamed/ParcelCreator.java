/*
 * A Parcelable creator for four safe-parcel types, picked by kind: 17 builds a StringPair, 5 a
 * PayloadParcel wrapping an OptionsParcel, 12 an OptionsParcel, and any other kind a
 * FloatArrayParcelable. After the object header is validated, each field is read into the slot for
 * its id. The object is built only once the end is reached and verified.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the safe parcels written under the ids their writeToParcel gives; kind picks which. */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        Object[] fields = new Object[6];
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int id = SafeParcelReader.getFieldId(header);
            // kind * 10 + id keys the field; for example, kind 12 with id 4 gives 124, a float.
            // Ids not listed for the kind are skipped and leave their slot null.
            switch (kind * 10 + id) {
                case 171, 172 -> fields[id] = SafeParcelReader.createString(in, header);
                case 51 -> fields[id] = SafeParcelReader.createParcelable(in, header, OptionsParcel.CREATOR);
                case 121, 123, 125 -> fields[id] = SafeParcelReader.readBoolean(in, header);
                case 122 -> fields[id] = SafeParcelReader.createByteArray(in, header);
                case 124 -> fields[id] = SafeParcelReader.readFloat(in, header);
                case 141 -> fields[id] = SafeParcelReader.createFloatArray(in, header);
                default -> SafeParcelReader.skipUnknownField(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        switch (kind) {
            case 17:
                return new StringPair((String) fields[1], (String) fields[2]);
            case 5:
                return new PayloadParcel((OptionsParcel) fields[1]);
            case 12:
                // Autoboxed booleans are the cached Boolean.TRUE or Boolean.FALSE, so the identity
                // test works, and a missing flag reads false. A missing float reads 0.
                return new OptionsParcel(fields[1] == Boolean.TRUE, (byte[]) fields[2], fields[3] == Boolean.TRUE, fields[4] == null ? 0f : (Float) fields[4], fields[5] == Boolean.TRUE);
            default:
                // Kind 14 reads its float array at id 1 (key 141); any other kind that lands here
                // gets a null array.
                return new FloatArrayParcelable((float[]) fields[1]);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 17:
                return new StringPair[size];
            case 5:
                return new PayloadParcel[size];
            case 12:
                return new OptionsParcel[size];
            default:
                return new FloatArrayParcelable[size];
        }
    }
}
