/*
 * Implements CoreComponent by answering each accessor with a fresh call to the matching provider's
 * get(), so the component itself holds no state and builds nothing. Whether the same instance
 * comes back on repeated calls depends on each provider, not on this class. Field injection works
 * the same way: inject hands a ParcelPosterTask to a private helper that fills its postOffice from
 * PostOffice_Provider. Some accessors return a type whose name differs from the provider they draw
 * on, such as geoUtils giving a LocationManagerProvider.
 */
package ir.dorravo.bootstrap

import android.content.Context
import ir.dorravo.AppManifest
import ir.dorravo.AppManifest_Provider
import ir.dorravo.UserConfiguration
import ir.dorravo.UserConfiguration_Provider
import ir.dorravo.UserIdProvider
import ir.dorravo.UserIdProvider_Provider
import ir.dorravo.di.Context_Provider
import ir.dorravo.di.CoreComponent
import ir.dorravo.device.AdvertisingInfoHolder
import ir.dorravo.device.DeviceInfoHelper
import ir.dorravo.device.LocationManagerProvider
import ir.dorravo.device.NetworkInfoHelper
import ir.dorravo.device.SimInfoHelper
import ir.dorravo.gateway.GatewayClient
import ir.dorravo.internal.CoreLifecycle
import ir.dorravo.internal.CoreLifecycle_Provider
import ir.dorravo.internal.EngineRegistry
import ir.dorravo.internal.EngineRegistry_Provider
import ir.dorravo.internal.MetrixConfig
import ir.dorravo.internal.MetrixConfig_Provider
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.MetrixMoshi_Provider
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.MetrixStorage_Provider
import ir.dorravo.internal.messaging.PostOffice_Provider
import ir.dorravo.internal.messaging.message.MessageCourier
import ir.dorravo.internal.messaging.message.MessageCourier_Provider
import ir.dorravo.internal.messaging.message.MessageRegistry
import ir.dorravo.internal.messaging.message.MessageRegistry_Provider
import ir.dorravo.internal.messaging.message.MessageStore
import ir.dorravo.internal.messaging.message.MessageStore_Provider
import ir.dorravo.internal.messaging.stamp.StampRegistry
import ir.dorravo.internal.messaging.stamp.StampRegistry_Provider
import ir.dorravo.internal.task.TaskScheduler
import ir.dorravo.internal.task.TaskScheduler_Provider
import ir.dorravo.messaging.MessageRegistrar_Provider
import ir.dorravo.messaging.MessageSender_Provider
import ir.dorravo.messaging.StampRegistrar_Provider
import ir.dorravo.network.NetworkCourier_Provider
import ir.dorravo.tasks.ParcelPosterTask
import ir.dorravo.utils.AdvertisingInfoProvider_Provider
import ir.dorravo.utils.DeviceInfoHelper_Provider
import ir.dorravo.utils.GeoUtils_Provider
import ir.dorravo.utils.NetworkInfoHelper_Provider
import ir.dorravo.utils.SimInfoHelper_Provider
import ir.dorravo.utils.common.ApplicationInfoHelper
import ir.dorravo.utils.common.ApplicationInfoHelper_Provider
import ir.dorravo.utils.common.CommonDeviceInfoHelper
import ir.dorravo.utils.common.CommonDeviceInfoHelper_Provider
import ir.dorravo.utils.common.DeviceIdHelper
import ir.dorravo.utils.common.DeviceIdHelper_Provider
import ir.dorravo.utils.common.ManifestReader
import ir.dorravo.utils.common.ManifestReader_Provider
import ir.dorravo.messaging.wiring.MessageCourierHolder
import ir.dorravo.messaging.wiring.MessageRegistryHolder
import ir.dorravo.messaging.wiring.StampRegistryHolder

/**
 * Has no constructor parameters or fields, and every method delegates outward, so any number of
 * instances behave the same.
 */
internal class CoreComponentImpl: CoreComponent {
  public companion object {
    /**
     * A single Builder created when the companion object is first initialized, and shared by every
     * caller that reaches it through CoreComponentImpl.builder.
     */
    public val builder: Builder = Builder()
  }

  /**
   * Declares no members, so a Builder carries no configuration into the component.
   */
  public class Builder
  /**
   * The return type is AdvertisingInfoHolder, while the object comes from
   * AdvertisingInfoProvider_Provider; callers get whatever that provider's get() yields.
   */
  public override fun advertisingInfoProvider(): AdvertisingInfoHolder =
      AdvertisingInfoProvider_Provider.get()

  public override fun appManifest(): AppManifest = AppManifest_Provider.get()

  public override fun applicationInfoHelper(): ApplicationInfoHelper =
      ApplicationInfoHelper_Provider.get()

  public override fun commonDeviceInfoHelper(): CommonDeviceInfoHelper =
      CommonDeviceInfoHelper_Provider.get()

  public override fun context(): Context = Context_Provider.get()

  public override fun coreLifecycle(): CoreLifecycle = CoreLifecycle_Provider.get()

  public override fun deviceIdHelper(): DeviceIdHelper = DeviceIdHelper_Provider.get()

  public override fun deviceInfoHelper(): DeviceInfoHelper = DeviceInfoHelper_Provider.get()

  public override fun engineRegistry(): EngineRegistry = EngineRegistry_Provider.get()

  /**
   * Named geoUtils but typed LocationManagerProvider, and sourced from GeoUtils_Provider.
   */
  public override fun geoUtils(): LocationManagerProvider = GeoUtils_Provider.get()

  /**
   * Public entry point for field injection; it forwards to the private helper, so adding more
   * ParcelPosterTask fields only needs a change there.
   */
  public override fun inject(task: ParcelPosterTask) {
    injectParcelPosterTask(task)
  }

  private fun injectParcelPosterTask(instance: ParcelPosterTask) {
    // Assigns postOffice from PostOffice_Provider; the task needs inject to have run before it
    // uses this field.
    instance.postOffice = PostOffice_Provider.get()
  }

  public override fun manifestReader(): ManifestReader = ManifestReader_Provider.get()

  public override fun messageCourier(): MessageCourier = MessageCourier_Provider.get()

  /**
   * The registrar accessor returns a MessageRegistryHolder from MessageRegistrar_Provider,
   * distinct from messageRegistry below, which returns the MessageRegistry itself.
   */
  public override fun messageRegistrar(): MessageRegistryHolder =
      MessageRegistrar_Provider.get()

  public override fun messageRegistry(): MessageRegistry = MessageRegistry_Provider.get()

  /**
   * messageSender yields a MessageCourierHolder from MessageSender_Provider, while messageCourier
   * above yields the MessageCourier directly.
   */
  public override fun messageSender(): MessageCourierHolder = MessageSender_Provider.get()

  public override fun messageStore(): MessageStore = MessageStore_Provider.get()

  public override fun metrixConfig(): MetrixConfig = MetrixConfig_Provider.get()

  public override fun metrixMoshi(): MetrixMoshi = MetrixMoshi_Provider.get()

  public override fun metrixStorage(): MetrixStorage = MetrixStorage_Provider.get()

  /**
   * Typed GatewayClient and sourced from NetworkCourier_Provider, despite the accessor name.
   */
  public override fun networkCourier(): GatewayClient = NetworkCourier_Provider.get()

  public override fun networkInfoHelper(): NetworkInfoHelper = NetworkInfoHelper_Provider.get()

  public override fun simInfoHelper(): SimInfoHelper = SimInfoHelper_Provider.get()

  /**
   * Returns a StampRegistryHolder, pairing with stampRegistry below, which returns the
   * StampRegistry.
   */
  public override fun stampRegistrar(): StampRegistryHolder = StampRegistrar_Provider.get()

  public override fun stampRegistry(): StampRegistry = StampRegistry_Provider.get()

  public override fun taskScheduler(): TaskScheduler = TaskScheduler_Provider.get()

  public override fun userConfiguration(): UserConfiguration = UserConfiguration_Provider.get()

  public override fun userIdProvider(): UserIdProvider = UserIdProvider_Provider.get()
}
