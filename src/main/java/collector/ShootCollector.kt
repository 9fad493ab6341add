package collector

import shoot.BaseShoot
import shoot.ShootPool

/** Hands records of the keyboard session to the shoot pool for the reporters. */
class ShootCollector {
    fun report(shoot: BaseShoot) {
        ShootPool.submit(shoot)
    }

    companion object {
        @JvmField
        val current = ShootCollector()
    }
}
