// Stand-in for the Play in-app review API (com.google.android.play.core), which this build cannot get; only
// the members that StoreIntentManager calls.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
