// Stand-in for the Flurry messaging SDK pieces that NotificationClickedReceiver uses, which this build
// cannot get under these names; only the called members.
package com.flurry.sdk;

/** A task that en runs. */
public interface ea {
    void a();
}
