/*
 * Keeps a mutable AdvertisingInfo value that starts out as null.
 */
package ir.dorravo.device

import android.content.Context

import ir.dorravo.utils.common.AdvertisingInfo

class AdvertisingInfoHolder(private val context: Context) {

    var advertisingInfo: AdvertisingInfo? = null
}
