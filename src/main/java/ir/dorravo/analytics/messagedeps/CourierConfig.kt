/*
 * Pairs a message courier with the Metrix config so both travel together.
 */
package ir.dorravo.analytics.messagedeps

import ir.dorravo.internal.MetrixConfig
import ir.dorravo.internal.messaging.message.MessageCourier

class CourierConfig(
    val messageCourier: MessageCourier,
    val metrixConfig: MetrixConfig
)
