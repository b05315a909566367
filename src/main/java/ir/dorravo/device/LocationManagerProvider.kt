/*
 * Fetches the system LocationManager from the given context on first access and allows it to be
 * null.
 */
package ir.dorravo.device

import android.content.Context
import android.location.LocationManager

class LocationManagerProvider(private val context: Context) {

    private val locationManager: LocationManager? by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    }
}
