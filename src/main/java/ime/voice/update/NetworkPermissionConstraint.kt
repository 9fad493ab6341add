/*
 * Passes with 0 only when network permission is granted, otherwise -1.
 */
package ime.voice.update

import constraint.Constraint
import permission.PermissionApi

/**
 * 判断网络权限
 */
class NetworkPermissionConstraint : Constraint() {
    override fun check(): Int {
        return if (PermissionApi.instance.hasNetPermission()) 0 else -1
    }
}
