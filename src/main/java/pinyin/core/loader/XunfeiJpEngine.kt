/*
 * Schedules the Japanese engine's check task on the main handler around setup and release, and
 * routes install results to the main thread. onRelease runs the check at once when an install was
 * flagged and delays it otherwise. handleInstallError falls back to downloading the Japanese
 * keyboard.
 */
package pinyin.core.loader

import appcontext.AppContextHolder
import app.engine.vivo.ResultCallback
import app.ime.support.CrashReportConfig
import app.service.KeyboardDownloadService
import app.service.KeyboardDownloadServiceHolder
import app.support.DictTask
import app.threading.HandlerHub
import app.util2.LogUtil2
import com.vivo.ai.ime.main.MainTaskRunnable
import com.vivo.ai.ime.operation.ui.adapter.InstallResultTask
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import ime.config2.ImeToastUtils
import ime.present.PresentManager

class XunfeiJpEngine {

    /**
     * When this is true at release, the check runs at once together with DictTask(15), and the
     * flag is cleared.
     */
    var installing: Boolean = false

    val checkTask: MainTaskRunnable = MainTaskRunnable(13)

    fun onRelease() {
        CrashReportConfig.logBooleanWithTag("onRelease needUpdate=", "XunfeiJpCore", installing)
        if (installing) {
            installing = false
            val handlers = HandlerHub.instance
            handlers.mainHandler.removeCallbacks(checkTask)
            handlers.mainHandler.post(checkTask)
            handlers.mainHandler.post(DictTask(15))
        } else {
            val handlers = HandlerHub.instance
            handlers.mainHandler.removeCallbacks(checkTask)
            // With no flagged install, the check is pushed back by 40000 after release.
            handlers.mainHandler.postDelayed(checkTask, 40000L)
        }
    }

    fun onSetup() {
        LogUtil2.logInfo("XunfeiJpCore", "onSetup")
        val handlers = HandlerHub.instance
        handlers.mainHandler.removeCallbacks(checkTask)
        // Setup cancels any check queued by a release before posting its own dispatch task.
        handlers.mainHandler.post(TaskDispatchRunnable(19, this))
    }

    class InstallResultListener2(val engine: XunfeiJpEngine) : ResultCallback {
        /**
         * Only forwards: the request id and result are handled by an InstallResultTask posted to
         * the main handler.
         */
        override fun onResult(requestId: Int, result: String?) {
            val mainHandler = HandlerHub.instance.mainHandler
            mainHandler.post(InstallResultTask(engine, requestId, result))
        }
    }

    companion object {
        fun handleInstallError(requestId: Int, result: String) {
            LogUtil2.logError("XunfeiJpCore", "handlerInstallError code=$requestId, msg=$result")
            // A request id of zero is only logged. Any other value starts a JAPANESE keyboard
            // download, shows the install-error toast and calls showChKeyboard.
            if (requestId != 0) {
                val downloadService = KeyboardDownloadServiceHolder.keyboardDownloadService
                downloadService.downloadKeyboard(AppContextHolder.TaskSchedulerInstance!!, "JAPANESE")
                val context = AppContextHolder.TaskSchedulerInstance!!
                ImeToastUtils.showToastResource(R.string.multi_install_error_tip, context)
                PresentManager.PresentManagerHolder.PresentApiHolder.PresentManager.showChKeyboard()
            }
        }
    }
}
