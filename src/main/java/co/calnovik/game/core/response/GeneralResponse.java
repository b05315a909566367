package co.calnovik.game.core.response;

import co.calnovik.game.core.response.analytic.AnalyticsConfigResponse;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK config, deserialized by Gson from the listed field names.
 */
public class GeneralResponse {

    /**
     * Gson leaves this at 0 when the JSON has no version.
     */
    @SerializedName("version")
    private int version;

    /**
     * Null when the JSON has no analytics key.
     */
    @SerializedName("analytics")
    private AnalyticsConfigResponse analyticsConfig;

    public int getVersion() {
        return version;
    }

    public AnalyticsConfigResponse getAnalyticsConfig() {
        return analyticsConfig;
    }
}
