/*
 * Supplies an InvocationHandler for a reflective proxy, plus mutable slots for a class and a
 * method. Each proxied call is logged. When the first argument is a Bundle and a host is present,
 * the handler logs an error and calls resetImeViewState(0) on the service held by the host.
 */
package app.util2

import android.os.Bundle
import com.vivo.ai.ime.main.IMEService
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

object TransparentWindowUtils {

    interface Host

    class TransparentWindowHandler(
        host: androidx.constraintlayout.core.state.a_2?,
    ) : InvocationHandler {

        val host: Host? = host

        /**
         * Returns false on every path, whatever method is invoked. Only a Bundle first argument
         * with a non-null host triggers the reset.
         */
        override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
            LogUtil2.logInfo("TransparentWindowUtils", "onException")
            if (args != null && args.size > 0) {
                val arg = args[0]
                if (arg is Bundle && host != null) {
                    val hostObj = host as androidx.constraintlayout.core.state.a_2
                    val service = hostObj.b as IMEService
                    LogUtil2.logError("IMEInputMethodService", "keepImeViewVisible failed transparentWindowException")
                    service.resetImeViewState(0)
                    return false
                }
            }
            return false
        }
    }

    var transparentWindowClass: Class<*>? = null
    var transparentWindowMethod: Method? = null
}
