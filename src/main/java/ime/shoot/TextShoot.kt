/*
 * Holds one text, assigned before reading, and adds itself to shoot lists.
 */
package ime.shoot

import shoot.BaseShoot

class TextShoot(source: Int) : BaseShoot() {
    lateinit var text: String
    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }
}
