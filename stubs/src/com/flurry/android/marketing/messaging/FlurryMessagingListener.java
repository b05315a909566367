// Stand-in for the Flurry messaging SDK pieces that NotificationClickedReceiver uses, which this build
// cannot get under these names; only the called members.
package com.flurry.android.marketing.messaging;

import com.flurry.android.marketing.messaging.notification.FlurryMessage;

/** The app's listener; returning true means it handled the click itself. */
public interface FlurryMessagingListener {
    boolean onNotificationClicked(FlurryMessage message);
}
