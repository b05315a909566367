/*
 * Callback that fires a Debouncer's pending action only if the Debouncer's key is unchanged.
 */
package ir.dorravo.device

internal class DebounceAction(private val owner: Debouncer, private val expectedKey: String) :
    () -> Unit {
    override fun invoke() {
        // A newer key on the owner means a later request replaced this one, so this call does
        // nothing.
        if (owner.key == expectedKey)
            owner.pendingAction?.invoke()
    }
}
