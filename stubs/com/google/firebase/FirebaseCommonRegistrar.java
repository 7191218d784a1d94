// Stand-in for Firebase Common's component registrar (com.google.firebase:firebase-common), of which
// only the installer-name helper is called.
package com.google.firebase;

public class FirebaseCommonRegistrar {

    /** Makes an installer package name safe as a version value: spaces and slashes become '_'. */
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
