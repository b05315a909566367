/*
 * Builds the "connection" stamp from the active network type reported by CoreComponent's network
 * info helper. The keys depend on the NetworkType subtype: every case records connectionType,
 * Wi-Fi adds the router BSSID, and cellular adds operator and cell fields; Disconnected, Unknown,
 * Vpn and Ethernet add nothing more. Collection throws MetrixException when CoreComponent is not
 * registered.
 */
package ir.dorravo.messaging.stampdata

import ir.dorravo.di.CoreComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.messaging.stamp.MapStamp
import ir.dorravo.helpers.NetworkType

internal object ConnectionStamp : MapStamp.OneTime() {
    public override val name = "connection"

    override fun collectStampData(): Map<String, Any?> {
        val coreComponent = MetrixInternals.getComponent(CoreComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve core component in stamp data provider")
        val networkInfoHelper = coreComponent.networkInfoHelper()
        val networkType = networkInfoHelper.activeNetworkType()
        return buildMap {
            put("connectionType", networkType.connectionType)

            when (networkType) {
                is NetworkType.Disconnected, is NetworkType.Unknown, is NetworkType.Vpn, is NetworkType.Ethernet -> {
                    // Do nothing
                }

                is NetworkType.Wifi -> {
                    put("wifiRouterBSSId", networkType.wifiRouterBSSId)
                }

                is NetworkType.Cellular -> {
                    put("networkType", networkType.networkType)
                    // dataAvailability is fixed to true in the cellular branch and is not read
                    // from networkType.
                    put("dataAvailability", true)
                    put("networkGeneration", networkType.networkGeneration)
                    put("mnc", networkType.mnc)
                    put("mcc", networkType.mcc)
                    put("gsmCid", networkType.gsmCid)
                    put("gsmLac", networkType.gsmLac)
                }
            }
        }
    }
}
