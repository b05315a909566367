/*
 * No-argument action that does the same as the success handler: it records the parcel's messages
 * as sent, then reports task success.
 */
package ir.dorravo.messaging.poster

import ir.dorravo.internal.task.TaskResult
import ir.dorravo.messaging.poster.MessageDispatcher.Companion.onParcelSent

internal class SendTaskAction(
    private val dispatcher: MessageDispatcher,
    private val parcel: StampedParcel,
    private val result: TaskResult
) : () -> Unit {
    override fun invoke() {
        dispatcher.onParcelSent(parcel.messages)
        result.success()
    }
}
