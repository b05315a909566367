/*
 * Gson payload carrying an id, a store name and a set of installed app names, all fixed at
 * construction. The set is kept by reference, so later changes to the caller's set appear in what
 * is serialized.
 */
package co.calnovik.game.core.request;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class MetaInfoRequest {

    @SerializedName("appMetricaId")
    private String appMetricaId;

    @SerializedName("store")
    private String store;

    /**
     * Serialized as a JSON array; the Set already collapses duplicate names.
     */
    @SerializedName("installedApps")
    private Set<String> installedApps;

    public MetaInfoRequest(String appMetricaId, String store, Set<String> installedApps) {
        this.appMetricaId = appMetricaId;
        this.store = store;
        this.installedApps = installedApps;
    }
}
