/*
 * Nests one OptionsParcel as field 1 of a safe-parcel object. The write flags it receives are
 * passed on unchanged to the nested parcelable.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayloadParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PayloadParcel> CREATOR = new ParcelCreator(5);
    public final OptionsParcel payload;

    public PayloadParcel(OptionsParcel optionsParcel) {
        this.payload = optionsParcel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The nested OptionsParcel's own header and fields end up inside this object's header.
        ParcelWriter.writeParcelable(parcel, 1, this.payload, flags);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
