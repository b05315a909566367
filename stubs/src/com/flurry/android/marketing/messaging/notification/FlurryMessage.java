// Stand-in for the Flurry messaging SDK pieces that NotificationClickedReceiver uses, which this build
// cannot get under these names; only the called members.
package com.flurry.android.marketing.messaging.notification;

import java.io.Serializable;

/** A notification message; its click action names the activity that a click opens. */
public class FlurryMessage implements Serializable {
    private final String clickAction;

    public FlurryMessage(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getClickAction() {
        return clickAction;
    }
}
