package co.calnovik.game.core.provider;

import android.content.Context;

import co.calnovik.game.core.analytics.event.AnalyticsEvent;
import co.calnovik.game.core.helper.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends events to Metrix, which starts itself; its class is looked up by name so the module stays
 * optional.
 */
public class MetrixAnalyticsProvider extends AnalyticsProvider {
    private static final String MetrixAnalytics = "ir.dorravo.analytics.MetrixAnalytics";
    public static String[] REQUIRED_CLASSES = {MetrixAnalytics};

    @Override
    protected void start(Context context, String apiKey) {
    }

    @Override
    public void reportEvent(AnalyticsEvent event) {
        // Metrix takes only text attributes.
        Map<String, String> attributes = new HashMap<>();
        for (Map.Entry<String, Object> entry : event.toMap().entrySet()) {
            // String.valueOf turns a null value into the text "null".
            attributes.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        try {
            // The target is null because newEvent is static. A missing class or method is logged
            // and the event dropped.
            Class.forName(MetrixAnalytics).getMethod("newEvent", String.class, Map.class)
                    .invoke(null, event.getEventName(), attributes);
        } catch (Exception e) {
            LogHelper.e("MetrixAnalyticsProvider", "Failed to send event " + event.getEventName(), e);
        }
    }
}
