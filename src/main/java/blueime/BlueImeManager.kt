package blueime

/** The upgrade prompt of the input method: what continues once its dialog is closed. */
object BlueImeManager {
    /** Continues the step that waited on the upgrade dialog. */
    interface PermissionCallback {
        fun onNext()
    }
}
