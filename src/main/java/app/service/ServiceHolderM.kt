package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object ServiceHolderM {
    /**
     * Resolved on first access. The !! throws if no DownloadModule is registered.
     */
    @JvmField
    val service: DownloadModule = ServiceManager.get(DownloadModule::class.java)!!
}
