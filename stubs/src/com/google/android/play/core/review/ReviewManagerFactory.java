// Stand-in for the Play in-app review API (com.google.android.play.core), which this build cannot get; only
// the members that StoreIntentManager calls.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager(context.getApplicationContext());
    }
}
