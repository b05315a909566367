/*
 * Holds device and build details that Gson turns into a JSON request body, with each JSON key set
 * by @SerializedName. Callers fill it only through setters, and nothing reads it back. Unset
 * fields follow Gson defaults: int fields are sent as 0, and null strings are left out unless the
 * Gson instance enables serializeNulls.
 */
package co.calnovik.game.core.request;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoRequest {

    @SerializedName("adId")
    private String adId;

    /**
     * Numeric SDK level, kept apart from the free-form osVersion string.
     */
    @SerializedName("androidSdkVersion")
    private int androidSdkVersion;

    @SerializedName("deviceBrand")
    private String deviceBrand;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceModel")
    private String deviceModel;

    @SerializedName("gameVersion")
    private String gameVersion;

    /**
     * Integer version code, paired with the display string in gameVersion.
     */
    @SerializedName("gameVersionCode")
    private int gameVersionCode;

    @SerializedName("imei")
    private String imei;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("packageName")
    private String packageName;

    @SerializedName("storeName")
    private String storeName;

    public void setAndroidSdkVersion(int androidSdkVersion) {
        this.androidSdkVersion = androidSdkVersion;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setGameVersionCode(int gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
