package co.calnovik.game.core.provider;

import android.content.Context;

import co.calnovik.game.core.analytics.event.AnalyticsEvent;
import co.calnovik.game.core.manager.RuntimeInfoManager;
import co.calnovik.game.core.response.analytic.AnalyticsProviderResponse;

import java.util.Collections;
import java.util.List;

/**
 * An analytics SDK that events are sent to. Subclasses have a public no-argument constructor and
 * name the SDK classes they call in a public static String[] REQUIRED_CLASSES.
 */
public abstract class AnalyticsProvider {
    private boolean initialized = false;
    /**
     * Empty until initialize runs, so no event type matches before then.
     */
    private List<String> eventTypes = Collections.emptyList();

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Starts the provider's SDK with its config entry, whose event types it then takes.
     */
    public void initialize(RuntimeInfoManager runtimeInfoManager, AnalyticsProviderResponse providerInfo) {
        // A config entry without eventTypes keeps the current list.
        if (providerInfo.getEventTypes() != null) {
            eventTypes = providerInfo.getEventTypes();
        }
        start(runtimeInfoManager.getContext(), providerInfo.getApiKey());
        // Set only after start returns. If start throws, the provider stays uninitialized.
        initialized = true;
    }

    public boolean supportsEventType(String eventType) {
        // Exact, case-sensitive match against the configured types.
        return eventTypes.contains(eventType);
    }

    protected abstract void start(Context context, String apiKey);

    public abstract void reportEvent(AnalyticsEvent event);

    /**
     * Errors are sent only by providers whose SDK takes them.
     */
    public void reportError(String errorMessage, Throwable error) {
    }
}
