package lib.ime.app.base.module.service.permission

import permission.NetPermissionManager
import permission.PermissionManager2
import permission.PermissionManagerHolder
import permission.PermissionService

/**
 * The two permission APIs at hand for the settings code: the permission service (dialogs, secure
 * mode, results) and PermissionManager2 (checks and requests that report back through onNext).
 */
object PermissionHelper {
    @JvmField
    val permissionManager: PermissionService = PermissionManagerHolder.permissionService

    @JvmField
    val permissionChecker: PermissionManager2 = NetPermissionManager.instance

    val checker: PermissionManager2
        get() = permissionChecker

    val instance: PermissionManager2
        get() = permissionChecker
}
