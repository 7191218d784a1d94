/*
 * A latitude and longitude pair that writes itself as a safe parcel. ObjectCreator kind 7 reads it
 * back, mapping ids 1 and 2 to the two doubles.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** A point on a route: latitude and longitude, under ids 1 and 2. */
public final class Position extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Position> CREATOR = new ObjectCreator(7);
    public final double latitude;
    public final double longitude;

    public Position(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the object header with a size placeholder, which finishObjectHeader later fills
        // with the body's byte length.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        // A double has a fixed 8-byte size, so its header fits in one int: 1 | 8 << 16.
        ParcelWriter.writeHeader(parcel, 1, 8);
        parcel.writeDouble(latitude);
        ParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeDouble(longitude);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
