/*
 * Passes at most once per interval for a given key, using a timestamp stored in
 * ChineseAssociateConfig.
 */
package app.condition

import constraint.Constraint as Condition
import com.vivo.ai.ime.setting.ChineseAssociateConfig
import kotlin.math.abs

/**
 * [IntervalCondition], 时间间隔
 *
 * @param timeDuration 间隔时长
 */
class IntervalCondition(key: String, timeDuration: Long) :
        Condition(){

        private val key = key

        /**
        * 时间间隔
        */
        private val intervalMillis:Long = timeDuration

        override fun check():Int {
                val cache = ChineseAssociateConfig.Companion.Holder.instance
                val timeTemp = cache.getLongValue(key)
                val currTime = System.currentTimeMillis()

                // With a 60000 ms interval and a stored 1000, a check at 70000 passes and stores
                // 70000, and one at 80000 then fails; abs also counts a future stored time by its
                // distance.
                val isEffective = abs(currTime - timeTemp) >= intervalMillis

                if (isEffective) {
                        cache.setLongValue(key, currTime)
                }

                return if (isEffective) 0 else -1
        }
}
