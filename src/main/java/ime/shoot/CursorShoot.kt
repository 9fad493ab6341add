/*
 * Records a cursor or selection change with its text and flag. The six selection and candidate
 * positions are vals initialised to -1, so every instance keeps -1 for them; toString prints them
 * with text and createTime, but not flag.
 */
package ime.shoot

import shoot.BaseShoot

class CursorShoot : BaseShoot() {
    @JvmField
    val oldSelStart: Int = -1
    @JvmField
    val oldSelEnd: Int = -1
    @JvmField
    val newSelStart: Int = -1
    @JvmField
    val newSelEnd: Int = -1
    @JvmField
    val candidatesStart: Int = -1
    @JvmField
    val candidatesEnd: Int = -1
    @JvmField
    var text: String = ""
    @JvmField
    var flag: Int = -1

    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }

    override fun toString(): String {
        return "CursorShoot{" +
                "oldSelStart=" + oldSelStart +
                ", oldSelEnd=" + oldSelEnd +
                ", newSelStart=" + newSelStart +
                ", newSelEnd=" + newSelEnd +
                ", candidatesStart=" + candidatesStart +
                ", candidatesEnd=" + candidatesEnd +
                ", text='" + text + '\'' +
                ", time=" + createTime +
                '}'
    }
}
