/*
 * Builds the "device" stamp: OS, locale, advertising and device identifiers, hardware build
 * strings, root state and a nested screen map. Values come from CoreComponent's helpers and
 * android.os.Build, and the screen layout flags are decoded from the current resource
 * Configuration before the map is assembled. Collection throws MetrixException when CoreComponent
 * is not registered.
 */
package ir.dorravo.messaging.stampdata

import android.content.res.Configuration
import android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
import android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK
import android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL
import android.content.res.Configuration.SCREENLAYOUT_SIZE_SMALL
import android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE
import android.os.Build
import ir.dorravo.di.CoreComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.messaging.stamp.MapStamp
import ir.dorravo.utils.common.toLowerCase
import java.util.Locale

internal object DeviceStamp : MapStamp.OneTime() {
    public override val name: String = "device"
    private const val KEYWORD_NORMAL = "normal"
    private const val KEYWORD_LONG = "long"

    override fun collectStampData(): Map<String, Any?> {
        val coreComponent = MetrixInternals.getComponent(CoreComponent::class.java)
            ?: throw MetrixException("Error trying to retrieve core component in stamp data provider")
        val deviceInfoHelper = coreComponent.deviceInfoHelper()
        val commonDeviceInfoHelper = coreComponent.commonDeviceInfoHelper()
        val deviceIdHelper = coreComponent.deviceIdHelper()
        val userConfiguration = coreComponent.userConfiguration()

        val screenHelper = deviceInfoHelper.screenHelper
        val screenSize = screenHelper.screenSize
        // Keeps only the size bits of screenLayout and maps them to 1 through 4, from small to
        // xlarge. For example, SCREENLAYOUT_SIZE_NORMAL yields 2, and any other value yields null.
        val screenLayoutSize = deviceInfoHelper.context.resources.configuration.screenLayout and SCREENLAYOUT_SIZE_MASK
        val layoutSize = when (screenLayoutSize) {
            SCREENLAYOUT_SIZE_SMALL -> 1
            SCREENLAYOUT_SIZE_NORMAL -> 2
            SCREENLAYOUT_SIZE_LARGE -> 3
            SCREENLAYOUT_SIZE_XLARGE -> 4
            else -> null
        }
        val density = screenHelper.screenDensity
        val orientation = screenHelper.screenOrientation
        // Masks screenLayout with 0x30 and compares the result with the long-screen constants.
        // This gives "normal" or "long", or null for any other result.
        val screenLayoutLong =
            deviceInfoHelper.context.resources.configuration.screenLayout and 0x30
        val screenLongValue = when (screenLayoutLong) {
            Configuration.SCREENLAYOUT_LONG_NO -> KEYWORD_NORMAL
            Configuration.SCREENLAYOUT_LONG_YES -> KEYWORD_LONG
            else -> null
        }

        // Both values read the same googleAdvertisingInfo property. It may be null, so the
        // advertising ID and limit flag below use safe calls and become null.
        val gpsAdId = deviceIdHelper.googleAdvertisingInfo
        val googleAdvertisingInfo = deviceIdHelper.googleAdvertisingInfo

        return buildMap {
            put("os", "android")
            put("osVersionName", commonDeviceInfoHelper.OSVersion)
            put("osVersion", commonDeviceInfoHelper.OSVersionCode)
            // Stores the language name as rendered in the default locale, for example "english",
            // passed through the toLowerCase helper.
            put("deviceLang", Locale.getDefault().displayLanguage.toLowerCase())
            // The imei, androidId and macAddress lookups are handed to userConfiguration.resolve
            // as lambdas, so they are not evaluated here before resolve is called.
            put("imei", userConfiguration.resolve { deviceInfoHelper.IMEI })
            put("androidId", userConfiguration.resolve { deviceIdHelper.androidId })
            put("androidAdId", gpsAdId?.advertisingId)
            put("limitAdEnabled", googleAdvertisingInfo?.isLimitAdTrackingEnabled)
            put("oaid", deviceIdHelper.oaidInfo.oaid)
            put("limitedOaid", deviceIdHelper.oaidInfo.isLimitedOaidTracking)
            put("facebookAttributionId", deviceIdHelper.getFacebookAttributionId())
            put("amazonAdvertisingId", deviceIdHelper.getAmazonFireAdvertisingId())
            put("amazonLimit", deviceIdHelper.amazonFireLimitAdTracking)
            put("model", commonDeviceInfoHelper.deviceModel)
            put("brand", commonDeviceInfoHelper.deviceBrand)
            put("manufacturer", commonDeviceInfoHelper.deviceManufacturer)
            // Raw Build constants are lowercased, unlike model, brand and manufacturer, which are
            // stored as the common helper returns them.
            put("board", Build.BOARD.toLowerCase())
            put("product", Build.PRODUCT.toLowerCase())
            put("designName", Build.DEVICE.toLowerCase())
            put("displayName", Build.DISPLAY.toLowerCase())
            put("bootloaderVersion", Build.BOOTLOADER.toLowerCase())
            put("cpuAbi", commonDeviceInfoHelper.cpuAbiFromSupportedAbis)
            put("macAddress", userConfiguration.resolve { deviceInfoHelper.macAddress })
            put("rooted", commonDeviceInfoHelper.isRooted)
            // Screen facts are nested under "screen". Width and height are the x and y of
            // screenSize, and layoutSize or screenFormat may be null.
            put("screen", buildMap {
                put("layoutSize", layoutSize)
                put("width", screenSize.x)
                put("height", screenSize.y)
                put("density", density)
                put("orientation", orientation)
                put("screenFormat", screenLongValue)
            })
        }
    }
}
