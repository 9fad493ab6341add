package logging

import app.handwrite.ShootDispatcher
import ime.shoot.CommitShoot
import shoot.BaseShoot

/** The commit log of the candidate reports: one running commit record, and the dispatch of each record. */
object ShootLogger {
    @JvmStatic
    val commitShoot = CommitShoot()

    @JvmStatic
    fun append(shoot: BaseShoot) = ShootDispatcher.instance.value.dispatch(shoot)
}
