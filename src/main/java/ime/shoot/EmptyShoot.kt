/*
 * Adds nothing to BaseShoot: no fields, no overrides.
 */
package ime.shoot

import shoot.BaseShoot

class EmptyShoot : BaseShoot() {

}
