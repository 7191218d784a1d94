package unnamed;

import android.os.Bundle;

/** A request to Google Play services: its id, what it asks for, its data and its kind (0: one-way). */
public final class IpcRequest {
    public final int id;
    public final int what;
    public final Bundle data;
    public final int kind;

    public IpcRequest(int id, int what, Bundle data, int kind) {
        this.id = id;
        this.what = what;
        this.data = data;
        this.kind = kind;
    }
}
