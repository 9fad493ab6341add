/*
 * Declares a ShootPool subtype with no overrides, so it behaves exactly like its base pool.
 */
package app.handwrite

import shoot.ShootPool

class CloudShoot : ShootPool() {
}
