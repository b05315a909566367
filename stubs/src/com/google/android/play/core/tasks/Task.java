// Stand-in for the Play in-app review API (com.google.android.play.core), which this build cannot get; only
// the members that StoreIntentManager calls.
package com.google.android.play.core.tasks;

/** A task that is complete when made; listeners are called at once. */
public class Task<T> {
    private final boolean successful;
    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        if (!successful) {
            throw new IllegalStateException("The task failed");
        }
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Called at once here; Play's task calls listeners later, on the main thread.
        listener.onComplete(this);
        return this;
    }
}
