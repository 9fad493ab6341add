package permission

/** Told which permissions changed after a request. */
interface PermissionListener {
    fun onPermissionChanged(types: ArrayList<PermissionType>)
}
