/*
 * Receives the OpenDevice service binder and keeps it in a one-slot queue that OaidFetcher polls,
 * then puts back with setBinder. A disconnect or binderDied empties the queue. unbind releases the
 * service at most once for each time bound is set.
 */
package ir.dorravo.oaid

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import ir.dorravo.internal.log.Mlog
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

internal class OpenDeviceServiceConnection(val context: Context) : ServiceConnection, IBinder.DeathRecipient {

    /**
     * OaidFetcher sets this before bindService so that unbind knows there is a binding to release.
     * unbind clears it first, so repeated calls return at once.
     */
    var bound = false
    // Holds only the most recently delivered binder
    val binders: BlockingQueue<IBinder> = LinkedBlockingQueue(1)

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        setBinder(service)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        try {
            binders.clear()
        }
        catch (exception: Exception) {
            Mlog.warn("Utils", exception)
        }
    }

    fun unbind() {
        if (!bound) return
        try {
            bound = false
            try {
                binders.clear()
            }
            catch (exception: Exception) {
                Mlog.warn("Utils", exception)
            }
            context.unbindService(this)
        }
        catch (exception: Exception) {
            Mlog.error("Utils", exception)
        }
    }

    /**
     * Replaces whatever binder is queued, so the capacity of one is never exceeded. A null service
     * makes !! throw, which is caught and logged, and the queue is left empty.
     */
    fun setBinder(service: IBinder?) {
        try {
            binders.clear()
            binders.add(service!!)
        }
        catch (exception: Exception) {
            Mlog.warn("Utils", exception)
        }
    }

    override fun binderDied() {
        unbind()
    }

}
