package app.aiservice

import starter.StarterHandler

/**
 * One silent background job of the starter queue. [dispatch] starts it: true when it runs on and
 * will send message 6 to the starter's handler when done, false when it did not start. Its workers
 * are made once per task and kept until the task is reset.
 */
abstract class AisTask {
    val workers = HashMap<Class<*>, Any>()

    abstract fun dispatch(starter: StarterHandler): Boolean

    open fun onReset() {}

    inline fun <reified T : Any> getWorker(): T =
        workers.getOrPut(T::class.java) { T::class.java.getDeclaredConstructor().newInstance() } as T
}
