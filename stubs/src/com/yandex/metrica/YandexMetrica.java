// Stand-in for the Yandex analytics SDK's entry class, which is not served to this build; it only logs what
// it gets. Only the members that YandexAnalyticsProvider calls.
package com.yandex.metrica;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class YandexMetrica {
    private static final String TAG = "YandexMetrica";

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i(TAG, "activate " + context.getPackageName() + " with key " + config.getApiKey());
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.i(TAG, "reportEvent " + eventName + " " + attributes);
    }

    public static void reportError(String message, Throwable error) {
        Log.i(TAG, "reportError " + message + " " + error);
    }
}
