// Stand-in for the Play in-app review API (com.google.android.play.core), which this build cannot get; only
// the members that StoreIntentManager calls.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    private static final String TAG = "ReviewManager";
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    /** The review request goes to the store over the network, so it fails while the device is offline. */
    @SuppressWarnings("deprecation")
    public Task<ReviewInfo> requestReviewFlow() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Log.i(TAG, "requestReviewFlow failed: no network");
            return new Task<>(false, null);
        }
        return new Task<>(true, new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i(TAG, "launchReviewFlow for " + activity.getPackageName());
        // Only logs here, while the Play API shows the review card; both report success either
        // way.
        return new Task<>(true, null);
    }
}
