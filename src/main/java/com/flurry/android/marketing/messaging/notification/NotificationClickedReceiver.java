/*
 * Reacts to a notification-click broadcast by taking the FlurryMessage out of the received intent
 * and deciding how the click is handled. The decision runs inside an ea callback that is passed to
 * en.a. If there is no FlurryMessagingListener, or its onNotificationClicked returns false,
 * openMessage starts an activity for the message. openMessage prefers the message's click action
 * and otherwise falls back to the app's launcher intent, attaching the message as the
 * flurryMessage extra.
 */
package com.flurry.android.marketing.messaging.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.marketing.messaging.FlurryMessagingListener;
import com.flurry.sdk.cx;
import com.flurry.sdk.dh;
import com.flurry.sdk.ea;
import com.flurry.sdk.ek;
import com.flurry.sdk.en;
import com.flurry.sdk.eo;

import java.util.Locale;

public final class NotificationClickedReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_CLICKED_ACTION = "com.flurry.android.marketing.NOTIFICATION_CLICKED";
    public static final String kLogTag = "NotificationClickedReceiver";

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // A null result ends handling here, so nothing is opened and ek.b is never reached for
        // intents that carry no message.
        final FlurryMessage message = eo.a(intent);
        if (message == null) {
            cx.a(kLogTag, "No flurry message receive in clicked receiver.");
            return;
        }
        dh.a().b();
        en.a(new ea() {
            @Override
            public final void a() {
                FlurryMessagingListener listener = ek.a();
                // A true return means the listener took the click, so the default open is skipped;
                // false, or no listener at all, falls through to openMessage.
                if (listener == null || !listener.onNotificationClicked(message)) {
                    openMessage(context, message);
                }
            }
        });
        // Reached for every non-null message, whatever the listener later answers.
        ek.b(message);
    }

    /**
     * Starts the message's click action if it resolves to an activity, otherwise the app's launcher intent;
     * false when neither exists.
     */
    static boolean openMessage(Context context, FlurryMessage message) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(context.getPackageName());
        String clickAction = message.getClickAction();
        Intent resolvedClickIntent = null;
        // A null or empty click action skips resolution and leaves the launcher intent in place.
        if (TextUtils.isEmpty(clickAction)) {
            cx.a("ParsingUtil", "No click action specified, opening default launcher intent.");
        } else {
            Intent clickIntent = new Intent(clickAction);
            // An action that no activity handles is only logged, so the launcher intent stays as
            // the fallback and the click opens the app's main activity.
            if (clickIntent.resolveActivity(packageManager) == null) {
                cx.b("ParsingUtil",
                        String.format(Locale.getDefault(),
                        "The specified 'click_action',%s, does resolve to an intent'", clickAction));
            } else {
                cx.a(Log.DEBUG, "ParsingUtil", "Valid click action!");
                resolvedClickIntent = clickIntent;
            }
        }
        if (resolvedClickIntent != null) {
            launchIntentForPackage = resolvedClickIntent;
        }
        // Without a resolving click action or a launcher activity, there is nothing to open.
        if (launchIntentForPackage == null) {
            // onReceive's callback ignores this result, so a click with nowhere to go is silently
            // dropped.
            return false;
        }
        launchIntentForPackage.putExtra("flurryMessage", message);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context such as a receiver; setFlags also clears any flags already on the intent.
        launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntentForPackage);
        return true;
    }
}
