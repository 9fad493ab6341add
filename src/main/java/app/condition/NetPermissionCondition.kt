package app.condition

import permission.NetPermissionManager
import app.rule.Condition

class NetPermissionCondition :Condition() {

    override fun check(): Int {
            return if (!NetPermissionManager.Companion.Holder.instance.hasNetPermission()) 0 else -1
    }
}
