/*
 * Reads and holds device identifiers for the runtime info: a random install id kept in private
 * preferences, the advertising id found through reflection, and the IMEI when permission allows.
 * initialize must run first, because it sets the context and preferences that getDeviceId and
 * setDeviceId use. The other getters return null until its background thread has filled them. The
 * static Play Store helpers need no instance and go through the application singleton.
 */
package co.calnovik.game.core.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import co.calnovik.game.core.AbrApplication;
import co.calnovik.game.core.callback.DoneCallback;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Device identifiers for the runtime info, and the Play Store checks that AbrUtil uses.
 */
public class DeviceInfoHelper {
    // Looked up by name so Google Play services stay optional.
    private static final String AdvertisingIdClient = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
    private static final String PlayStorePackage = "com.android.vending";

    private Context context;
    private SharedPreferences preferences;
    /**
     * Null when Play services are absent or the lookup fails.
     */
    private String adId;
    private String appInstallId;
    /**
     * Null without READ_PHONE_STATE or when the platform refuses the read.
     */
    private String imei;

    /**
     * Reads the identifiers on a background thread, since the advertising id may not be read on
     * the main thread, then calls done there.
     */
    public void initialize(Context context, final DoneCallback doneCallback) {
        // The application context is kept so this long-lived helper holds on to no activity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("fentenex_device", Context.MODE_PRIVATE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The install id is created once and read back from preferences afterwards, so it
                // lasts until app data is cleared; apply writes it asynchronously.
                appInstallId = preferences.getString("app_install_id", null);
                if (appInstallId == null) {
                    appInstallId = UUID.randomUUID().toString();
                    preferences.edit().putString("app_install_id", appInstallId).apply();
                }
                adId = readAdId(DeviceInfoHelper.this.context);
                imei = readImei(DeviceInfoHelper.this.context);
                doneCallback.done();
            }
        }, "FenteNexDeviceInfo").start();
    }

    private static String readAdId(Context context) {
        try {
            Class<?> client = Class.forName(AdvertisingIdClient);
            // The static getAdvertisingIdInfo(Context) is invoked first, then getId on the object
            // it returns.
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Method getId = info.getClass().getMethod("getId");
            return (String) getId.invoke(info);
        } catch (ClassNotFoundException e) {
            // A missing class is logged only in debug mode; any other failure is logged as an
            // error.
            LogHelper.d("DeviceInfoHelper", AdvertisingIdClient + " does not exist.");
        } catch (Exception e) {
            LogHelper.e("DeviceInfoHelper", "Failed to read the advertising id", e);
        }
        return null;
    }

    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    private static String readImei(Context context) {
        // Without the permission the telephony call is skipped and the IMEI stays null.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager == null ? null : telephonyManager.getImei();
        } catch (RuntimeException e) {
            // Apps other than the system's may not read the IMEI on newer Android versions.
            return null;
        }
    }

    public String getAdId() {
        return adId;
    }

    public String getAppInstallId() {
        return appInstallId;
    }

    /**
     * The id the app set through setDeviceId, else the device's Android id.
     */
    @SuppressWarnings("HardwareIds")
    public String getDeviceId() {
        String deviceId = preferences.getString("device_id", null);
        if (deviceId != null) {
            return deviceId;
        }
        // ANDROID_ID is read fresh on each call and is not stored.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getImei() {
        return imei;
    }

    /**
     * Writes to the preferences set in initialize, so calling this earlier throws
     * NullPointerException; the id takes effect on the next getDeviceId.
     */
    public void setDeviceId(Context context, String deviceId) {
        preferences.edit().putString("device_id", deviceId).apply();
    }

    public static boolean isPlayStoreAvailable() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // maps to false; flags 0 ask for no extra data.
            AbrApplication.getInstance().getPackageManager().getPackageInfo(PlayStorePackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's Play page in a browser, for devices without the Play Store.
     */
    public static void openWebFallback(Activity activity) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        try {
            // With no app able to view the link, the error is logged and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            LogHelper.e("DeviceInfoHelper", "Failed to open activity", e);
        }
    }
}
