package ime.shoot

import shoot.BaseShoot

/** The record of the key action that the present input began with. */
class KeyActionShoot : BaseShoot() {
    init {
        tapTime = System.currentTimeMillis()
    }
}
