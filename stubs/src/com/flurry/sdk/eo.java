// Stand-in for the Flurry messaging SDK pieces that NotificationClickedReceiver uses, which this build
// cannot get under these names; only the called members.
package com.flurry.sdk;

import android.content.Intent;

import com.flurry.android.marketing.messaging.notification.FlurryMessage;

/** Reads the message that a notification's click intent carries. */
public final class eo {
    public static FlurryMessage a(Intent intent) {
        return (FlurryMessage) intent.getSerializableExtra("flurryMessage");
    }
}
