/*
 * Stand-in for Firebase (a Google service, not served here): initializeApp has nothing to start.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
