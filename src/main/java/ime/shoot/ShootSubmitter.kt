package ime.shoot

import app.handwrite.ShootDispatcher
import shoot.BaseShoot

/**
 * Hands input records to the shoot dispatcher, and keeps the commit record that the candidate
 * reports fill with the first candidates of each query.
 */
object ShootSubmitter {
    @JvmField
    val commitShoot = CommitShoot.shared

    @JvmStatic
    fun submit(shoot: BaseShoot) {
        ShootDispatcher.instance.value.dispatch(shoot)
    }
}
