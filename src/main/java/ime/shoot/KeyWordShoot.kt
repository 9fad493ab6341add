/*
 * Holds a word and its code; toString prints the class name, word and code, with a null shown as
 * null.
 */
package ime.shoot

import shoot.BaseShoot

class KeyWordShoot(source: Int) : BaseShoot() {
    @JvmField
    var word: String? = null
    @JvmField
    var code: String? = null

    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }

    override fun toString(): String {
        return KeyWordShoot::class.java.simpleName + " " + word + " " + code
    }
}
