/*
 * Holds a route's five strings and two positions, written as one safe-parcel object. The strings
 * take field ids 1 to 5, and start and end follow as nested parcelables with ids 6 and 7.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class RouteParcel extends AbstractSafeParcelable {
    /**
     * Parcels are read back through an ObjectCreator built with 6, which has to follow the same
     * field ids.
     */
    public static final Parcelable.Creator<RouteParcel> CREATOR = new ObjectCreator(6);
    public final String name;
    public final String type;
    public final String key;
    public final String label;

    public final String description;
    public final Position start;
    public final Position end;

    public RouteParcel(String nameValue, String typeValue, String keyValue, String labelValue, String descriptionValue, Position startPosition, Position endPosition) {
        name = nameValue;
        type = typeValue;
        key = keyValue;
        label = labelValue;
        description = descriptionValue;
        start = startPosition;
        end = endPosition;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The returned position is needed by finishObjectHeader, so all seven fields must be
        // written between the two calls.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, name);
        ParcelWriter.writeString(parcel, 2, type);
        ParcelWriter.writeString(parcel, 3, key);
        ParcelWriter.writeString(parcel, 4, label);
        ParcelWriter.writeString(parcel, 5, description);
        // The write flags are passed on to each nested position as they arrived.
        ParcelWriter.writeParcelable(parcel, 6, start, flags);
        ParcelWriter.writeParcelable(parcel, 7, end, flags);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
