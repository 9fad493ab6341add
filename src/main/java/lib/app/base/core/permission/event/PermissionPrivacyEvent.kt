package lib.app.base.core.permission.event

/** The user agreed to (or revoked) the privacy policy, in the dialog of [source]. */
data class PermissionPrivacyEvent(val agree: Boolean, val source: PermissionEventSource.PermissionDialogSource)
