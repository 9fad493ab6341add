/*
 * Drops the keyboard's large views and presenter state, but only where DeviceUtils.isAtLeastV()
 * holds. It recycles the cached soft keyboard on the main thread and recreates the skin style
 * adapter for the app context. It then releases and nulls both IME input views, pauses animations,
 * and cancels and detaches the candidate bar's Lottie view. Finally it calls clearPresents on each
 * service holder in the order listed, then destroys the navigation present. A throw at any step
 * skips all later steps in the same run.
 */
package app.cleanup

import android.os.Handler

import com.vivo.ai.ime.main.ImeNavmpl
import com.vivo.ai.ime.main.ImeViewImpl
import com.vivo.ai.ime.ui.panel.TopBarWidget

import app.view.binding.AnimationManager

import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.ViewUtils

import ime.service.registry.InputModeServiceHolder
import ime.service.registry.PresentFactoryServiceHolder
import ime.service.registry.WuBiServiceHolder
import ime.service.registry.BihuaServiceHolder
import ime.service.registry.Japan26ServiceHolder
import ime.service.registry.ExternalPresentServiceHolder
import app.aiservice.AiServiceHolder
import app.themeservice.ThemeServiceHolder
import app.speechservice.SpeechServiceHolder
import candidate.CandidateServiceLocator
import ime.background.BaseSkinStyleAdapter
import app.keyboard.cache.SoftKeyboardCache
import appcontext.AppContextHolder
import animation.AnimationSource
import voice.VoiceConfigManager
import feature.OneHandModeManager

/**
 * 清理键盘大view。
 */
class SoftViewCacheReleaseTask(handler: Handler, delayTime: Long) :
    ReleaseTask(handler, delayTime) {
    val taskName: String = "SoftViewCacheReleaseTask"

    override fun doTask() {
        if (DeviceUtils.isAtLeastV()) {
            LogUtil2.logInfo(taskName, "doTask SoftViewCacheReleaseTask clear")

            //软键盘view
            SoftKeyboardCache.InstanceHolder.instance.recycleOnMainThread()

            // Both instance holders are force-unwrapped; if either is null this throws
            // NullPointerException and nothing after it is released. The returned value is not
            // kept.
            BaseSkinStyleAdapter.instance!!.createForContext(AppContextHolder.instance!!)

            // Clearing the current cache leaves AnimationSource with no cached animation.
            AnimationSource.currentCache = null

            val imeView = ImeViewImpl.getInstance()
            // Each view is released while its field still refers to it; nulling the fields first
            // would leave nothing to pass to ViewUtils.release.
            ViewUtils.release(imeView.inputView)
            ViewUtils.release(imeView.panelInputView)
            imeView.inputView = null
            imeView.panelInputView = null

            // Pauses animations before their views are torn down below.
            AnimationManager.instance.pause()

            //动画
            val candidateBar = TopBarWidget.instance.candidateBar
            // The bar or its candidate view may be null; then there is no Lottie view to cancel.
            val candidateView = candidateBar?.candidateView
            if (candidateView != null) {
                val candidateViewConfig = candidateView.config
                val lottieView = candidateViewConfig.lottieView
                // The animation is cancelled before the field is nulled, because after nulling
                // this code has no handle left to stop it.
                lottieView?.cancelAnimation()
                candidateViewConfig.lottieView = null
            }

            // Each holder's presents are cleared in turn. An exception in one stops the clearing
            // of every holder after it.
            InputModeServiceHolder.service.clearPresents()
            PresentFactoryServiceHolder.service.clearPresents()
            AiServiceHolder.service.clearPresents()
            ThemeServiceHolder.service.clearPresents()
            WuBiServiceHolder.service.clearPresents()
            BihuaServiceHolder.service.clearPresents()
            Japan26ServiceHolder.service.clearPresents()
            SpeechServiceHolder.service.clearPresents()
            CandidateServiceLocator.service.clearPresents()
            VoiceConfigManager.instance.clearPresents()
            ExternalPresentServiceHolder.service.clearPresents()
            OneHandModeManager.instance.clearPresents()
            // The navigation present is destroyed last, after all other services have cleared
            // their presents.
            ImeNavmpl.Companion.Holder.instance.callDestroyPresent()
        }
    }
}
