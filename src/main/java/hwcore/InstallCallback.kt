package hwcore

/**
 * Told how the install of the handwriting core's files ended: code 0 is success, any other code a
 * failure.
 */
interface InstallCallback {
    fun onInstallResult(code: Int)
}
