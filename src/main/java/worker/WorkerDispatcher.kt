package worker

/** Hands the application's start-up work to the worker thread; the application makes it at start. */
object WorkerDispatcher {
    @JvmStatic
    fun get(): WorkerDispatcher = this
}
