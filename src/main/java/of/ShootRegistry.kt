package of

import ime.shoot.IntStringShoot
import shoot.BaseShoot
import shoot.ShootPool

/**
 * Records of the plugin events that reach the candidate reports (label "module/event", count the
 * number of values), held until the next commit flushes them to the shoot pool.
 */
object ShootRegistry {
    @JvmStatic
    val instance: ShootRegistry
        get() = this

    @JvmField
    val pending = ArrayList<BaseShoot>()

    @JvmStatic
    fun dispatch(moduleId: String, eventId: String, seg: String?, values: Array<Any?>?) {
        val shoot = IntStringShoot()
        shoot.label = "$moduleId/$eventId"
        shoot.count = values?.size ?: 0
        synchronized(pending) { pending.add(shoot) }
    }

    @JvmStatic
    fun flush() {
        synchronized(pending) {
            for (shoot in pending) ShootPool.submit(shoot)
            pending.clear()
        }
    }

    fun reset() {
        synchronized(pending) { pending.clear() }
    }
}
