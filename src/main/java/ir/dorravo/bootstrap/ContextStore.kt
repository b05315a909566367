/*
 * Holds one global, mutable ContextHolder slot, null until something assigns it.
 */
package ir.dorravo.bootstrap

internal object ContextStore {
    var contextHolder: ContextHolder? = null
}
