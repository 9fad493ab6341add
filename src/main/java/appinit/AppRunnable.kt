package appinit

import app.util2.LogUtil2
import com.vivo.ai.ime.IMEApp
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.SettingCache
import java.lang.ref.WeakReference

/**
 * The application's first start steps: 0 fills the settings cache from the store, 1 starts the
 * device-state watch with the application's callback; the other steps (the core loader's turn and
 * the late check) only mark that they ran.
 */
class AppRunnable(val app: IMEApp, val index: Int) : Runnable {
    override fun run() {
        when (index) {
            0 -> SettingCache.initDefaults()
            1 -> JoviDeviceStateManager.getInstance().run {
                addListener(IMEApp.DeviceStateCallback().apply { appRef = WeakReference(app) })
                registerListeners(app)
            }
            else -> LogUtil2.logInfo("IMEApp", "AppRunnable $index")
        }
    }
}
