package co.calnovik.game.core.analytics.event;

import android.os.Bundle;

import co.calnovik.game.core.NoProguard;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics event for ad lifecycle stages, all sharing TYPE "AD"; the event name is one of the
 * constants below.
 */
public class AdAnalyticsEvent extends AnalyticsEvent implements NoProguard {

    private String adProvider;
    private String zoneId;
    private String zoneType;
    public static final String TYPE = "AD";

    public static final String LOAD_AD = "abr_load_ad";
    public static final String SHOW_AD = "abr_show_ad";
    public static final String CLOSE_AD = "abr_close_ad";
    public static final String NOT_AVAILABLE_AD = "abr_not_available_ad";

    /**
     * Instantiates a new Ad AnalyticsEvent event.
     *
     * @param eventName  the event name
     * @param zoneType   the zone type
     * @param zoneId     the zone id
     * @param adProvider the ad provider
     */
    public AdAnalyticsEvent(String eventName, String zoneType, String zoneId, String adProvider) {
        // The event name and TYPE go to the parent; only the zone and provider fields are held
        // here.
        super(eventName, TYPE);
        setZoneType(zoneType);
        setZoneId(zoneId);
        setAdProvider(adProvider);
    }

    /**
     * Gets ad provider.
     *
     * @return the ad provider
     */
    public String getAdProvider() {
        return adProvider;
    }

    /**
     * Gets zone id.
     *
     * @return the zone id
     */
    public String getZoneId() {
        return zoneId;
    }

    /**
     * Gets zone type.
     *
     * @return the zone type
     */
    public String getZoneType() {
        return zoneType;
    }

    /**
     * Sets ad provider.
     *
     * @param adProvider the ad provider
     */
    public void setAdProvider(String adProvider) {
        this.adProvider = adProvider;
    }

    /**
     * Sets zone id.
     *
     * @param zoneId the zone id
     */
    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Sets zone type.
     *
     * @param zoneType the zone type
     */
    public void setZoneType(String zoneType) {
        this.zoneType = zoneType;
    }

    @Override
    public Bundle toBundle() {
        // Carries only the ad-specific fields; any name or type from the parent is not included by
        // this method.
        Bundle bundle = new Bundle();
        bundle.putString("zoneType", getZoneType());
        bundle.putString("zoneId", getZoneId());
        bundle.putString("adProvider", getAdProvider());
        return bundle;
    }

    @Override
    public Map<String,Object> toMap() {
        // Must keep the same keys as toBundle so both payload forms agree.
        Map<String, Object> map = new HashMap<>();
        map.put("zoneType", getZoneType());
        map.put("zoneId", getZoneId());
        map.put("adProvider", getAdProvider());
        return map;
    }
}
