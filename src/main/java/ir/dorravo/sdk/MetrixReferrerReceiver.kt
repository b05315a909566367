package ir.dorravo.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Keeps the install referrer that the INSTALL_REFERRER broadcast carries in its "referrer" extra.
 */
class MetrixReferrerReceiver : BroadcastReceiver() {

    /**
     * apply() writes to disk in the background, but a read in the same process right after already
     * sees the new referrer.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without a referrer leaves the kept one as it is.
        val referrer = intent.getStringExtra("referrer") ?: return
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putString("referrer", referrer)
            .apply()
    }

    companion object {
        const val PREFERENCES = "metrix_referrer"
    }
}
