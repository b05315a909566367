/*
 * Declares the accessor methods through which other code gets the shared core objects. These cover
 * task scheduling, message and stamp registries, the message store, gateway networking, manifest,
 * context, configuration, storage, lifecycle, engine registry, user and device identifiers, JSON
 * handling and device helpers. The interface extends MetrixModuleComponent. Besides the accessors
 * it has one inject method, which takes an existing ParcelPosterTask instead of returning an
 * object.
 */
package ir.dorravo.di

import android.content.Context
import ir.dorravo.AppManifest
import ir.dorravo.UserConfiguration
import ir.dorravo.UserIdProvider
import ir.dorravo.device.AdvertisingInfoHolder
import ir.dorravo.device.DeviceInfoHelper
import ir.dorravo.device.LocationManagerProvider
import ir.dorravo.device.NetworkInfoHelper
import ir.dorravo.device.SimInfoHelper
import ir.dorravo.gateway.GatewayClient
import ir.dorravo.internal.CoreLifecycle
import ir.dorravo.internal.EngineRegistry
import ir.dorravo.internal.MetrixConfig
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.init.MetrixModuleComponent
import ir.dorravo.internal.messaging.message.MessageCourier
import ir.dorravo.internal.messaging.message.MessageRegistry
import ir.dorravo.internal.messaging.message.MessageStore
import ir.dorravo.internal.messaging.stamp.StampRegistry
import ir.dorravo.internal.task.TaskScheduler
import ir.dorravo.messaging.wiring.MessageCourierHolder
import ir.dorravo.messaging.wiring.MessageRegistryHolder
import ir.dorravo.messaging.wiring.StampRegistryHolder
import ir.dorravo.tasks.ParcelPosterTask
import ir.dorravo.utils.common.ApplicationInfoHelper
import ir.dorravo.utils.common.CommonDeviceInfoHelper
import ir.dorravo.utils.common.DeviceIdHelper
import ir.dorravo.utils.common.ManifestReader

interface CoreComponent : MetrixModuleComponent {
    fun taskScheduler(): TaskScheduler

    //Messaging
    fun messageRegistry(): MessageRegistry
    fun stampRegistry(): StampRegistry
    fun messageStore(): MessageStore
    /**
     * Returns the holder type; messageCourier below returns the MessageCourier itself.
     */
    fun messageSender(): MessageCourierHolder
    /**
     * Returns MessageRegistryHolder, while messageRegistry above returns the registry directly.
     */
    fun messageRegistrar(): MessageRegistryHolder
    /**
     * Returns StampRegistryHolder, while stampRegistry above returns the StampRegistry directly.
     */
    fun stampRegistrar(): StampRegistryHolder
    fun messageCourier(): MessageCourier

    // Gateway networking
    fun networkCourier(): GatewayClient

    fun appManifest(): AppManifest
    fun context(): Context
    fun metrixConfig(): MetrixConfig
    fun metrixStorage(): MetrixStorage
    fun coreLifecycle(): CoreLifecycle
    fun engineRegistry(): EngineRegistry
    /**
     * Returns an AdvertisingInfoHolder, whatever the provider name suggests.
     */
    fun advertisingInfoProvider(): AdvertisingInfoHolder
    fun userConfiguration(): UserConfiguration
    fun userIdProvider(): UserIdProvider
    fun deviceIdHelper(): DeviceIdHelper
    fun metrixMoshi(): MetrixMoshi
    /**
     * The only member taking an argument and returning nothing; it injects into the given task.
     */
    fun inject(parcelPosterTask: ParcelPosterTask)

    //Helpers
    fun manifestReader(): ManifestReader
    fun simInfoHelper(): SimInfoHelper
    fun networkInfoHelper(): NetworkInfoHelper
    fun commonDeviceInfoHelper(): CommonDeviceInfoHelper
    fun deviceInfoHelper(): DeviceInfoHelper
    /**
     * Returns the LocationManagerProvider under the name geoUtils.
     */
    fun geoUtils(): LocationManagerProvider
    fun applicationInfoHelper(): ApplicationInfoHelper
}
