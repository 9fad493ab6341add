package shared.ime.core.base.module.service.sync

/** The sync of the settings and the user's words with the account's cloud: values by key, and the sync runs. */
interface SyncService {
    fun getOpenId(): String?

    fun getValue(key: String): String?

    fun put(key: String, value: String?, time: Long)

    fun startSyn(synType: Int)
}
