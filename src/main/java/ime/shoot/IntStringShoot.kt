/*
 * Holds a nullable label and an integer count, with no behaviour of its own.
 */
package ime.shoot

import shoot.BaseShoot

class IntStringShoot : BaseShoot() {
    @JvmField
    var label: String? = null

    @JvmField
    var count: Int = 0
}
