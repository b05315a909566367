/*
 * Wraps one StampRegistry in a class with a single read-only property.
 */
package ir.dorravo.messaging.wiring

import ir.dorravo.internal.messaging.stamp.StampRegistry

class StampRegistryHolder(val stampRegistry: StampRegistry)
