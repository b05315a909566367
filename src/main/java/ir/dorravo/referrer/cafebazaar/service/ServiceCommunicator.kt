/*
 * Wraps the binding to Cafebazaar's referrer provider. The connection callbacks set or clear the
 * service proxy inside cpuExecutor blocks. Referrer reads and install begin time sends go through
 * that proxy and do nothing while it is null.
 */
package ir.dorravo.referrer.cafebazaar.service

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import ir.dorravo.internal.cpuExecutor
import ir.dorravo.referrer.cafebazaar.communicators.ReferrerCommunicator
import ir.dorravo.utils.common.Time

/**
 * Talks to Cafebazaar's referrer provider through a bound service connection.
 */
internal class ServiceCommunicator(
    val context: Context,
    private val onConnected: () -> Unit
) : ServiceConnection, ReferrerCommunicator {
    private var service: ReferrerProviderService? = null

    override fun getReferrerBundle() = service?.fetchReferrerBundle(context.packageName)

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // service is assigned before onConnected runs in the same block, so a bundle read started
        // from onConnected already finds the proxy.
        cpuExecutor {
            service = ReferrerProviderService.Stub.asInterface(binder)
            onConnected()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        cpuExecutor { service = null }
    }

    /**
     * Accepts any non-null service name as long as the package is com.farsitel.bazaar.
     */
    fun isBazaarService(packageName: String?, serviceName: String?): Boolean {
        return packageName == "com.farsitel.bazaar" && serviceName != null
    }

    override fun sendInstallBeginTime(installBeginTime: Time) {
        // The time is sent in milliseconds, together with this app's package name.
        service?.sendInstallBeginTime(context.packageName, installBeginTime.toMillis())
    }
}
