package app.sync

import com.xiaojinzi.component.impl.service.ServiceManager
import shared.ime.core.base.module.service.sync.SyncService

/** The registered SyncService, looked up on first use, under the names that callers use. */
object SyncManager {
    @JvmStatic
    val client: SyncService by lazy { ServiceManager.get(SyncService::class.java)!! }

    @JvmStatic
    fun getInstance(): SyncService = client
}
