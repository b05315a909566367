/*
 * Runs each submitted command on Android's main thread by posting it to a main-looper Handler,
 * catching any Throwable and logging it with the executor's name instead of letting it crash.
 */
package ir.dorravo.concurrency

import android.os.Handler
import android.os.Looper
import ir.dorravo.MetrixUnhandledException
import ir.dorravo.internal.log.Mlog

internal class MainThreadExecutor : NamedExecutor("ui thread") {
    override fun execute(command: Runnable) {
        Handler(Looper.getMainLooper()).post {
            try {
                command.run()
            } catch (e: Throwable) {
                Mlog.wtf(
                    "Metrix",
                    "Unhandled exception occurred in Metrix SDK",
                    MetrixUnhandledException(e),
                    "Thread" to threadName
                )
            }
        }
    }
}
