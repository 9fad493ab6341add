package ime.shoot

import ime.present.CommitParams
import shoot.BaseShoot

/** The record of a commit: what was committed and from where. */
class CommitParamsShoot(@JvmField val commitParams: CommitParams) : BaseShoot() {
    init {
        tapTime = System.currentTimeMillis()
        index = commitParams.index
        paramOne = commitParams.paramOne
        paramTwo = commitParams.paramTwo
    }

    override fun toString(): String {
        return CommitParamsShoot::class.java.simpleName + " " + commitParams.text + " " + createTime
    }
}
