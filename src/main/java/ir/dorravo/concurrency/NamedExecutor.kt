package ir.dorravo.concurrency

import ir.dorravo.MetrixUnhandledException
import ir.dorravo.internal.log.Mlog
import ir.dorravo.utils.common.Time
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * A ScheduledThreadPoolExecutor instance identified by a custom name.
 * The name is only used for logging purposes.
 *
 * @param threadName Name used to identify the [NamedExecutor] thread.
 * @param coreSize The number of threads to keep in the pool, even if they are idle.
 */
internal open class NamedExecutor(
    val threadName: String,
    coreSize: Int = 1
) : ScheduledThreadPoolExecutor(coreSize) {

    /**
     * Runs f once after the delay; anything f throws is reported through afterExecute.
     */
    fun scheduleAfter(delay: Time, f: () -> Unit) {
        super.schedule({ f() }, delay.toMillis(), TimeUnit.MILLISECONDS)
    }

    override fun afterExecute(runnable: Runnable, e: Throwable?) {
        super.afterExecute(runnable, e)
        var exception = e
        // Tasks wrapped in a Future catch their own exceptions, so e arrives null; get() on the
        // finished future rethrows them.
        if (exception == null && runnable is Future<*>) {
            try {
                val future = runnable as Future<*>
                // Only a done future is read, because get() on a pending one would block this pool
                // thread.
                if (future.isDone) {
                    future.get()
                }
            } catch (ce: CancellationException) {
                // Suppress CE
            } catch (ee: ExecutionException) {
                // Unwrap so the log shows the task's own exception.
                exception = ee.cause
            } catch (ie: InterruptedException) {
                // Interrupted
                Thread.currentThread().interrupt()
            }
        }
        // Failures are logged, not rethrown, so the pool thread keeps running.
        if (exception != null) {
            Mlog.wtf(
                "Metrix",
                "Unhandled exception occurred in Metrix SDK",
                MetrixUnhandledException(exception),
                "Thread" to threadName
            )
        }
    }
}
