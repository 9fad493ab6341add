/*
 * Passes with 0 when NetPermissionManager reports network permission, otherwise returns -1.
 */
package app.condition

import permission.NetPermissionManager
import constraint.Constraint as Condition

class NetPermissionCondition :Condition() {

    override fun check(): Int {
            return if (NetPermissionManager.Companion.Holder.instance.hasNetPermission()) 0 else -1
    }
}
