/*
 * Forwards each broadcast it receives to a newly created MetrixReferrerReceiver with the same
 * context and intent, so this receiver does no filtering or handling of its own.
 */
package co.calnovik.game.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.dorravo.sdk.MetrixReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MetrixReferrerReceiver metrixReferrerReceiver = new MetrixReferrerReceiver();
        metrixReferrerReceiver.onReceive(context, intent);
    }
}
