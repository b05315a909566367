/*
 * Completion callback for a WorkManager task. It logs "Success" on the task and then completes the
 * pending future with Result.success().
 */
package ir.dorravo.task.worker

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import ir.dorravo.internal.task.MetrixTask

internal class SuccessCallback(
    private val task: MetrixTask,
    private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>
) : () -> Unit {
    override fun invoke() {
        task.logResult("Success")
        completer.set(ListenableWorker.Result.success())
    }
}
