/*
 * Declares the analytics module's dependency graph: each method hands analytics code one
 * dependency, such as the session registry, user attributes holder or courier config, so callers
 * pull it from the component rather than building it.
 */
package ir.dorravo.analytics.component

import ir.dorravo.analytics.SentryDataProvider
import ir.dorravo.analytics.SessionRegistry
import ir.dorravo.analytics.UserAttributesHolder
import ir.dorravo.analytics.messagedeps.CourierConfig
import ir.dorravo.analytics.messagedeps.MessageRegistryHolder
import ir.dorravo.internal.EngineRegistry
import ir.dorravo.internal.init.MetrixModuleComponent
import ir.dorravo.session.Session

internal interface AnalyticsComponent : MetrixModuleComponent {
    // providables
    fun sessionRegistry(): SessionRegistry
    fun sentryDataProvider(): SentryDataProvider
    fun session(): Session
    fun messageRegistrar(): MessageRegistryHolder
    fun engineRegistry(): EngineRegistry
    fun userAttributesHolder(): UserAttributesHolder
    /**
     * Named messageSender, but it returns the courier config that pairs the message courier with
     * the Metrix config.
     */
    fun messageSender(): CourierConfig

}
