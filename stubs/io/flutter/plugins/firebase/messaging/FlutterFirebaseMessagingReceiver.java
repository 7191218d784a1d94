// Stand-in for the Flutter Firebase messaging plugin's broadcast receiver, of which only its map of
// received notifications (a) is read.
package io.flutter.plugins.firebase.messaging;

import java.util.HashMap;

public class FlutterFirebaseMessagingReceiver {
    public static final HashMap a = new HashMap();
}
