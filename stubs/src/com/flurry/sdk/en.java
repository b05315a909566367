// Stand-in for the Flurry messaging SDK pieces that NotificationClickedReceiver uses, which this build
// cannot get under these names; only the called members.
package com.flurry.sdk;

/** Runs Flurry's tasks; this stand-in runs each at once on the calling thread. */
public final class en {
    public static void a(ea task) {
        task.a();
    }
}
