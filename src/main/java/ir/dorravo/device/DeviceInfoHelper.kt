/*
 * Reads hardware identifiers and returns null, never throwing, when permission is missing, a
 * service is absent or the lookup fails. The IMEI path checks READ_PHONE_STATE, then uses the
 * TelephonyManager call suited to the API level. The MAC path checks ACCESS_WIFI_STATE. On API 23+
 * it scans network interfaces for wlan0 and formats that interface's hardware address. On older
 * versions it asks WifiManager instead. Both system services are resolved lazily from the
 * application context.
 */
package ir.dorravo.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager

import ir.dorravo.utils.common.CommonDeviceInfoHelper
import ir.dorravo.utils.common.toLowerCase

import java.net.NetworkInterface
import java.util.Collections

class DeviceInfoHelper(
    private val context: Context,
    private val commonDeviceInfoHelper: CommonDeviceInfoHelper
) {

    /**
     * Resolved on first use; the safe cast leaves it null when the service lookup gives no
     * TelephonyManager, and the calls below then yield null.
     */
    private val telephonyManager by lazy {
        context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    private val wifiManager by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }

    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImei(): String? {
        val permissionReadPhoneState = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
        if (permissionReadPhoneState != PackageManager.PERMISSION_GRANTED) return null
        // Any throwable from the platform call, such as a SecurityException, is turned into null.
        return try {
            // API 26+ exposes imei; older versions only offer the deprecated deviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                telephonyManager?.imei
            else @Suppress("DEPRECATION")
            telephonyManager?.deviceId
        } catch (t: Throwable) {
            null
        }
    }

    @SuppressLint("MissingPermission")
    fun getMacAddress(): String? {
        val accessWifiStatePermission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
        if (accessWifiStatePermission != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkInterfaceList =
                    Collections.list<NetworkInterface>(NetworkInterface.getNetworkInterfaces())
                // The name match ignores case; with no wlan0 interface the method returns null.
                val wlan0Interface = networkInterfaceList.firstOrNull {
                    it.name.equals("wlan0", ignoreCase = true)
                } ?: return null

                val macBytes = wlan0Interface.hardwareAddress ?: return null

                @Suppress("SpellCheckingInspection")
                val builder = StringBuilder()
                macBytes.forEach {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and
                    // 0xFF give "0A:FF:".
                    builder.append(String.format("%02X:", it))
                }

                // An empty hardware address leaves the builder empty and is reported as null.
                if (builder.isEmpty()) {
                    return null
                }

                // Drop the trailing ':'
                builder.deleteCharAt(builder.length - 1)
                return builder.toString()
            } else {
                // Below API 23 the address comes from WifiManager's current connection info and
                // goes through the project's toLowerCase extension.
                wifiManager?.connectionInfo?.macAddress.toLowerCase()
            }
        } catch (t: Throwable) {
            null
        }
    }
}
