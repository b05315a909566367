/*
 * Supplies the "config" stamp: a one-entry map holding the current time from nowMillis, read at
 * each collection.
 */
package ir.dorravo.messaging.stampdata

import ir.dorravo.internal.messaging.stamp.MapStamp
import ir.dorravo.utils.common.nowMillis

internal object ConfigStamp : MapStamp.Dynamic() {
    public override val name = "config"

    override fun collectStampData(): Map<String, Long> = mapOf(
        "timestamp" to nowMillis()
    )

}
