/*
 * Wraps one MessageCourier in a class with a single read-only property.
 */
package ir.dorravo.messaging.wiring

import ir.dorravo.internal.messaging.message.MessageCourier

class MessageCourierHolder(val messageCourier: MessageCourier)
