/*
 * Looks up FormFillService once, lazily, through the component ServiceManager, and forwards calls
 * to it; the first access throws if nothing is registered, since the lookup result is asserted
 * non-null.
 */
package formfill

import android.content.Context
import com.xiaojinzi.component.impl.service.ServiceManager
import m9.FormFillService

/** The registered FormFillService, looked up on first use, under the names that callers use. */
object FormFillServiceHolder {
    /**
     * Renaming the getter keeps it from clashing with the getService() function on the JVM.
     */
    @get:JvmName("serviceValue")
    val service: FormFillService by lazy { ServiceManager.get(FormFillService::class.java)!! }

    @JvmStatic
    val instance: FormFillService
        get() = service

    @JvmStatic
    fun getService(): FormFillService = service

    @JvmStatic
    fun resetCache() = service.resetCache()

    @JvmStatic
    fun isSupportImportPhrase(context: Context?): Boolean = service.isSupportImportPhrase(context)

    @JvmStatic
    fun jumpToFormFillPage(context: Context) = service.jumpToFormFillPage(context)
}
