/*
 * Obtains the install referrer from the Cafebazaar app. connect first tries to bind its referrer
 * provider service and otherwise falls back to a broadcast communicator kept in
 * ClientReceiver.communicators. connect only starts the request. finishFetch reads the bundle
 * through the chosen communicator and reports the result or failure to listener. It sends a
 * non-null install begin time back, then releases the communicator and returns to DISCONNECTED.
 */
package ir.dorravo.referrer.cafebazaar

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Build
import ir.dorravo.internal.log.Mlog
import ir.dorravo.referrer.cafebazaar.communicators.ReferrerCommunicator
import ir.dorravo.referrer.cafebazaar.communicators.broadcast.BroadcastCommunicator
import ir.dorravo.referrer.cafebazaar.communicators.broadcast.BroadcastReferrerCommunicator
import ir.dorravo.referrer.cafebazaar.communicators.broadcast.ClientReceiver
import ir.dorravo.referrer.cafebazaar.service.ServiceCommunicator

/**
 * CafebazaarReferrerClient tries to fetch referrer and return back installation data.
 * Calling [connect] function requests for install referrer (might not return anything. result will be delivered later via callback).
 * Calling [finishFetch] reads the referrer, delivers it to [listener] and clears all necessary resources to enable the next install referrer call.
 */
internal class CafebazaarReferrerClient(private val context: Context) {
    /**
     * Set by connect to either the bound ServiceCommunicator or a BroadcastCommunicator.
     * finishFetch reads through it and then releases it according to its type.
     */
    var communicator: ReferrerCommunicator? = null
    var listener: ReferrerListener? = null
    private var state = ConnectionState.DISCONNECTED

    private enum class ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    fun isConnected() = (state == ConnectionState.CONNECTED) && (communicator != null)

    fun connect(): Boolean {
        state = ConnectionState.CONNECTING
        val intent = Intent("com.cafebazaar.referrer.BIND")
        intent.component = ComponentName(
            "com.farsitel.bazaar",
            "com.farsitel.bazaar.referrerprovider.ReferrerProviderServiceImpl"
        )

        val serviceConnected = ServiceCommunicator(context, ServiceConnectedLambda(this))
        // Binds only when a service resolves for the intent and the first match is in
        // com.farsitel.bazaar. Any of these gives false: no match, another package, or a failed
        // bindService.
        val bindStatus = context.packageManager.queryIntentServices(intent, 0).firstOrNull().let { resolveInfo: ResolveInfo? ->
            resolveInfo?.serviceInfo.let { serviceInfo: ServiceInfo? ->
                serviceInfo != null && serviceConnected.isBazaarService(serviceInfo.packageName, serviceInfo.name) &&
                    context.bindService(intent, serviceConnected, Context.BIND_AUTO_CREATE)
            }
        }
        if (bindStatus) {
            communicator = serviceConnected
        }
        if (bindStatus.not()) {
            // Fall back to the broadcast based communicator when the service cannot be bound
            val broadcastCommunicator = BroadcastCommunicator(context, BroadcastConnectedLambda(this))
            communicator = broadcastCommunicator
            // The communicator stays in ClientReceiver.communicators until finishFetch removes it.
            ClientReceiver.communicators.add(broadcastCommunicator)
        }
        // Returns true in every case, including the broadcast fallback.
        return true
    }

    fun finishFetch() {
        // Because state is set to CONNECTED here, isConnected below fails only when communicator
        // is null.
        state = ConnectionState.CONNECTED
        val referrerData = if (isConnected()) {
            CafebazaarReferrerLambda(this).invoke()
        }
        else {
            Mlog.error("Referrer", "Cafebazaar", "Cafebazaar service was not connected on usage.")
            null
        }
        referrerData
            ?.let {
                listener?.onReferrerReceived(it)
                it.installBeginTime?.let { installBeginTime ->
                    communicator?.sendInstallBeginTime(installBeginTime)
                }
                // Returning Unit keeps the let result non-null even when listener is null, so a
                // successful read never also reaches onReferrerFailed.
                Unit
            }
            ?: listener?.onReferrerFailed()

        // A BroadcastReferrerCommunicator is removed from ClientReceiver.communicators, and a
        // ServiceCommunicator is unbound. Any other value, including null, is left as it is.
        when (val connectionClient = communicator) {
            is BroadcastReferrerCommunicator -> ClientReceiver.communicators.remove(connectionClient)
            is ServiceCommunicator -> connectionClient.context.unbindService(connectionClient)
        }
        state = ConnectionState.DISCONNECTED
    }

    /**
     * Returns true only when com.farsitel.bazaar is installed and its version code is below
     * 1700300. If the package lookup throws, the result is null and this returns false.
     */
    fun isOutdatedVersion(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo("com.farsitel.bazaar", 0)
        }
        catch (exception: Exception) {
            null
        }
            ?.let {
                val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    it.longVersionCode
                }
                else {
                    @Suppress("DEPRECATION")
                    it.versionCode.toLong()
                }
                versionCode < 1700300L
            } ?: false
    }
}
