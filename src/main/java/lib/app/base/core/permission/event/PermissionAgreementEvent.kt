package lib.app.base.core.permission.event

/** The user agreed to (or revoked) the user agreement, in the dialog of [source]. */
data class PermissionAgreementEvent(val agree: Boolean, val source: PermissionEventSource.PermissionDialogSource)
