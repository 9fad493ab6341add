package upgrade

/** Told how a model upgrade request ended. */
interface UpgradeCallback {
    fun onSuccess(from: UpgradeType.Source, info: ModelVersionInfo, verRet: UpgradeType.Result)

    fun onFailed(from: UpgradeType.Source, reason: UpgradeType.Reason, verRet: UpgradeType.Result)
}
