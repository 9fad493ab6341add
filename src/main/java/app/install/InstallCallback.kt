package app.install

import app.util2.LogUtil2
import ime.model.ModelInstallCallback

/**
 * The install callback of a present that shows no progress of its own: the model files' install
 * progress is only logged.
 */
class InstallCallback : ModelInstallCallback {
    override fun onProgress(percent: Int) {
        LogUtil2.logInfo("InstallCallback", "install progress $percent")
    }
}
