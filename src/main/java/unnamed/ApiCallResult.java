/*
 * Abstract base for the outcome of one API call, tagged with an int type fixed at construction.
 * Subclasses decide the required features, the feature version and whether to auto-resolve for a
 * ClientRequest, run the call through doExecute, and report results through notifyListener,
 * onException or onFailure.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public abstract class ApiCallResult {

    public final int type;

    public ApiCallResult(int type) {
        this.type = type;
    }

    /**
     * Builds a REMOTE_EXCEPTION Status whose message is the exception's simple class name, ": ",
     * then its localized message; a DeadObjectException with no message gives
     * "DeadObjectException: null".
     */
    public static Status toStatus(RemoteException remoteException) {
        StringBuilder sb = new StringBuilder();
        sb.append(remoteException.getClass().getSimpleName());
        sb.append(": ");
        sb.append(remoteException.getLocalizedMessage());
        return new Status(CommonStatusCodes.REMOTE_EXCEPTION, sb.toString());
    }

    public abstract Feature[] getRequiredFeatures(ClientRequest request);

    public abstract boolean shouldAutoResolve(ClientRequest request);

    public abstract int getFeatureVersion(ClientRequest request);

    public abstract void doExecute(ClientRequest request) throws DeadObjectException;

    public abstract void notifyListener(ApiResultCallback resultCallback, boolean flag);

    public abstract void onException(Exception exc);

    public abstract void onFailure(Status status);
}
