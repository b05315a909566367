/*
 * Failure callback for a parcel send: it logs the parcel's message count and the cause, then marks
 * the task for retry.
 */
package ir.dorravo.messaging.poster

import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.task.TaskResult

internal class SendFailureHandler(
    private val dispatcher: MessageDispatcher,
    private val parcel: StampedParcel,
    private val result: TaskResult
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        val messages = parcel.messages
        Mlog.warn(
            "Messaging", "Parcel sending failed, scheduling a retry", cause,
            "Event Count" to messages.size,
            "Cause" to cause.localizedMessage
        )
        // Messages are not cleared here, so they stay pending for the retried task.
        result.retry()
    }
}
