// Stand-in for the Flutter Firebase messaging plugin's background service, of which only d (enqueue
// a message's intent for background processing, with its priority) is called; it keeps each one.
package io.flutter.plugins.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterFirebaseMessagingBackgroundService {
    /** Each entry is {intent, high priority}. */
    public static final List<Object[]> enqueued = new CopyOnWriteArrayList<>();

    public static void d(Context context, Intent intent, boolean isHighPriority) {
        enqueued.add(new Object[] {intent, isHighPriority});
    }
}
