package permission

import com.xiaojinzi.component.impl.service.ServiceManager

/** Holds the permission service that the program registers with the service manager. */
object PermissionManagerHolder {
    @JvmStatic
    val permissionService: PermissionService by lazy { ServiceManager.get(PermissionService::class.java)!! }

    @JvmStatic
    val manager: PermissionService
        get() = permissionService

    @JvmStatic
    val instance: PermissionService
        get() = permissionService
}
