/*
 * Keeps the latest SMS verification code and shows it at a suitable moment. Codes arrive through
 * listener, which accepts one only when its latestTime differs from the stored one and the device
 * is unlocked, and then calls showCodeView. A code counts as valid for 60 s while
 * canShowSmartInput(2002) holds. showCodeView either hands it to the stylus picker under present
 * 53 or posts task 24 to the candidate bar. lastCode and codeShown are shared: reset drops the
 * code text only after it was shown and is no longer the front source-2002 candidate.
 */
package ime.helper

import android.content.Context
import android.view.View
import app.dict.PostedTask
import app.theme.tint.DelayedTask
import app.util2.AppLogger
import appcontext.AppContextHolder
import candidate.CandidateWordList
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.sms.SmsCardReceiver
import com.vivo.ai.ime.ui.panel.TopBarWidget as ImePanel
import com.vivo.ai.ime.ui.panel.view.stylus.StylusFloatHelper
import com.vivo.ai.ime.vwrite.component.MultiTaskRunnable
import ime.present.ImeController
import ime.present.PresentManager
import ime.scene.InputSceneHelper
import ime.scene.SceneState
import ime.service.registry.ExternalKeyboardServiceHolder
import smscode.SmsCode
import smscode.SmsCodeListener

/**
 * 验证码帮助类：负责验证码结果的存储，以及合适的时机展示
 */
class VerifyCodeHelper {

    /** Set once the code has been shown (also by posted task 24). */
    var codeShown = false
    /**
     * Starts with latestTime 0 and no code, so hasValidCode is false until a code with non-empty
     * text arrives.
     */
    private var lastCode = SmsCode(latestTime = 0L)

    fun getLastCode(): SmsCode = lastCode

    fun updateSmsCardState(context: Context): Boolean {
        // 开关是否打开
        val switchIsOpen = ImeSettings.Api.Holder.instance.getBooleanValue("showSmsCode")
        AppLogger.logInfo("VerifyCodeHelper", "showCodeIsOpen=$switchIsOpen")
        val sceneHelper = InputSceneHelper.SingletonHolder.instance
        // With the switch on, the current scene's payload becomes SmsCardReceiver's listener and
        // the show result is returned.
        if (switchIsOpen){
            val sceneState = sceneHelper.sceneState
            if (sceneState != null) {
                SmsCardReceiver.codeListener = sceneState.payload as SmsCodeListener?
            }
            return showCodeView()
        }else{
            // With the switch off, the code is reset and the receiver's listener is cleared, and
            // false is returned.
            reset()
            AppContextHolder.TaskSchedulerInstance!!
            if (sceneHelper.sceneState != null) {
                SmsCardReceiver.codeListener = null
            }
            return false
        }
    }
    /**
     * For example, a code stamped at t is valid until t + 59999 ms and invalid from t + 60000.
     */
    fun hasValidCode(): Boolean {
        return !lastCode.code.isNullOrEmpty() &&
                System.currentTimeMillis() - lastCode.latestTime < 60000 &&
                PresentManager.Api.Holder.instance.canShowSmartInput(2002)
    }

    fun reset() {
        val shown = CandidateWordList.getInstance().words.firstOrNull()?.source == 2002
        if (codeShown && !shown) {
            AppLogger.logInfo("VerifyCodeHelper", "reset")
            // latestTime is kept so that the listener rejects a second delivery of the same code
            // after the reset.
            lastCode = SmsCode(latestTime = lastCode.latestTime)
        }
        codeShown = false
    }

    fun showCodeView(): Boolean {

        val presentManager = PresentManager.Api.Holder.instance

        // Under present 53 the code goes only to the stylus picker, when it is visible, attached
        // and its tool view shown. codeShown is set either way and nothing is posted to the
        // candidate bar.
        if (presentManager.isShowPresent(53) && hasValidCode()) {
            val code = lastCode.code

            val pickerView = StylusFloatHelper.picker
            val isShownToolView = pickerView?.visibility == View.VISIBLE && StylusFloatHelper.isToolViewShown && pickerView?.isAttachedToWindow == true
            AppLogger.logInfo("StylusFloatHelper", "isShownToolView:$isShownToolView")
            if (isShownToolView){
                StylusFloatHelper.picker?.showCode(code)
            }
            codeShown = true
            return true
        }

        val topbar = ImeController.Api.Holder.instance.topbar ?: return false
        if (!hasValidCode()) {
            // With no valid code while the code candidate is still at the front, task 22 is posted
            // to the bar view.
            if (CandidateWordList.getInstance().words.firstOrNull()?.source == 2002) {
                val candidateBar = ImePanel.instance.candidateBar
                if (candidateBar != null) {
                    val task = MultiTaskRunnable(22, topbar)
                    candidateBar.barView?.post(task)
                }
            }
            return false
        }

        // 外接键盘且当前为隐藏态时，先额外投递一个任务
        if (presentManager.currentPresentType == 30 && ExternalKeyboardServiceHolder.service.hasExternalDevice()) {
            val candidateBar = ImePanel.instance.candidateBar
            if (candidateBar != null) {
                // Posted to the same bar view before task 24, so it is queued ahead of it.
                val task = DelayedTask(16)
                candidateBar.barView?.post(task)
            }
        }

        val candidateBar = ImePanel.instance.candidateBar
        if (candidateBar != null) {
            // Returns true even when no candidate bar exists to post to.
            val task = PostedTask(24, this, topbar)
            candidateBar.barView?.post(task)
        }
        return true
    }

    /** The verification-code scene: it hands the codes that arrive to this helper's listener. */
    val sceneState: SceneState<SmsCodeListener> by lazy { SceneState(listener) }

    val listener: SmsCodeListener = object : SmsCodeListener {
        override fun onResult(smsCode: SmsCode) {
            val lastTime = lastCode.latestTime
            AppLogger.logInfo("VerifyCodeHelper", "onResult: $smsCode, lastDate=$lastTime")
            // Comparing latestTime filters out repeat deliveries, and codes that arrive while the
            // device is locked are dropped.
            if (smsCode.latestTime != lastCode.latestTime && !JoviDeviceStateManager.SingletonHolder.instance.isDeviceLocked()) {
                lastCode = smsCode
                showCodeView()
            }
        }
    }

    object Holder {
        @JvmStatic
        fun getInstance(): VerifyCodeHelper {
            return lazyInstance.value
        }
    }
    companion object {
        /**
         * Holder, instance and getInstance all return this single lazily created helper.
         */
        private val lazyInstance: Lazy<VerifyCodeHelper> = lazy { VerifyCodeHelper() }

        @get:JvmName("instanceValue")
        val instance: VerifyCodeHelper
            get() = lazyInstance.value

        @JvmStatic
        fun getInstance(): VerifyCodeHelper = lazyInstance.value
    }
}
