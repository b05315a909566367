package co.fentenex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import co.calnovik.game.core.AbrApplication;
import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.helper.DeviceInfoHelper;
import co.calnovik.game.core.helper.HttpHelper;
import co.calnovik.game.core.helper.JsonHelper;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.manager.StoreIntentManager;

import java.util.HashMap;

/**
 * Entry points for opening store pages and reporting revenue; each Activity parameter may be null
 * and then falls back to the application's current activity.
 */
public class AbrUtil {

    public static void openAppPage(Activity activity) {
        // Must run before any branch uses the activity; with a null argument this depends on
        // AbrApplication having already recorded an activity through its lifecycle callbacks.
        activity = resolveActivity(activity);
        if (DeviceInfoHelper.isPlayStoreAvailable()) {
            StoreIntentManager.openAppPage(activity);
        } else {
            DeviceInfoHelper.openWebFallback(activity);
        }
    }

    public static void openDeveloperPage(Activity activity) {
        activity = resolveActivity(activity);
        if (DeviceInfoHelper.isPlayStoreAvailable()) {
            StoreIntentManager.openDeveloperPage(activity);
        } else {
            // Reached only when isPlayStoreAvailable is false, yet the intent is still pinned to
            // the Play Store package, so the catch below is the expected path on such devices.
            Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("AbrUtilHelper", "Failed to open activity", e);
            }
        }
    }

    public static void openReviewPage(Activity activity) {
        activity = resolveActivity(activity);
        if (DeviceInfoHelper.isPlayStoreAvailable()) {
            StoreIntentManager.openReviewPage(activity);
        } else {
            DeviceInfoHelper.openWebFallback(activity);
        }
    }

    /**
     * Returns the given activity, or the application's current activity when none is given.
     *
     * @param activity the activity, may be null
     * @return the activity to use
     */
    public static Activity resolveActivity(Activity activity) {
        // getCurrentActivity gives null if no activity has been created yet in the main process.
        return activity == null ? AbrApplication.getInstance().getCurrentActivity() : activity;
    }

    /**
     * Open application page.
     */
    public static void openAppPage() {
        openAppPage(null);
    }

    /**
     * Open developer page.
     */
    public static void openDeveloperPage() {
        openDeveloperPage(null);
    }

    /**
     * Open review page.
     */
    public static void openReviewPage() {
        openReviewPage(null);
    }

    /**
     * Rate us action.
     *
     * @param activity the activity
     */
    public static void rateUsAction(Activity activity) {
        openReviewPage(activity);
    }

    /**
     * Report revenue.
     *
     * @param store     the store
     * @param token     the token
     * @param productId the product id
     * @param price     the price
     */
    public static void reportRevenue(String store, String token, String productId, long price) {
        // Revenue is only reported when the Play Store is available; otherwise the call is a
        // silent no-op.
        if (!DeviceInfoHelper.isPlayStoreAvailable()) {
            return;
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("store", store);
        values.put("token", token);
        values.put("productId", productId);
        // Price is boxed as a Long, so Gson writes it as a JSON number.
        values.put("price", price);
        String body = JsonHelper.getGson().toJson(values);
        HttpRequest request = new HttpRequest()
                .post(HttpHelper.RevenueReportAddress)
                .body(body);
        // Fire-and-forget: a null callback means the outcome of the report is never observed.
        FenteNex.getFenteNexManager().getHttpRequestManager().executeRequest(request, null);
    }
}
