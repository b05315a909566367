/*
 * Implements the analytics component by forwarding every accessor to the get() of a matching
 * provider object. Creating instances, and any caching, happens in those providers, not in this
 * class.
 */
package ir.dorravo.analytics.component

import ir.dorravo.analytics.SentryDataProvider
import ir.dorravo.analytics.SentryDataProvider_Provider
import ir.dorravo.analytics.SessionRegistry
import ir.dorravo.analytics.SessionRegistry_Provider
import ir.dorravo.analytics.UserAttributesHolder
import ir.dorravo.analytics.UserAttributesHolder_Provider
import ir.dorravo.analytics.di.EngineRegistry_Provider
import ir.dorravo.analytics.di.Session_Provider
import ir.dorravo.analytics.messagedeps.CourierConfig
import ir.dorravo.analytics.messagedeps.MessageRegistryHolder
import ir.dorravo.analytics.messaging.MessageRegistrar_Provider
import ir.dorravo.analytics.messaging.MessageSender_Provider
import ir.dorravo.internal.EngineRegistry
import ir.dorravo.session.Session

internal class AnalyticsComponentImpl : AnalyticsComponent {

    /**
     * Each access makes a fresh get() call, so whether the same instance comes back depends on the
     * provider.
     */
    override fun sessionRegistry(): SessionRegistry = SessionRegistry_Provider.get()
    override fun sentryDataProvider(): SentryDataProvider = SentryDataProvider_Provider.get()
    override fun session(): Session = Session_Provider.get()
    override fun messageRegistrar(): MessageRegistryHolder = MessageRegistrar_Provider.get()
    override fun engineRegistry(): EngineRegistry = EngineRegistry_Provider.get()
    override fun userAttributesHolder(): UserAttributesHolder = UserAttributesHolder_Provider.get()
    /**
     * The courier config returned here bundles the message courier with the Metrix config, so
     * callers get both from one accessor.
     */
    override fun messageSender(): CourierConfig = MessageSender_Provider.get()


    companion object
}
