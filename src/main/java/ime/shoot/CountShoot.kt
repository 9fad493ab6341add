/*
 * Carries one integer, value, and reports it as the net cost.
 */
package ime.shoot

import shoot.BaseShoot

class CountShoot : BaseShoot() {
    var value: Int = 0

    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }

    override fun getNetCost(): Int {
        return value
    }
}
