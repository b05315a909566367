/*
 * Success callback for a parcel send: it clears the sent messages from the store through
 * onParcelSent, then reports the task as succeeded.
 */
package ir.dorravo.messaging.poster

import ir.dorravo.internal.task.TaskResult
import ir.dorravo.messaging.poster.MessageDispatcher.Companion.onParcelSent

internal class SendSuccessHandler(
    private val dispatcher: MessageDispatcher,
    private val parcel: StampedParcel,
    private val result: TaskResult
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        dispatcher.onParcelSent(parcel.messages)
        result.success()
    }
}
