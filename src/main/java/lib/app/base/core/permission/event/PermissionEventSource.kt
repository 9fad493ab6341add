package lib.app.base.core.permission.event

/** Where a permission event comes from. */
object PermissionEventSource {
    /** The permission dialog that the user answered: the first-use one, a function's, or the about page. */
    enum class PermissionDialogSource { First, Function, About }
}
