// Stand-in for the Flurry messaging SDK pieces that NotificationClickedReceiver uses, which this build
// cannot get under these names; only the called members.
package com.flurry.sdk;

import android.util.Log;

import com.flurry.android.marketing.messaging.FlurryMessagingListener;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;

/** Flurry messaging: the app's listener, none here, and the click report, logged. */
public final class ek {
    public static FlurryMessagingListener a() {
        return null;
    }

    public static void b(FlurryMessage message) {
        Log.i("FlurryMessaging", "Notification clicked, click action: " + message.getClickAction());
    }
}
