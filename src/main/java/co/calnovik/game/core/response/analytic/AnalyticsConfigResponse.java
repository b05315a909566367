package co.calnovik.game.core.response.analytic;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AnalyticsConfigResponse {

    /**
     * Keyed by provider name: Google, Yandex or Metrix.
     */
    @SerializedName("providers")
    private Map<String, AnalyticsProviderResponse> providers;

    /**
     * Null, not empty, when the JSON has no providers key.
     */
    public Map<String, AnalyticsProviderResponse> getProviders() {
        return providers;
    }
}
