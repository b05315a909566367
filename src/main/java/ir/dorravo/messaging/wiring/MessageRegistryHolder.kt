/*
 * Wraps one MessageRegistry in a class with a single read-only property.
 */
package ir.dorravo.messaging.wiring

import ir.dorravo.internal.messaging.message.MessageRegistry

class MessageRegistryHolder(val messageRegistry: MessageRegistry)
