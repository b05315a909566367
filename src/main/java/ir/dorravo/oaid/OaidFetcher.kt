package ir.dorravo.oaid

import android.content.Context
import android.content.Intent
import android.os.IBinder
import ir.dorravo.internal.log.Mlog
import ir.dorravo.utils.common.OaidInfo
import java.util.concurrent.TimeUnit

/**
 * Reads the OAID and its tracking-limit flag from the OpenDevice identifier service of `com.huawei.hwid`.
 */
internal class OaidFetcher(private val openDeviceIdentifierConnector: OpenDeviceServiceConnection, private val context: Context) {

    var retryCount = 0

    fun fetchOaidInfo(): OaidInfo {
        // A binder left in the queue from an earlier bind is reused, so the service is bound only
        // once.
        val serviceConnection = if (openDeviceIdentifierConnector.binders.isNotEmpty()) {
            openDeviceIdentifierConnector
        }
        else {
            var isOpenDeviceServiceExist = false
            try {
                val intent = Intent("com.uodis.opendevice.OPENIDS_SERVICE")
                intent.setPackage("com.huawei.hwid")
                // Set before binding so the unbind in finally is not skipped when bindService
                // throws or returns false.
                openDeviceIdentifierConnector.bound = true
                isOpenDeviceServiceExist = context.bindService(intent, openDeviceIdentifierConnector, Context.BIND_AUTO_CREATE)
                if (!isOpenDeviceServiceExist) {
                    null
                }
                else {
                    openDeviceIdentifierConnector
                }
            }
            catch (exception: Exception) {
                Mlog.error("Utils",exception)
                null
            }
            finally {
                if (!isOpenDeviceServiceExist) {
                    // Unbind opendevice connector if service doesn't exist
                    openDeviceIdentifierConnector.unbind()
                }
            }
        }

        return serviceConnection?.let {
            val binder: IBinder = try {
                // Blocks up to 3 seconds for onServiceConnected; poll removes the binder, so it is
                // put back right after for the next call.
                // A wait that times out gives null, and then the result is empty too.
                it.binders.poll(3000, TimeUnit.MILLISECONDS) ?: return OaidInfo(null, null)
            }
            catch (e: InterruptedException) {
                Mlog.error("Utils",e)
                // An interrupted wait gives an empty result instead of propagating the interrupt.
                return OaidInfo(null, null)
            }
            it.setBinder(binder)

            val oaidInterface = OpenDeviceIdentifierService.Stub.asInterface(binder)
            OaidInfo(oaidInterface.oaid, oaidInterface.isOaidTrackLimited)

        } ?: OaidInfo(null, null)
    }
}
