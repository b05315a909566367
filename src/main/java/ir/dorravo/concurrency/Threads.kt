package ir.dorravo.concurrency

/**
 * Object to access all Metrix's different threads.
 */
internal object Threads {

    /**
     * Thread for CPU-extensive operations.
     */
    val computationThread = NamedExecutor("computation thread")

    /***
     * Thread for IO operations.
     */
    val ioThread = NamedExecutor("io thread", 2)

    /**
     * Work sent through execute runs on the Android main thread.
     */
    val mainThread = MainThreadExecutor()
}
