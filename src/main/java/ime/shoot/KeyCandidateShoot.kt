/*
 * Records a committed candidate from CommitParams, stamping tapTime and copying paramOne and
 * paramTwo. key is the text with its position: "hi" at index 2, subIndex 0 gives "hi(2,0)", and
 * only when both are -1 does it become "hi(-1:)".
 */
package ime.shoot

import ime.present.CommitParams
import shoot.BaseShoot

class KeyCandidateShoot(commitParams: CommitParams) : BaseShoot() {
    @JvmField
    var label: String = ""

    @JvmField
    var key: String = ""

    init {
        tapTime = System.currentTimeMillis()
        val index: Int = commitParams.index
        val subIndex: Int = commitParams.subIndex
        val text = commitParams.text.toString()
        this.key =
            if (subIndex == -1 && index == -1) text + "(-1:)" else text + "(" + index + "," + subIndex + ")"

        paramOne = commitParams.paramOne
        paramTwo = commitParams.paramTwo
    }

    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }

    override fun toString(): String {
        return KeyCandidateShoot::class.java.simpleName + " " + key + " " + createTime
    }
}
