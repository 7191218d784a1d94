/*
 * Wraps a float array as a safe parcelable. writeToParcel nests the array as field 1 inside an
 * object header that is finished after the field is written.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class FloatArrayParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FloatArrayParcelable> CREATOR = new ParcelCreator(14);
    public final float[] values;

    public FloatArrayParcelable(float[] values) {
        this.values = values;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        float[] values = this.values;
        // A null array writes no field at all, leaving only the empty object header.
        if (values != null) {
            int fieldStart = ParcelWriter.beginHeader(dest, 1);
            dest.writeFloatArray(values);
            ParcelWriter.finishHeader(dest, fieldStart);
        }
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
