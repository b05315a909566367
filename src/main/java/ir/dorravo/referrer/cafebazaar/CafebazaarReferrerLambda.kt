/*
 * Builds ReferrerData from the owner's communicator bundle. It returns null unless the bundle
 * exists and holds an install_referrer string.
 */
package ir.dorravo.referrer.cafebazaar

import ir.dorravo.referrer.DeviceStoreSourceType
import ir.dorravo.referrer.ReferrerData
import ir.dorravo.utils.common.Time
import java.util.concurrent.TimeUnit

internal class CafebazaarReferrerLambda(private val owner: CafebazaarReferrerClient) : Function0<ReferrerData?> {
    override fun invoke(): ReferrerData? {
        val bundle = owner.communicator?.getReferrerBundle()
        return bundle?.getString("install_referrer")?.let {
            // Bundle.getLong returns 0 for a missing key, so an absent timestamp becomes a zero
            // Time rather than null.
            ReferrerData(
                true, DeviceStoreSourceType.CAFEBAZAAR.name,
                Time(bundle.getLong("install_begin_timestamp_milliseconds"), TimeUnit.MILLISECONDS),
                Time(bundle.getLong("referrer_click_timestamp_milliseconds"), TimeUnit.MILLISECONDS), it
            )
        }
    }
}
