package app.service

import com.xiaojinzi.component.impl.service.ServiceManager

object ServiceHolderG {
    /**
     * Resolved on first access. The !! throws if no OperationService is registered.
     */
    @JvmField
    val service: OperationService = ServiceManager.get(OperationService::class.java)!!
}
