// Stand-in for the Play in-app review API (com.google.android.play.core), which this build cannot get; only
// the members that StoreIntentManager calls.
package com.google.android.play.core.review;

/** Grants one launch of the review flow. */
public final class ReviewInfo {
    ReviewInfo() {
    }
}
