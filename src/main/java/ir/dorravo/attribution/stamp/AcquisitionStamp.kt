/*
 * Builds the dynamic map stamp named "acquisition" from stored acquisition data. Each time stamp
 * data is collected, it fetches the attribution component, reads its attribution store, and maps
 * six acquisition fields to fixed keys.
 */
package ir.dorravo.attribution.stamp

import ir.dorravo.attribution.component.AttributionComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.messaging.stamp.MapStamp

internal object AcquisitionStamp : MapStamp.Dynamic() {
    /**
     * Reassigned on each collectStampData call, so reading it before the first call throws.
     */
    lateinit var attributionComponent: AttributionComponent

    override val name: String = "acquisition"

    override fun collectStampData(): Map<String, Any?> {
        // With no attribution component, this throws MetrixException and produces no stamp data.
        attributionComponent = MetrixInternals.getComponent(AttributionComponent::class.java)
                ?: throw MetrixException("Error trying to retrieve Attribution component in stamp data provider")

        val acquisitionData = attributionComponent.attributionStore().acquisitionData

        // The keys are fixed and the map type allows null values, so every call yields six
        // entries.
        return mapOf(
                "source" to acquisitionData.acquisitionSource,
                "campaign" to acquisitionData.acquisitionCampaign,
                "adSet" to acquisitionData.acquisitionAdSet,
                "ad" to acquisitionData.acquisitionAd,
                "trackerToken" to acquisitionData.trackerToken,
                "subId" to acquisitionData.acquisitionSubId
        )
    }

}
