/*
 * Wraps a message registry so it can be passed as one dependency.
 */
package ir.dorravo.analytics.messagedeps

import ir.dorravo.internal.messaging.message.MessageRegistry

class MessageRegistryHolder(
    val messageRegistry: MessageRegistry
)
