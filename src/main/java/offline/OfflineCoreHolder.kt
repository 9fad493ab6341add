package offline

import com.xiaojinzi.component.impl.service.ServiceManager
import loader.ModelLoader

/** The registered ModelLoader (the offline voice model), under the name that callers use. */
object OfflineCoreHolder {
    @JvmStatic
    val instance: ModelLoader
        get() = ServiceManager.get(ModelLoader::class.java)!!
}
