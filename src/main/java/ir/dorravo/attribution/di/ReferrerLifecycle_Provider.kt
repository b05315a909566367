/*
 * Supplies ReferrerLifecycle from ComponentHolder's referrer component, looking it up again on
 * every get call.
 */
package ir.dorravo.attribution.di

import ir.dorravo.attribution.component.ComponentHolder
import ir.dorravo.referrer.internal.ReferrerLifecycle
import ir.dorravo.utils.common.di.Provider

internal object ReferrerLifecycle_Provider : Provider<ReferrerLifecycle>{
    override fun get() = ComponentHolder.referrerComponent.referrerLifecycle()
}
