package unnamed;

import android.content.Context;

/** The one client per process that sends requests to Google Play services, each with its own id. */
public final class IpcClient {
    private static IpcClient instance;
    public final Context context;
    public int nextRequestId = 1;

    public IpcClient(Context context) {
        this.context = context;
    }

    public static synchronized IpcClient getInstance(Context context) {
        if (instance == null) {
            instance = new IpcClient(context.getApplicationContext());
        }
        return instance;
    }

    /** A one-way request is done once Play services has taken it. */
    public ResultTask send(IpcRequest request) {
        CompletableTask task = new CompletableTask();
        PlayServices.receive(request);
        task.setResult(null);
        return task;
    }
}
