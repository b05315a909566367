package co.calnovik.game.core.response.analytic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnalyticsProviderResponse {

    /**
     * The provider's own API key, where its SDK needs one.
     */
    @SerializedName("apiKey")
    private String apiKey;

    /**
     * The event types, such as AD, that are sent to this provider.
     */
    @SerializedName("eventTypes")
    private List<String> eventTypes;

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Null when the key is absent. AnalyticsProvider then keeps its empty list.
     */
    public List<String> getEventTypes() {
        return eventTypes;
    }
}
