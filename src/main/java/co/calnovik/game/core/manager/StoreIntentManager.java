/*
 * Sends the player to this app's listing, its developer listing or its rating screen in whichever
 * supported store app is installed, picking the store from the configured store name. Each public
 * method asks resolveStorePackage for a store package and returns silently when there is none.
 * Otherwise it builds a VIEW or EDIT intent with a store-specific URI and fires it through
 * startActivitySafely, so a missing handler is only logged. For com.android.vending, the rating
 * path first tries the Play in-app review flow and falls back to the Play details page.
 */
package co.calnovik.game.core.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.helper.LogHelper;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class StoreIntentManager {
    /**
     * setPackage makes the intent explicit to that store app, so the URI is handled only by that
     * store and never by a browser or a chooser.
     */
    private static Intent buildViewIntent(String storePackage, String action, String uri) {
        return new Intent().setPackage(storePackage)
                .setAction(action)
                .setData(Uri.parse(uri));
    }

    private static Intent buildViewIntentWithFlags(String storePackage, String action, String uri, int flags) {
        return buildViewIntent(storePackage, action, uri).addFlags(flags);
    }

    /**
     * Falls back to com.android.vending when the configured store's app is missing or the name
     * matches neither constant. For example, a MyketName build on a device without
     * ir.mservices.market still gets com.android.vending if that is installed. Returns null only
     * when the chosen store and Play are both absent.
     */
    private static String resolveStorePackage(Context ctx, String storeName) {
        if (RuntimeInfoManager.CafeBazaarName.equals(storeName) && isPackageInstalled(ctx, "com.farsitel.bazaar"))
            return "com.farsitel.bazaar";
        if (RuntimeInfoManager.MyketName.equals(storeName) && isPackageInstalled(ctx, "ir.mservices.market"))
            return "ir.mservices.market";
        if (isPackageInstalled(ctx, "com.android.vending"))
            return "com.android.vending";
        return null;
    }

    /**
     * Targets the Play package without checking that it is installed, because it also serves as
     * the review fallback; startActivitySafely absorbs the failure. NO_HISTORY keeps the store
     * screen out of this task's back stack once the user leaves it.
     */
    private static void openPlayStorePage(Activity ctx) {
        startActivitySafely(ctx, buildViewIntentWithFlags(
                "com.android.vending",
                Intent.ACTION_VIEW,
                "market://details?id=" + ctx.getPackageName(),
                Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        ));
    }

    /**
     * Only ActivityNotFoundException is caught, and it is just logged, so callers get no signal
     * that nothing opened.
     */
    private static void startActivitySafely(Activity ctx, Intent intent) {
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.e("StoreIntentManager", "Failed to open activity", e);
        }
    }

    /**
     * Runs once requestReviewFlow completes: a successful ReviewInfo launches the in-app review
     * sheet, and any failed request opens the Play details page instead. The Task returned by
     * launchReviewFlow is not observed.
     */
    private static void handleReviewTask(ReviewManager manager, Activity ctx, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            manager.launchReviewFlow(ctx, reviewInfo);
        } else {
            openPlayStorePage(ctx);
        }
    }

    /**
     * The review API is tried only from Lollipop (API 21) upward; older devices go straight to the
     * Play page. The listener captures ctx, so the Activity is used later, when the asynchronous
     * request completes.
     */
    private static void requestInAppReview(Activity ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ReviewManager manager = ReviewManagerFactory.create(ctx);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> handleReviewTask(manager, ctx, task));
        } else {
            openPlayStorePage(ctx);
        }
    }

    /**
     * getPackageInfo with flags 0 serves as an existence probe: NameNotFoundException means not
     * installed, and each miss is logged as an error.
     */
    private static boolean isPackageInstalled(Context ctx, String pkg) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.e("StoreIntentManager", pkg + " not found.");
            return false;
        }
    }

    /**
     * appPkg is the store's package, while packageName is this app's id, which goes into the store
     * URI.
     */
    public static void openAppPage(Activity ctx) {
        String storeName = FenteNex.getFenteNexManager().getRuntimeInfoManager().getStoreName();
        String appPkg = resolveStorePackage(ctx, storeName);
        String packageName = ctx.getPackageName();
        if (appPkg == null) {
            return;
        }
        switch (appPkg) {
            case "ir.mservices.market":
                startActivitySafely(ctx, buildViewIntent(appPkg, Intent.ACTION_VIEW, "myket://details?id=" + packageName));
                break;
            case "com.farsitel.bazaar":
                startActivitySafely(ctx, buildViewIntent(appPkg, Intent.ACTION_VIEW, "bazaar://details?id=" + packageName));
                break;
            case "com.android.vending":
                // Delegates so the Play page opens with the same flags used by the review
                // fallback.
                openPlayStorePage(ctx);
                break;
        }
    }

    /**
     * Only the ir.mservices.market URI embeds this app's packageName; the other two URIs are fixed
     * strings.
     */
    public static void openDeveloperPage(Activity ctx) {
        String storeName = FenteNex.getFenteNexManager().getRuntimeInfoManager().getStoreName();
        String appPkg = resolveStorePackage(ctx, storeName);
        String packageName = ctx.getPackageName();
        if (appPkg == null) {
            return;
        }
        switch (appPkg) {
            case "ir.mservices.market":
                startActivitySafely(ctx, buildViewIntent(appPkg, Intent.ACTION_VIEW, "myket://developer/" + packageName));
                break;
            case "com.farsitel.bazaar":
                startActivitySafely(ctx, buildViewIntent(appPkg, Intent.ACTION_VIEW, "bazaar://collection?slug=by_author&aid=example_dev"));
                break;
            case "com.android.vending":
                // The https URI is still bound to the Play package by setPackage, so it fails and
                // is logged rather than opening in a browser when Play cannot handle it.
                startActivitySafely(ctx, buildViewIntent(appPkg, Intent.ACTION_VIEW, "https://play.google.com/store/apps/dev?id=0000000000000000000"));
                break;
        }
    }

    /**
     * Each store gets its own rating entry point: a comment URI for ir.mservices.market, the EDIT
     * action on the details URI for com.farsitel.bazaar, and the in-app review API for Play.
     */
    public static void openReviewPage(Activity ctx) {
        String storeName = FenteNex.getFenteNexManager().getRuntimeInfoManager().getStoreName();
        String appPkg = resolveStorePackage(ctx, storeName);
        String packageName = ctx.getPackageName();
        if (appPkg == null) {
            return;
        }
        switch (appPkg) {
            case "ir.mservices.market":
                startActivitySafely(ctx, buildViewIntent(appPkg,Intent.ACTION_VIEW, "myket://comment?id=" + packageName));
                break;
            case "com.farsitel.bazaar":
                startActivitySafely(ctx, buildViewIntent(appPkg,Intent.ACTION_EDIT, "bazaar://details?id=" + packageName));
                break;
            case "com.android.vending":
                requestInAppReview(ctx);
                break;
        }
    }

}
