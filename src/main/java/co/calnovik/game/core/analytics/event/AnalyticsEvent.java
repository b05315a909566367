package co.calnovik.game.core.analytics.event;

import android.os.Bundle;

import java.util.Map;

/**
 * An event for the analytics providers: its name, its type, and its fields as a Bundle or a Map.
 */
public abstract class AnalyticsEvent {
    private final String eventName;
    private final String eventType;

    public AnalyticsEvent(String eventName, String eventType) {
        this.eventName = eventName;
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    /**
     * The Google provider sends this Bundle.
     */
    public abstract Bundle toBundle();

    /**
     * Yandex sends this map as it is. Metrix sends it with every value turned into text.
     */
    public abstract Map<String, Object> toMap();
}
