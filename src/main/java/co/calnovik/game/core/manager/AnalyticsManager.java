/*
 * Keeps a name-keyed map of analytics providers and forwards events and error reports to them. The
 * constructor registers each provider class whose required classes are present, creating it
 * reflectively. Later, loadProviders initializes the providers named in the runtime config's
 * analytics section. reportEvent fans out to every initialized provider that accepts the event
 * type, while reportError goes to the provider under one fixed key. Providers that are registered
 * but never initialized receive nothing.
 */
package co.calnovik.game.core.manager;

import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.analytics.event.AnalyticsEvent;
import co.calnovik.game.core.helper.LogHelper;
import co.calnovik.game.core.helper.Util;
import co.calnovik.game.core.provider.AnalyticsProvider;
import co.calnovik.game.core.provider.GoogleAnalyticsProvider;
import co.calnovik.game.core.provider.MetrixAnalyticsProvider;
import co.calnovik.game.core.provider.YandexAnalyticsProvider;
import co.calnovik.game.core.response.GeneralResponse;
import co.calnovik.game.core.response.analytic.AnalyticsConfigResponse;
import co.calnovik.game.core.response.analytic.AnalyticsProviderResponse;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    /**
     * Holds only providers whose dependencies were found and whose no-argument construction
     * succeeded. Keys are the names passed to registerProvider and must match the keys in the
     * config's provider map for initialization to find them.
     */
    private Map<String, AnalyticsProvider> providers = new HashMap<>();

    public AnalyticsManager() {
        registerProviders();
    }

    /**
     * Returns the registered provider for the name, initializing it with the config's entry the
     * first time. An unknown name yields null. A known name with no config entry also yields null
     * and leaves the provider uninitialized. An already initialized provider is returned as is,
     * without reading config.
     */
    private AnalyticsProvider initializeProvider(String providerName) {
        AnalyticsProvider provider = this.providers.get(providerName);
        if (provider != null && !provider.isInitialized()) {
            AnalyticsProviderResponse providerInfo = fetchProviderInfo(providerName);
            if (providerInfo == null) {
                LogHelper.d("AnalyticsManager", "Analytics provider info not found: " + providerName);
                return null;
            }
            provider.initialize(FenteNex.getFenteNexManager().getRuntimeInfoManager(), providerInfo);
            LogHelper.d("AnalyticsManager", "Initialized analytics provider: " + providerName);
        }
        return provider;
    }

    private void registerProviders() {
        registerProvider("Google", GoogleAnalyticsProvider.REQUIRED_CLASSES, GoogleAnalyticsProvider.class);
        registerProvider("Yandex", YandexAnalyticsProvider.REQUIRED_CLASSES, YandexAnalyticsProvider.class);
        registerProvider("Metrix", MetrixAnalyticsProvider.REQUIRED_CLASSES, MetrixAnalyticsProvider.class);
    }


    /**
     * Every required class is checked before giving up, so each missing class is logged, not only
     * the first. A null array counts as no requirements. Any exception from newInstance, such as a
     * missing public no-argument constructor, is logged and the provider is left out of the map.
     */
    private void registerProvider(String name, String[] requiredClasses, Class<? extends AnalyticsProvider> provider) {
        if (requiredClasses == null) {
            requiredClasses = new String[0];
        }
        boolean foundAllClasses = true;
        for (String className : requiredClasses) {
            if (!Util.isClassAvailable(className)) {
                LogHelper.e("AnalyticsManager", "Analytics class not found. provider: " + name + ", class: " + className);
                foundAllClasses = false;
            }
        }
        if (!foundAllClasses) {
            LogHelper.e("AnalyticsManager", "Analytics provider dependencies not found: " + name);
            return;
        }
        try {
            this.providers.put(name, provider.newInstance());
            LogHelper.d("AnalyticsManager", "Added analytics provider: " + name);
        } catch (Exception e) {
            LogHelper.e("AnalyticsManager", "Could not add analytics provider: " + name, e);
        }
    }

    /**
     * Returns null when the config has no provider map or no entry for the name.
     */
    private AnalyticsProviderResponse fetchProviderInfo(String providerName) {
        AnalyticsConfigResponse analyticsConfig = FenteNex.getFenteNexManager().getRuntimeInfoManager().getConfigManager().getConfig().getAnalyticsConfig();
        if (analyticsConfig.getProviders() == null) {
            return null;
        }
        return analyticsConfig.getProviders().get(providerName);
    }

    /**
     * Called by FenteNexManager once runtime info is ready, since the config only exists after
     * that. Config names with no registered provider are skipped, because initializeProvider finds
     * nothing for them.
     */
    void loadProviders() {
        GeneralResponse config = FenteNex.getFenteNexManager().getRuntimeInfoManager().getConfigManager().getConfig();
        if (config == null || config.getAnalyticsConfig() == null || config.getAnalyticsConfig().getProviders() == null) {
            LogHelper.e("AnalyticsManager", "Failed to initialize");
        } else {
            for (String providerName : config.getAnalyticsConfig().getProviders().keySet()) {
                initializeProvider(providerName);
            }
        }
        reportEvent(null);
        reportError(null, null);
    }

    /**
     * A null message makes this a no-op, while error may be null. Only the provider stored under
     * one fixed key receives errors, and only after it has been initialized.
     */
    public void reportError(String errorMessage, Throwable error) {

        if (errorMessage != null) {
            LogHelper.d("AnalyticsManager", "reportError() called with: message = [" + errorMessage + "], error = [" + error + "]");

            AnalyticsProvider provider = this.providers.get("Yandex");
            if (provider != null && provider.isInitialized()) {
                provider.reportError(errorMessage, error);
            }
        }
    }

    public void reportEvent(AnalyticsEvent event) {
        // A null event is ignored, and each provider decides through supportsEventType whether it
        // takes the event.
        if (event != null) {
            for (AnalyticsProvider provider : this.providers.values()) {
                if (provider.isInitialized() && provider.supportsEventType(event.getEventType())) {
                    provider.reportEvent(event);
                }
            }
        }
    }
}
