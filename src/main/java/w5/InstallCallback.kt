package w5

/**
 * Told how a language package install ended: resultCode 0 on success, with the reason text.
 */
interface InstallCallback {
    fun onResult(resultCode: Int, reason: String?)
}
