/*
 * Marks the end of an input, stamping tapTime with the current time and coding the finish type as
 * eventType: click 1, reinput 2, fling left 3, anything else 4.
 */
package ime.shoot

import ime.present.FinishType
import shoot.BaseShoot

class FinishedShoot(finishedType: FinishType) : BaseShoot() {

    init {
        tapTime = System.currentTimeMillis()
        eventType = when (finishedType) {
            FinishType.BY_CLICK -> 1
            FinishType.BY_REINPUT -> 2
            FinishType.BY_FLING_LEFT -> 3
            else -> 4
        }
    }

    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }
}
