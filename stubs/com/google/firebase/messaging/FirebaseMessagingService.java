// Stand-in for Firebase's FirebaseMessagingService (com.google.firebase:firebase-messaging), of which
// only b (handle an intent) and a (finish an intent's work) are called; it keeps each intent.
package com.google.firebase.messaging;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseMessagingService {
    public final List<Intent> handled = new CopyOnWriteArrayList<>();
    public final List<Intent> finished = new CopyOnWriteArrayList<>();

    public void a(Intent intent) {
        finished.add(intent);
    }

    public void b(Intent intent) {
        handled.add(intent);
    }
}
