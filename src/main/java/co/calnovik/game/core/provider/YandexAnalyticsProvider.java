/*
 * Sends events and errors to YandexMetrica. start activates it with the config's API key. Events
 * then go by name with their Map fields, and errors go with their message and throwable, whereas
 * the base class drops errors.
 */
package co.calnovik.game.core.provider;

import android.content.Context;

import co.calnovik.game.core.analytics.event.AnalyticsEvent;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class YandexAnalyticsProvider extends AnalyticsProvider {
    public static String[] REQUIRED_CLASSES = {"com.yandex.metrica.YandexMetrica"};

    @Override
    protected void start(Context context, String apiKey) {
        YandexMetrica.activate(context, YandexMetricaConfig.newConfigBuilder(apiKey).build());
    }

    @Override
    public void reportEvent(AnalyticsEvent event) {
        YandexMetrica.reportEvent(event.getEventName(), event.toMap());
    }

    @Override
    public void reportError(String errorMessage, Throwable error) {
        YandexMetrica.reportError(errorMessage, error);
    }
}
