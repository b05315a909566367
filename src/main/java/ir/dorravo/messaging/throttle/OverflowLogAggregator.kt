/*
 * Fills an aggregated log entry for messages dropped because too many of their type are pending.
 * It reports how many logs were folded together and the store's current pending count for that
 * type.
 */
package ir.dorravo.messaging.throttle

import ir.dorravo.internal.log.MetrixLogger
import ir.dorravo.internal.messaging.message.Message
import ir.dorravo.internal.messaging.message.MessageStore

internal class OverflowLogAggregator(private val message: Message, private val store: MessageStore) :
    (MetrixLogger.AggregatedLogItem) -> Unit {
    override fun invoke(log: MetrixLogger.AggregatedLogItem) {
        log.message("Ignoring ${log.logs.size} messages with type ${message.type}, too many messages of this type are already pending")
        log.withData("Pending Count", store.pendingCountByType[message.type])
    }
}
