// Stand-in for the Flurry messaging SDK pieces that NotificationClickedReceiver uses, which this build
// cannot get under these names; only the called members.
package com.flurry.sdk;

/** Flurry's core; b wakes it for a click, and this stand-in has nothing to wake. */
public final class dh {
    private static final dh instance = new dh();

    public static dh a() {
        return instance;
    }

    public void b() {
    }
}
