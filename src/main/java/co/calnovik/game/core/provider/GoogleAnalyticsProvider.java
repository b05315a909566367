/*
 * Sends each event to Firebase Analytics by name, with its Bundle fields. start ignores the API
 * key and only takes the instance for the context, so reportEvent needs start to have run first or
 * firebaseAnalytics is null.
 */
package co.calnovik.game.core.provider;

import android.content.Context;

import co.calnovik.game.core.analytics.event.AnalyticsEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleAnalyticsProvider extends AnalyticsProvider {
    public static String[] REQUIRED_CLASSES = {"com.google.firebase.analytics.FirebaseAnalytics"};

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void start(Context context, String apiKey) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void reportEvent(AnalyticsEvent event) {
        firebaseAnalytics.logEvent(event.getEventName(), event.toBundle());
    }
}
