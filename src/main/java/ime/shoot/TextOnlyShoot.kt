/*
 * Holds one text, which must be assigned before it is read.
 */
package ime.shoot

import shoot.BaseShoot

class TextOnlyShoot(source: Int) : BaseShoot() {
    lateinit var text: String
}
