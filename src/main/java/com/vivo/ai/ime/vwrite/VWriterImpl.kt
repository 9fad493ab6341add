/*
 * Implements the VWriter service as a singleton that forwards most calls to one lazily built
 * VWriterSystem. showVWriter debounces taps first. It then either requests the VWriter permission
 * on the system's host view or, when AI creation is unavailable, takes the local or online model
 * path that ends in PresentManager.showByToolBar(48). Flags in the editor's extras decide whether
 * AI creation is blocked. Selection updates either dismiss a stale revoke tip or, while a pending
 * selection exists outside AI mode, try to restore the clipped selection and schedule restoreTask.
 */
package com.vivo.ai.ime.vwrite

import android.content.Context
import android.os.SystemClock
import android.view.inputmethod.CursorAnchorInfo

import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.panel.view.composing.ComposingHolder
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry as ToolBarManager
import com.vivo.ai.ime.vwrite.component.PadVWriterSystem
import com.vivo.ai.ime.vwrite.component.DefaultVWriterSystem
import com.vivo.ai.ime.vwrite.component.TextSelectionState
import com.vivo.ai.ime.vwrite.component.VWriterAnim
import com.vivo.ai.ime.vwrite.component.VWriterBar
import com.vivo.ai.ime.vwrite.component.VWriterPermissionCallback
import com.vivo.ai.ime.vwrite.component.VWriterSystem
import com.vivo.aicreation.util.AICreationUtils
import com.xiaojinzi.component.anno.ServiceAnno

import ime.present.ImeController as ImeInstance
import ime.present.PresentManager

import app.util2.DeviceUtils
import util.LogUtil

import permission.PermissionApi

import api.VWriter

import app.util3.ImeUtils

import llm.ModelCallback

import appcontext.AppContextHolder

import llm.LlmSwitchManagerHolder

import privacy.PrivacyUtil2

import app.utils.ExtractedTextCache

import kotlin.math.abs

@ServiceAnno(VWriter::class, singleTon = true)
class VWriterImpl : VWriter {

    /**
     * The !! throws during construction if AppContextHolder has no context yet.
     */
    private val context: Context = AppContextHolder.context!!.baseContext

    private var lastClickTime = 0L

    /**
     * The system is chosen once on first use: a pad ime on Baklava or later gets PadVWriterSystem,
     * and everything else gets DefaultVWriterSystem. vWriterBar wraps this same instance.
     */
    private val vWriterSystem: VWriterSystem by lazy {
        if (ImeUtils.isPadIme() && DeviceUtils.isAtLeastBaklava()) {
            PadVWriterSystem(context)
        } else {
            DefaultVWriterSystem(context)
        }
    }

    private val vWriterBar: VWriterBar by lazy {
        VWriterBar(vWriterSystem)
    }

    override fun canUseComponent(): Boolean {
        return AICreationUtils.isAICreationEnable(context, null)
    }

    override fun canUseAiKeyboard(): Boolean {
        val inputManager = vWriterSystem.inputManager
        // A null input manager gives false, and all three checks must hold for true.
        return inputManager != null && inputManager.isTransparent() && vWriterSystem.isAiMode()
    }

    override fun showVWriter() {
        // A tap within 300 ms of the last accepted tap is dropped before any other check runs.
        if (isFastClick()) {
            LogUtil.d("VWriterSystem", "isFastClick=true")
            return
        }
        LogUtil.e("VWriterSystem", "showVWriter: canUseComponent=${canUseComponent()}")
        if (canUseComponent()) {
            // If the writer is already showing, nothing happens. Otherwise
            // VWriterPermissionCallback receives the system for the permission request.
            if (vWriterSystem.isShowing()) {
                LogUtil.d("VWriterSystem", "VWriter is Shown")
            } else {
                PermissionApi.getInstance()
                    .requestPermissionVWriter(vWriterSystem.hostView, VWriterPermissionCallback(vWriterSystem))
            }
        } else {
            showLocalVWriter()
        }
    }

    /**
     * Only the down event computes the result: handled is reset, then set from
     * handleSystemEvent(4) when a creation manager exists and the writer is showing. The up event
     * returns the value stored at down, so a consumed down also consumes its up.
     */
    override fun handleBackEvent(isDown: Boolean): Boolean {
        if (isDown) {
            vWriterSystem.handled = false
            val creationManager = vWriterSystem.creationManager
            if (creationManager != null && vWriterSystem.isShowing()) {
                vWriterSystem.handled = creationManager.handleSystemEvent(4)
                LogUtil.e("VWriterSystem", "handleBackEvent: " + vWriterSystem.handled)
            }
        }
        return vWriterSystem.handled
    }

    override fun getBar() = vWriterBar

    override fun isComponentShowing(): Boolean {
        return vWriterSystem.isShowing()
    }

    override fun isShowAnim(): Boolean {
        return VWriterAnim.getAnimInstance().animState == VWriterAnim.AnimState.ANIM_SHOW
    }

    override fun getAnimHeight(): Int {
        return VWriterAnim.getAnimInstance().animHeight.toInt()
    }

    override fun blockAiCreation(): Boolean {
        // Returns true only when the component is usable and at least one of the two edit mode
        // checks holds.
        return canUseComponent() && (isAiCreationEditMode() || isBlueVFloatEditMode())
    }

    /**
     * 判断输入框是否屏蔽AI创作，或当前处于AI创作模式
     */
    override fun isAiCreationEditMode(): Boolean {
        val editorInfo = ImeInstance.getInstance().inputMethodService?.currentInputEditorInfo
        // Without editor extras, the result falls back to AI mode. A block flag of 1 returns true
        // even outside AI mode, and Bundle.getInt reads a missing key as 0.
        val extras = editorInfo?.extras ?: return vWriterSystem.isAiMode()

        if (extras.getInt(BLOCK_AI_CREATION) == 1) {
            return true
        }
        return vWriterSystem.isAiMode()
    }

    /**
     * 判断是否为蓝v浮窗模式
     */
    override fun isBlueVFloatEditMode(): Boolean {
        val editorInfo = ImeInstance.getInstance().inputMethodService?.currentInputEditorInfo
        val extras = editorInfo?.extras ?: return false
        // A missing key reads as 0, so only an explicit 1 counts.
        return extras.getInt(BLUEV_BLOCK_AI_CREATION) == 1
    }

    override fun isFakeHide(): Boolean {
        return VWriterAnim.getAnimInstance().fakeHide
    }

    override fun onRestartInputView() {
        vWriterSystem.restart()
    }

    override fun onHiddenInput() {
        vWriterSystem.reset()
    }

    override fun onUpdateSelection(
        oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int
    ) {
        // There are two paths. With no pending selection, the composing state is compared with the
        // current selection. With a pending selection outside AI mode, a restore is attempted.
        if (vWriterSystem.pendingSelection == null) {
            ComposingHolder.state?.run {
                //组合文本的选区与当前选区不一致时，关闭撤销提示
                val composing = range
                // In composing modes 2 and 3, a composing range that no longer equals the
                // extracted selection, for example after the cursor moves off the composed text,
                // hides the revoke tip and clears the composing state.
                if (composing != null && ((mode == 2) || (mode == 3))
                    && ExtractedTextCache.extract()?.selectionRange() != composing
                ) {
                    LogUtil.e("RevokeHelper", "checkDismissInVWriter")
                    val topBarView = ToolBarManager.getInstance().topBarView
                    if (topBarView != null && topBarView.hasTip("sRevoke_Tip")) {
                        ToolBarManager.getInstance().topBarView?.hideTip()
                    }
                    ComposingHolder.state = null
                }
            }
        } else if (!vWriterSystem.isAiMode()) {
            var restored = false
            //光标恢复判定
            if (oldSelEnd == newSelEnd && newSelStart == oldSelEnd) {
                val now = SystemClock.elapsedRealtime()
                if (now - (vWriterSystem.pendingSelection?.timestamp ?: 0L) < 60) {
                    TextSelectionState.get()?.getClip()?.let { clip ->
                        ImeInstance.getInstance().inputConnectionProxy?.let { proxy ->
                            proxy.setSelection(clip.first, clip.second)
                            restored = true
                        }
                    }
                }
            }
            LogUtil.i(
                "VWriterSystem",
                "onUpdateSelection: $oldSelStart-$oldSelEnd-$newSelStart-$newSelEnd, isRestored=$restored"
            )
            // Any queued restoreTask is removed first, so a burst of updates leaves at most one.
            // The task is posted again for 500 ms later only if the clip was not restored here.
            vWriterSystem.handler.removeCallbacks(vWriterSystem.restoreTask)
            if (!restored) vWriterSystem.handler.postDelayed(vWriterSystem.restoreTask, 500)
        }
    }

    override fun onUpdateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo?) {
        vWriterSystem.updateCursor(cursorAnchorInfo)
    }

    private fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // abs also treats clock jumps backwards as fast taps. A fast tap returns true without
        // updating lastClickTime, so the 300 ms window is always measured from the last accepted
        // tap.
        if (abs(now - lastClickTime) < 300) {
            return true
        }
        lastClickTime = now
        return false
    }

    /**
     * 满足条件且安全模式值为0时使用本地模型，否则使用在线模型
     */
    private fun showLocalVWriter() {
        // The offline model is used only on a Nex ime with secure mode 0. Every other case goes
        // straight to the online path.
        if (ImeUtils.isNexIme() && ImeSettings.getInstance().secureMode == 0) {
            useOffLineModel()
        } else {
            useOnLineAiModel()
        }
    }

    /**
     * 使用离线模型
     */
    private fun useOffLineModel() {
        // On success, control continues into useOnLineAiModel and its network permission request.
        // On failure, the manager is set offline and present 48 is shown directly.
        LlmSwitchManagerHolder.getManager().useLocalModel(context, object : ModelCallback {
            override fun onSuccess() {
                useOnLineAiModel()
            }

            override fun onFailure() {
                LlmSwitchManagerHolder.getManager().setOnline(false)
                PresentManager.getInstance().showByToolBar(48)
            }
        })
    }

    /**
     * 使用在线aiModel模型
     */
    private fun useOnLineAiModel() {
        PermissionApi.getInstance()
            .requestNetPermission(context, object : PermissionApi.PermissionCallback {
                override fun onNext() {
                    // Nothing is shown if the network permission is still missing or if
                    // checkAuthItems reports that authorization must still be requested. Otherwise
                    // online mode is set and present 48 is shown.
                    if (PermissionApi.getInstance().hasNetPermission()) {
                        //查看是否需要申请授权
                        val needAICoderPermission = PrivacyUtil2.checkAuthItems(
                            context, PrivacyUtil2.TipArticleId.V_WRITE, PrivacyUtil2.AuthType.VWrite
                        )

                        if (!needAICoderPermission) {
                            LlmSwitchManagerHolder.getManager().setOnline(true)
                            PresentManager.getInstance().showByToolBar(48)
                        }
                    }
                }
            })
    }

    /**
     * These are keys read with Bundle.getInt from the editor's extras, where a value of 1 blocks
     * AI creation.
     */
    companion object {
        //block ai 创作标记
        private const val BLOCK_AI_CREATION = "block_ai_creation_bt"
        //蓝v flaot模式标记
        private const val BLUEV_BLOCK_AI_CREATION = "little_v_block_ai_bt"
    }
}
