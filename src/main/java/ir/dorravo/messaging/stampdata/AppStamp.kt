/*
 * Builds the "app" stamp from CoreComponent's application info helper and engine registry. Each
 * collection looks CoreComponent up again and throws MetrixException if it is not registered, so
 * collecting before registration fails.
 */
package ir.dorravo.messaging.stampdata

import ir.dorravo.di.CoreComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.messaging.stamp.MapStamp

internal object AppStamp : MapStamp.OneTime() {
    public override val name: String = "app"

    override fun collectStampData(): Map<String, Any?> {
        val coreComponent = MetrixInternals.getComponent(CoreComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve core component in stamp data provider")
        val applicationInfoHelper = coreComponent.applicationInfoHelper()
        // details may be null; each field read from it then becomes a null map value instead of an
        // exception, while versionCode comes from a separate helper call.
        val details = applicationInfoHelper.getApplicationDetails()
        return mapOf(
            "versionCode" to applicationInfoHelper.getApplicationVersionCode(),
            "versionName" to details?.appVersion,
            "packageName" to details?.packageName,
            "sdkVersion" to "2.1.0",
            "fit" to details?.installationTime,
            "lut" to details?.lastUpdateTime,
            "engineName" to coreComponent.engineRegistry().getEngineFlavor(),
            "installer" to details?.installer
        )
    }
}
