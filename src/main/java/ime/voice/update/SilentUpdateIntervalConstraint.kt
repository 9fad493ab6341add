/*
 * Compares now against the last pass time kept in the associate config and rewrites it on each
 * pass, so later checks inside the window fail.
 */
package ime.voice.update

import com.vivo.ai.ime.setting.ChineseAssociateConfig
import constraint.Constraint
import java.util.Random
import kotlin.math.abs

/**
 * Passes (returns 0) once a day, with up to an hour of random jitter, and stores the pass time.
 */
class SilentUpdateIntervalConstraint : Constraint() {
    private val interval: Long = run {
        val originalMills = 24 * 60 * 60 * 1000L
        val random = Random()
        val isAdd = random.nextBoolean()
        val jitterVal = 60 * 60 * 1000L
        // Drawn once per instance: 24 hours plus or minus up to one hour, e.g. 0.5 subtracted
        // gives 23.5 hours.
        val jitterStart = random.nextFloat() * jitterVal
        if (isAdd) originalMills + jitterStart.toLong() else originalMills - jitterStart.toLong()
    }

    override fun check(): Int {
        var result = -1
        val chineseAssociateConfig = ChineseAssociateConfig.instance
        val silentUpdateTime = chineseAssociateConfig.getLongValue("silent_update_all")
        val nowTime = System.currentTimeMillis()
        // abs measures a stored time later than now, such as after the clock moves back, like one
        // in the past.
        val intervalTime = abs(nowTime - silentUpdateTime)
        if (intervalTime >= interval) {
            result = 0
            chineseAssociateConfig.setLongValue("silent_update_all", nowTime)
        }
        return result
    }
}
