package ime.shoot

import ime.present.CommitParams
import shoot.BaseShoot

class KeyCandidateShoot(commitP: CommitParams) : BaseShoot() {
    @JvmField
    var label: String = ""

    @JvmField
    var key: String = ""

    init {
        // The tap time is taken when the object is constructed.
        tapTime = System.currentTimeMillis()
        val id: Int = commitP.index
        val sub: Int = commitP.subIndex
        val text = commitP.text.toString()
        // An index pair of -1/-1 is written as "(-1:)". Otherwise, text "ab" with index 2 and
        // subIndex 0 gives "ab(2,0)".
        this.key =
            if (sub == -1 && id == -1) text + "(-1:)" else text + "(" + id + "," + sub + ")"

        paramOne = commitP.paramOne
        paramTwo = commitP.paramTwo
    }

    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }

    override fun toString(): String {
        return KeyCandidateShoot::class.java.simpleName + " " + key + " " + createTime
    }
}
