// Stand-in for the Flurry messaging SDK pieces that NotificationClickedReceiver uses, which this build
// cannot get under these names; only the called members.
package com.flurry.sdk;

import android.util.Log;

/** Flurry's log. */
public final class cx {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void a(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
