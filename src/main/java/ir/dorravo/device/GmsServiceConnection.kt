/*
 * Passes the binder of a bound service to another thread through a one-slot blocking queue that a
 * caller can take from after binding.
 */
package ir.dorravo.device

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import ir.dorravo.internal.log.Mlog

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue

internal class GmsServiceConnection : ServiceConnection {
    /**
     * With capacity 1, a second connection blocks in put until the first binder is taken.
     */
    val binderQueue: BlockingQueue<IBinder> = ArrayBlockingQueue(1)

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        try {
            binderQueue.put(iBinder)
        } catch (e: InterruptedException) {
            // If put is interrupted, the error is logged and the binder is not queued.
            Mlog.warn("Utils", "Exception trying to parse GMS connection", e)
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        // No op
    }

}
