package lib.ime.app.base.module.service.permission

import permission.NetPermissionManager
import permission.PermissionApi
import permission.PermissionManagerHolder
import permission.PermissionService

/**
 * The two permission APIs at hand for the settings code: the permission service (dialogs, secure
 * mode, results) and PermissionApi (checks and requests that report back through onNext).
 */
object PermissionHelper {
    @JvmField
    val permissionManager: PermissionService = PermissionManagerHolder.permissionService

    @JvmField
    val permissionChecker: PermissionApi = NetPermissionManager.instance

    val checker: PermissionApi
        get() = permissionChecker

    val instance: PermissionApi
        get() = permissionChecker
}
