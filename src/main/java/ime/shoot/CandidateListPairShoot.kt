/*
 * Records a candidate list pair: head and tail word lists, pinyin, committed text, rank and an
 * uncommon-commit flag, and adds itself to a shoot list as is.
 */
package ime.shoot

import shoot.BaseShoot

class CandidateListPairShoot : BaseShoot() {
    @JvmField
    var text: String? = null
    @JvmField
    var headWords: ArrayList<String>? = null
    @JvmField
    var tailWords: ArrayList<String>? = null
    @JvmField
    var pinyin: String? = null

    @JvmField
    var rank: Int = 0

    /** Whether the committed word was an uncommon (cut) commit. */
    @JvmField
    var uncommon: Boolean = false

    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }

    /**
     * headWords and tailWords must be non-null here. Words are joined by NUL and fields by spaces:
     * head [a, b] and tail [c] give the class name, then a NUL b, c, createTime and pinyin; text,
     * rank and uncommon are left out.
     */
    override fun toString(): String {
        val builder: StringBuilder = StringBuilder()
        builder.append(CandidateListPairShoot::class.java.simpleName)
        builder.append(" ")
        for (i in headWords!!.indices) {
            builder.append(headWords!![i])
            if (i < headWords!!.size - 1) builder.append("\u0000")
        }
        builder.append(" ")
        for (i in tailWords!!.indices) {
            builder.append(tailWords!![i])
            if (i < tailWords!!.size - 1) builder.append("\u0000")
        }
        builder.append(" ")
        builder.append(createTime)
        builder.append(" ")
        builder.append(pinyin)
        return builder.toString()
    }
}
