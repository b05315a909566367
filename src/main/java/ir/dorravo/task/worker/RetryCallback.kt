/*
 * Completion callback that either asks WorkManager to retry the task or ends its retries, based on
 * the "%max_attempts_count" input.
 */
package ir.dorravo.task.worker

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import ir.dorravo.internal.task.MetrixTask

internal class RetryCallback(
    private val task: MetrixTask,
    private val onMaxRetriesReached: () -> Unit,
    private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>
) : () -> Unit {
    override fun invoke() {
        // A value of -1, which is also the default when the key is missing, means no limit. With a
        // limit of 3, runAttemptCount 2 gives 3 >= 3, so retries end and the completer is not set
        // in this branch.
        if (task.inputData.getInt("%max_attempts_count", -1) != -1 && task.runAttemptCount + 1 >= task.inputData.getInt(
                "%max_attempts_count",
                -1
            )
        ) {
            task.onMaximumRetriesReached()
            onMaxRetriesReached()
        } else {
            task.logResult("Retry")
            completer.set(ListenableWorker.Result.retry())
        }
    }
}
