/*
 * Serializes five option values as a safe-parcel object with field ids 1 to 5 in declaration
 * order. Booleans are written as int 1 or 0 and the float as itself, each behind a 4-byte header.
 * The byte array goes through writeByteArray as field 2.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class OptionsParcel extends AbstractSafeParcelable {
    /**
     * Reading back goes through a ParcelCreator built with 12, which has to use the same field
     * ids.
     */
    public static final Parcelable.Creator<OptionsParcel> CREATOR = new ParcelCreator(12);
    public final boolean active;
    public final byte[] bytes;
    public final boolean cached;
    public final float ratio;
    public final boolean verified;

    public OptionsParcel(boolean active, byte[] bytes, boolean cached, float ratio, boolean verified) {
        this.active = active;
        this.bytes = bytes;
        this.cached = cached;
        this.ratio = ratio;
        this.verified = verified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field write must fall between this call and finishObjectHeader, which needs the
        // returned position.
        int headerPosition = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.active ? 1 : 0);
        ParcelWriter.writeByteArray(dest, 2, this.bytes);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(this.cached ? 1 : 0);
        ParcelWriter.writeHeader(dest, 4, 4);
        dest.writeFloat(this.ratio);
        ParcelWriter.writeHeader(dest, 5, 4);
        dest.writeInt(this.verified ? 1 : 0);
        ParcelWriter.finishObjectHeader(dest, headerPosition);
    }
}
