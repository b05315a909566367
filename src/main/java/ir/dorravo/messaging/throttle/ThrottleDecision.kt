/*
 * Outcome of throttling, naming the message either by its ID or as a stored message.
 */
package ir.dorravo.messaging.throttle

import ir.dorravo.internal.messaging.message.StoredMessage

sealed class ThrottleDecision {
    class ById(val messageId: String) : ThrottleDecision()
    class Stored(val storedMessage: StoredMessage) : ThrottleDecision()
}
