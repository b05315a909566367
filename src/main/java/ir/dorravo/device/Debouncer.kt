/*
 * Holds the pending action and current key that DebounceAction compares before firing.
 */
package ir.dorravo.device

import ir.dorravo.utils.common.Time

internal class Debouncer(private val debounceTime: Time) {

    var pendingAction: (() -> Unit)? = null
    var key: String = ""
}
