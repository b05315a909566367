/*
 * Holds the core, session and sentry components in mutable nullable slots, each null until
 * assigned.
 */
package ir.dorravo.analytics.component

import ir.dorravo.di.CoreComponent
import ir.dorravo.sentry.di.SentryComponent
import ir.dorravo.session.di.SessionComponent

object ComponentHolder {
    var coreComponent: CoreComponent? = null
    var sessionComponent: SessionComponent? = null
    var sentryComponent: SentryComponent? = null
}
