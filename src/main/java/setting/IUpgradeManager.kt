package setting

/** The input method's own upgrade: whether a check is due now, and the check of the given type. */
interface IUpgradeManager {
    fun isNeedUpgradeCheck(): Boolean

    fun versionUpgradeCheck(type: Int)
}
