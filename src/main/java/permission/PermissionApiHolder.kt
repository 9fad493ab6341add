package permission

/** The permission managers, under the path that the posted actions reach them by. */
object PermissionApiHolder {
    object NetPermissionManager {
        object Holder {
            val instance: permission.NetPermissionManager
                get() = permission.NetPermissionManager.instance
        }
    }
}
