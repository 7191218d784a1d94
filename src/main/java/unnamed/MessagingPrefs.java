/*
 * Keeps a proxy-retention flag in sync with a remote service over IPC. setProxyRetention does
 * nothing below API 29 or when the stored flag already equals the request. Otherwise it sends an
 * IPC request if the service's version code is high enough, or builds an already failed task if it
 * is not. In both cases the task's result goes to a ProxyRetentionListener through an
 * InlineExecutor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import java.io.IOException;

public abstract class MessagingPrefs {
    public static SharedPreferences getPreferences(Context context) {
        // The application context is used when there is one, so every component reaches the same
        // preferences file; the given context is used when it is null.
        Context targetContext = context.getApplicationContext();
        if (targetContext == null) {
            targetContext = context;
        }
        return targetContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public static void setProxyRetention(Context context, ClientHolder client, boolean proxyRetention) {
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        SharedPreferences sharedPreferences = getPreferences(context);
        // A missing entry never counts as a match, so the first call always goes on to the
        // request.
        if (sharedPreferences.contains("proxy_retention")) {
            if (sharedPreferences.getBoolean("proxy_retention", false) == proxyRetention) {
                return;
            }
        }
        CloudRpc rpc;
        ResultTask task;
        if (((CloudRpc) client.value).metadata.versionCode() >= 241100000) {
            int requestId;
            rpc = (CloudRpc) client.value;
            Bundle bundle = new Bundle();
            bundle.putBoolean("proxy_retention", proxyRetention);
            IpcClient ipcClient = IpcClient.getInstance(rpc.context);
            // Reading and incrementing the ID under the client's lock gives concurrent callers
            // distinct request IDs.
            synchronized (ipcClient) {
                requestId = ipcClient.nextRequestId;
                ipcClient.nextRequestId++;
            }
            task = ipcClient.send(new IpcRequest(requestId, 4, bundle, 0));

        } else {
            // Older service versions get a task that has already failed with
            // SERVICE_NOT_AVAILABLE, so the listener still runs.
            task = ResultTasks.forError(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        task.addListener(new InlineExecutor(), new ProxyRetentionListener(context, proxyRetention));
    }
}
