package privacy

import com.xiaojinzi.component.impl.service.ServiceManager
import permission.PermissionService

/** The registered PermissionService (the user's privacy grants), under the name that callers use. */
object PrivacyService {
    object Factory {
        object Holder {
            @JvmStatic
            val instance: PermissionService
                get() = ServiceManager.get(PermissionService::class.java)!!
        }
    }
}
