/*
 * Passes with 0 when NetPermissionManager reports privacy permission, otherwise returns -1.
 */
package app.condition

import permission.NetPermissionManager
import constraint.Constraint as Condition

class PrivacyPermissionCondition : Condition() {

    override fun check(): Int {
        return if (NetPermissionManager.Companion.Holder.instance.hasPrivacyPermission()) 0 else -1
    }
}
