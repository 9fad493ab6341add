/*
 * Ties the input engine cores (a base pinyin core and a Japanese engine) to the keyboard window's
 * show, hide, touch and present-switch callbacks, and reloads a language after its download
 * succeeds. The cores are fields shared by every callback, and the `loaded` flag on the pinyin
 * core makes the observer and permission registration run once. Loading and setup are posted to
 * the `HandlerHub` handlers, so they run in post order on those threads rather than inside the
 * callback. The download listener is added in `onShowInput` and removed in `onHideInput`, so it
 * receives results only between a show and the next hide.
 */
package com.vivo.ai.ime.main.manager

import android.os.Handler
import com.vivo.ai.ime.main.ImeNavmpl
import com.vivo.ai.ime.module.api.performance.PerformanceHook
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor
import com.vivo.ai.ime.vwrite.component.MultiTaskRunnable
import com.xiaojinzi.component.anno.ServiceAnno
import app.service.DownloadStatus
import app.service.EmptySubTypeDownloadListener
import app.service.KeyboardDownloadServiceHolder
import pinyin.core.loader.BasePinyinCore
import pinyin.core.loader.ModelLoadTask
import pinyin.core.loader.SetupRunnable
import engine.XunfeiHanyuEngine
import pinyin.core.loader.XunfeiJpEngine
import inputcore.InputCoreApi
import inputcore.InputCoreApiHolder
import com.vivo.ai.ime.japanengine.JapanCore
import permission.PermissionApi
import ime.present.ImeController
import ime.present.Present
import expression.SpeechVendor
import app.threading.HandlerHub
import app.util2.LogUtil2
import app.util2.PerfTrace

/**
 * Registered as a singleton `InputCoreApi`. The download listener reinstalls through
 * `InputCoreApiHolder.instance` rather than through `this`.
 */
@ServiceAnno(value = [InputCoreApi::class], singleTon = true)
class MultiCoreManager : InputCoreApi {
    private val basePinyinCore: BasePinyinCore = BasePinyinCore()
    private val xunfeiJpCore: XunfeiJpEngine = XunfeiJpEngine()
    private val xunfeiHanyuCore: XunfeiHanyuEngine = XunfeiHanyuEngine()

    /**
     * Only `SUCCESS` acts. If the window is shown on a Japanese keyboard and the subtype is
     * "JAPANESE", it only sets `installing` and returns. Otherwise the language is uninstalled and
     * reinstalled only when the window is shown with present type 0. For example, "JAPANESE"
     * finishing while the window is hidden destroys the model and does not reload it.
     */
    private val downloadListener = object : EmptySubTypeDownloadListener() {
        override fun onDownloadStart(subType: String, status: DownloadStatus) {
            LogUtil2.logInfo(TAG, "onEnd subType=$subType, status =${status.name}")
            if (status === DownloadStatus.SUCCESS) {
                KeyboardDownloadServiceHolder.keyboardDownloadService.setEnable(subType, true)
                val showing: Boolean = ImeController.getInstance().isIMEWindowShown
                val curPresent: Present = ImeNavmpl.getInstance().getCurrentPresent()
                if (showing && isJapanKeyboard(curPresent) && "JAPANESE" == subType) {
                    xunfeiJpCore.installing = true
                    return
                }
                val show = showing && curPresent.getPresentType() == 0
                val instance: InputCoreApi = InputCoreApiHolder.instance
                instance.unInstallLanguage(subType)
                if (show) {
                    instance.installLanguage(subType)
                }
            }
        }
    }

    /**
     * Only "JAPANESE" is handled; any other subtype does nothing.
     */
    override fun installLanguage(subType: String) {
        if ("JAPANESE" == subType) {
            xunfeiJpCore.onSetup()
        }
    }

    /**
     * The vendor is fixed to `XUNFEI` here, so the "JAPANESE" subtype always destroys the model
     * through `JapanCore`.
     */
    override fun unInstallLanguage(subType: String) {
        if ("JAPANESE" == subType) {
            val vendor = SpeechVendor.XUNFEI
            when (vendor) {
                SpeechVendor.XUNFEI -> {
                    JapanCore.getInstance().engineJapanModelDestroy()
                }
                else -> {}
            }
        }
    }

    fun onDestroy() {
        LogUtil2.logInfo(TAG, "onDestroy")
        // 立即释放日语内核
        LogUtil2.logInfo("XunfeiJpCore", "onReleaseRightNow")
        // Removing `checkTask` before posting it leaves a single copy queued on `jpEngineHandler`.
        // It runs after the messages already waiting there.
        val handler: Handler = HandlerHub.instance.jpEngineHandler
        val releaseRunnable = xunfeiJpCore.checkTask
        handler.removeCallbacks(releaseRunnable)
        handler.post(releaseRunnable)
        basePinyinCore.flushTasks()
    }

    /**
     * Removing the listener here pairs with `addListener` in `onShowInput`.
     */
    override fun onHideInput(present: Present) {
        LogUtil2.logInfo(TAG, "onHideInput present=${present.getPresentType()}")
        KeyboardDownloadServiceHolder.keyboardDownloadService.removeListener(downloadListener)
        when {
            // The Japanese check comes first, so a Japanese present releases its engine. Other
            // presents hand the pinyin core to `scheduleTasks`.
            isJapanKeyboard(present) -> xunfeiJpCore.onRelease()
            isHanyuKeyboard(present) -> return
            else -> basePinyinCore.scheduleTasks()
        }
    }

    override fun onShowInput(present: Present) {
        LogUtil2.logInfo(TAG, "onShowInput present=${present.getPresentType()}")
        KeyboardDownloadServiceHolder.keyboardDownloadService.addListener(downloadListener)

        // 首次显示时注册性能观察者和权限监听
        if (!basePinyinCore.loaded) {
            val observers = PerformanceMonitor.instance.observers
            observers.add(basePinyinCore.lifecycleCallback)
            PermissionApi.getInstance().listenerPermission(basePinyinCore.permissionCallback)
            val performanceHook = PerformanceHook.instance
            if (performanceHook != null) {
                observers.add(performanceHook)
            }
            basePinyinCore.loaded = true
        }
        val handlerHub = HandlerHub.instance
        // The model load is posted on every show, before the keyboard-specific setup, so it is
        // queued first on `coreLoaderHandler`.
        handlerHub.coreLoaderHandler.post(ModelLoadTask(basePinyinCore, 0))

        when {
            isJapanKeyboard(present) -> xunfeiJpCore.onSetup()
            isHanyuKeyboard(present) -> return
            else -> handlerHub.coreLoaderHandler.post(SetupRunnable(basePinyinCore, 0))
        }
    }

    override fun onStartTouch(present: Present) {
        LogUtil2.logInfo(TAG, "onStartTouch present =${present.getPresentType()}")
        // On a non-Japanese keyboard, the pending `preloadRunnable` is cancelled before the work
        // task is posted.
        if (!isJapanKeyboard(present)) {
            val handlerHub = HandlerHub.instance
            handlerHub.getWorkHandler().removeCallbacks(basePinyinCore.preloadRunnable)
            handlerHub.getWorkHandler().post(MultiTaskRunnable(19, basePinyinCore))
        }
    }

    /**
     * Acts only when the switch crosses between Japanese and other keyboards; a
     * Japanese-to-Japanese switch does nothing. For example, old type 0 without
     * `isJpFullCandidate` to new type 20 gives `isOldLang` true and `newJapanKeyboard` true, so
     * the Japanese engine is set up and the pinyin core scheduled.
     */
    override fun onSwitchPresent(oldP: Present, newP: Present) {
        PerfTrace.start("MultiCoreManager onSwitchPresent")
        LogUtil2.logInfo(TAG, "onSwitchPresent oldP=${oldP.getPresentType()} newP=${newP.getPresentType()}")
        val japanKeyboard = isJapanKeyboard(oldP)
        val newJapanKeyboard = isJapanKeyboard(newP)
        val hanyuKeyboard = isHanyuKeyboard(oldP)
        val newHanyuKeyboard = isHanyuKeyboard(newP)
        val isOldLang = !japanKeyboard && !hanyuKeyboard
        val isNewLang = !newJapanKeyboard && !newHanyuKeyboard
        //非日语、非汉语键盘切到日语
        if (isOldLang && newJapanKeyboard) {
            xunfeiJpCore.onSetup()
            basePinyinCore.scheduleTasks()
        } else if (japanKeyboard && isNewLang) { //日语切到其他语言
            HandlerHub.instance.coreLoaderHandler.post(SetupRunnable(basePinyinCore, 0))
            xunfeiJpCore.onRelease()
        } else if (isOldLang && newHanyuKeyboard) {
            basePinyinCore.scheduleTasks()
        } else if (hanyuKeyboard && isNewLang) {
            //hanyu换为其它语言
            HandlerHub.instance.coreLoaderHandler.post(SetupRunnable(basePinyinCore, 0))
        }
        PerfTrace.end("MultiCoreManager onSwitchPresent")
    }

    /**
     * Types 20 and 51 count as Japanese outright; any other type counts only if
     * `isJpFullCandidate` is true. For example, type 0 with `isJpFullCandidate` true returns true.
     */
    private fun isJapanKeyboard(present: Present): Boolean {
        val presentType = present.getPresentType()
        if (presentType != 20 && presentType != 51) {
            val isJpFullCandidate = present.isJpFullCandidate
            LogUtil2.logInfo(TAG, "isJapanKeyboard =$isJpFullCandidate")
            if (!isJpFullCandidate) {
                return false
            }
        }
        return true
    }

    private fun isHanyuKeyboard(present: Present): Boolean {
        return false
    }

    companion object {
        private const val TAG: String = "MultiCoreManager"
    }
}
