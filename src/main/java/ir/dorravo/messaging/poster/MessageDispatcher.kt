/*
 * Restores persisted messages at startup and turns message priorities into posting requests.
 * Priority events flow through one relay into three trigger chains, and each chain ends in
 * schedulePosting, which queues the parcel-poster task while the SDK is enabled. Restoration fills
 * the store's pending lists and emits one event carrying the highest restored priority.
 * onParcelSent later clears sent messages from the pending set and from persistence. The triggers
 * are subscribed before restoration starts, so its event already has listeners.
 */
package ir.dorravo.messaging.poster

import com.squareup.moshi.JsonDataException
import ir.dorravo.Authentication
import ir.dorravo.UserIdProvider
import ir.dorravo.gateway.GatewayClient
import ir.dorravo.internal.CoreLifecycle
import ir.dorravo.internal.MetrixConfig
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.messaging.Parcel
import ir.dorravo.internal.messaging.SendPriority
import ir.dorravo.internal.messaging.message.Message
import ir.dorravo.internal.messaging.message.MessageRestoreException
import ir.dorravo.internal.messaging.message.MessageStore
import ir.dorravo.internal.messaging.message.StoredMessage
import ir.dorravo.internal.messaging.stamp.StampRegistry
import ir.dorravo.internal.task.TaskScheduler
import ir.dorravo.messaging.poster.store.change.MessageRemoval
import ir.dorravo.tasks.ParcelPosterTask
import ir.dorravo.utils.common.rx.PublishRelay
import ir.dorravo.utils.common.rx.justDo
import ir.dorravo.utils.common.seconds
import java.io.IOException

class MessageDispatcher(
    val messageStore: MessageStore,
    val stampRegistry: StampRegistry,
    val networkCourier: GatewayClient,
    val userIdHolder: UserIdProvider,
    val authentication: Authentication,
    val coreLifecycle: CoreLifecycle,
    val taskScheduler: TaskScheduler,
    val metrixConfig: MetrixConfig,
    moshi: MetrixMoshi
) {
    class PriorityEvent(val priority: SendPriority)

    private val parcelAdapter by lazy { moshi.adapter(Parcel::class.java) }
    /**
     * Carries one priority per event; the chains built in subscribeTriggers decide from it when
     * posting is scheduled.
     */
    private val messageRelay = PublishRelay<PriorityEvent>()

    init {
        subscribeTriggers()
        // Restoration is handed to waitForPreInit as a callback, so its timing follows the core
        // lifecycle rather than construction.
        coreLifecycle.waitForPreInit {
            // Restore persisted messages and find the highest priority among them
            val priority: SendPriority? = try {
                // Every entry in the preferences is treated as one persisted message, and the key
                // set is read once up front.
                val keys = messageStore.preferences.all.keys
                val failedKeys = mutableListOf<String>()
                val restoredMessages = mutableListOf<StoredMessage>()
                if (keys.size > 0) {
                    var highestPriority = SendPriority.WHENEVER
                    for (key in keys) {
                        val json = messageStore.preferences.getString(key, "")
                        // Missing or blank values are skipped: they are neither restored nor
                        // counted as failures.
                        if (json == null || json.isBlank()) continue
                        val storedMessage = try {
                            messageStore.storedMessageAdapter.fromJson(json)
                        } catch (ex: Exception) {
                            // Only parse errors mark a key as failed. Any other exception escapes
                            // to the outer catch, which drops the whole restore before anything
                            // reaches the pending lists.
                            if (ex !is IOException && ex !is JsonDataException) throw ex
                            Mlog.warn(
                                "EventStore", "Unable to recover persisted message", ex,
                                "Message Data" to json
                            )
                            failedKeys.add(key)
                            null
                        }
                        if (storedMessage == null) continue
                        restoredMessages.add(storedMessage)
                        // Registers the type of every restored message with the store.
                        messageStore.registerMessageType(storedMessage.message.type)
                        if (storedMessage.sendPriority > highestPriority) {
                            highestPriority = storedMessage.sendPriority
                        }
                    }
                    // Messages and their ids are added together, so pendingMessages and
                    // pendingMessageIds describe the same restored set.
                    messageStore.pendingMessages.addAll(restoredMessages)
                    messageStore.pendingMessageIds.addAll(restoredMessages.map { it.message.id })
                    Mlog.debug(
                        "EventStore",
                        "Restored ${keys.size} pending messages, will schedule with priority $highestPriority",
                        "Message Types" to restoredMessages.groupBy { it.message.type }.mapValues { it.value.size }
                    )
                    // Unreadable entries are queued for removal from persistence, so they are not
                    // parsed again on the next start.
                    for (key in failedKeys) {
                        messageStore.persistRelay.accept(MessageRemoval(key))
                    }
                    // Yields null when every key failed to parse, so no trigger fires. For
                    // example, 3 keys with 3 failures give null; otherwise the highest priority is
                    // returned.
                    if (failedKeys.size == keys.size) null else highestPriority
                } else {
                    null
                }
            } catch (ex: Exception) {
                // Any other failure is logged as a restore error and yields null, so no event is
                // emitted.
                Mlog.error("Event", MessageRestoreException("Restoring messages failed", ex))
                null
            }
            // One event stands for all restored messages. IMMEDIATE schedules posting at once,
            // while WHENEVER goes through the debounce and count triggers.
            if (priority != null) {
                messageRelay.accept(PriorityEvent(priority))
            }
        }
    }

    private fun subscribeTriggers() {
        /**
         * Immediate messages schedule posting right away
         */
        messageRelay.filter { it.priority == SendPriority.IMMEDIATE }
            .justDo { schedulePosting() }
        /**
         * Whenever messages schedule posting once no new message arrived for the debounce time
         */
        messageRelay.filter { it.priority == SendPriority.WHENEVER }
            .debounce(metrixConfig.getTime("newMessageDebounceTimeToTriggerRequest", seconds(30L)))
            .justDo { schedulePosting() }
        /**
         * Whenever messages also schedule posting after every configured number of them
         */
        messageRelay.filter { it.priority == SendPriority.WHENEVER }
            .emitEvery(metrixConfig.getInteger("messageCountToTriggerRequest", 10))
            .justDo { schedulePosting() }
    }

    companion object {
        /**
         * Runs after a parcel is delivered. For each message it moves the id from pending to sent,
         * queues removal of its persisted entry by id and lowers the count for its type.
         */
        fun MessageDispatcher.onParcelSent(messages: List<Message>) {
            Mlog.info(
                "Messaging",
                "Parcel successfully sent with ${messages.size} messages. " +
                    "Types: ${messages.groupBy(Message::type).mapValues { it.value.size }}"
            )
            val storedMessages = messages.map { it.id to it.type }
            for ((storedMessageId, storedMessageType) in storedMessages) {
                messageStore.sentMessageIds.add(storedMessageId)
                messageStore.pendingMessageIds.remove(storedMessageId)
                messageStore.persistRelay.accept(MessageRemoval(storedMessageId))
                // A type with no count yet is stored as 0, not as a negative number.
                messageStore.typeCounts[storedMessageType] = (messageStore.typeCounts[storedMessageType] ?: 1) - 1
            }
        }

        fun MessageDispatcher.schedulePosting() {
            // When sdkEnabled is false the request is dropped, and nothing keeps it for later.
            if (metrixConfig.getBoolean("sdkEnabled", true)) {
                taskScheduler.scheduleTask(ParcelPosterTask.Options)
            }
        }
    }
}
