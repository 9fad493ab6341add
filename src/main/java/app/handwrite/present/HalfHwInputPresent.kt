/*
 * Runs the half-screen handwriting keyboard, present type 6, through its lifecycle. onStartInput
 * inflates one HalfHwContainer, clears the handwriting engine, installs the container as content
 * view and input listener, and attaches itself to the shared presenter core; onShow refreshes keys
 * and wires the inner listener; onPause and onDestroy drop previews, canvas state and queued
 * handler work. Candidate-bar gaps, margins and input height are picked by screen mode and
 * orientation. The inner listener handles enter and delete keys and feeds touch moves and releases
 * to the long-delete popup held in keyboardState.
 */
package app.handwrite.present

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import candidate.CandidateWordList
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.handwrite.R
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HalfHwContainer
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyEnterText
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolBarCache
import popup.ComposingPopupHolder
import ime.config.ImeConfig
import ime.config.PresentContext
import app.keyboard.support.CommonCoreDelegate
import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType
import inputpresent.InputPresentHolder
import app.handwrite2.SoftKeyboardListener
import ime.popup.PreviewPopup
import ime.popup.SoftKeyLongDeletePopup
import ime.present.ImeView
import ime.present.PresentManager
import request.ClearRequest
import app.util3.ImeUtils
import keyboard.SoftKey
import app.utils.ExtractedTextCache
import ui.task.UiActionTask
import util.AccessibilityUtils
import app.util2.DeviceUtils
import app.util2.LogUtil2
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi

/**
 * 半手写软键盘
 */
class HalfHwInputPresent : HwBaseInputPresent() {

    /**
     * Created in onCreate, handed to the container on every onShow, and nulled in onDestroy.
     */
    @JvmField
    var keyboardListener: HalfHwKeyListener? = null

    /**
     * Inflated only when null in onStartInput and reused by later starts until onDestroy clears
     * it; methods that touch it check for null first.
     */
    @JvmField
    var halfHwContainer: HalfHwContainer? = null

    /**
     * Lets the base class handle the selection, then turns off the radius display on the
     * container; returns true whatever the base call did.
     */
    override fun onCandidateSelected(type: Int, candidateWord: WordInfo?): Boolean {
        super.onCandidateSelected(type, candidateWord)
        if (halfHwContainer != null) {
            halfHwContainer!!.setShowRadiusEnabled(false)
        }
        return true
    }

    /**
     * Binds to the shared presenter core singleton; unlike the other lifecycle callbacks here, no
     * super call is made.
     */
    override fun onCreate() {
        mPresenterCore = InputPresentHolder.Holder.instance
        LogUtil2.logInfo(TAG, "onCreate")
        keyboardListener = HalfHwKeyListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenterCore != null) {
            // Detaches this instance from the shared core; onStartInput attaches it again.
            mPresenterCore.present = null
        }
        val container = halfHwContainer
        if (container != null) {
            LogUtil2.logInfo("HalfHwContainer", "HalfHwContainer destroy")
            val hwView = container.surfaceView
            if (hwView != null) {
                // Drops the pending decode timer before the view's status is cleared.
                val decodeDelayTimer = hwView.decodeDelayTimer
                if (decodeDelayTimer != null) {
                    decodeDelayTimer.remove()
                }
                LogUtil2.logInfo("BaseHwView", "clearStatus mDecodeDelayTimer.remove")
                hwView.clearStatus()
            }
            val deleteButton = container.containerDelKeyView
            if (deleteButton != null) {
                // Removing every queued callback and message on the delete key's long-press
                // handler, and below on the enter button's handler, keeps delayed work from
                // running against a torn-down container.
                deleteButton.longPressHandler.removeCallbacksAndMessages(null)
                container.containerDelKeyView = null
            }
            val keyButtonManager = container.hwKeyButtonManager
            if (keyButtonManager != null) {
                val enterView = keyButtonManager.enterButton
                if (enterView != null) {
                    enterView.mHandler.removeCallbacksAndMessages(null)
                }
            }
            // After the canvas is reset, the surface view and last result are dropped, and the
            // container itself is released, so the next onStartInput inflates a fresh one.
            val surface = container.surfaceView
            if (surface != null) {
                surface.resetCanvas()
                container.surfaceView.clearStatus()
            }
            container.surfaceView = null
            container.lastResult = null
        }
        halfHwContainer = null
        keyboardListener = null
        LogUtil2.logInfo(TAG, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        val container = halfHwContainer
        if (container != null) {
            LogUtil2.logInfo("HalfHwContainer", "onPause")
            // While this is false, onConfigChanged skips panel refreshes; onShow sets it back to
            // true.
            container.mIsPresentShow = false
            // hwSettings is read twice: first to remove any preview, then to detach it from its
            // parent and null it.
            val previewHelper = container.hwSettings
            if (previewHelper != null) {
                previewHelper.removePreview()
            }
            container.lastResult = null
            val helper = container.hwSettings
            if (helper != null) {
                helper.detachFromParent()
                container.hwSettings = null
            }
            val hwView = container.surfaceView
            if (hwView != null) {
                hwView.resetCanvas()
                container.surfaceView.clearStatus()
            }
            // Clearing this lets the next onShow count a new show and re-evaluate the scroll bar.
            halfHwContainer!!.isPendingLayout = false
        }
    }

    override fun onShow(showInputView: Boolean, showPoint: Bundle?) {
        super.onShow(showInputView, showPoint)
        LogUtil2.logInfo(TAG, "onShow")
        if (halfHwContainer != null) {
            halfHwContainer!!.hwKeyButtonManager.initRenders()
            if (keyboardListener != null) {
                // Re-registered on every show, so a container reused after a pause gets the
                // current listener.
                halfHwContainer!!.setSoftKeyboardListener(keyboardListener)
            }
            val container = halfHwContainer!!
            LogUtil2.logInfo("HalfHwContainer", "onShow ")
            container.mIsPresentShow = true
            val keyButtonManager = container.hwKeyButtonManager
            if (keyButtonManager != null) {
                keyButtonManager.updatePanelView()
            }
            container.lastResult = null
            LogUtil2.logInfo("HalfHwContainer", "initParams")
            val hwView = container.surfaceView
            if (hwView != null) {
                hwView.setFirstDraw(true)
                container.surfaceView.resetDraw(false)
            }
            // Posted to the container's handler, so it runs after the current message;
            // onConfigChanged posts the same task with true instead of false.
            container.handler.post(UiActionTask(container, false, 4))
            // The flag limits counting to once per show cycle; onPause resets it.
            if (!halfHwContainer!!.isPendingLayout) {
                val manager = halfHwContainer!!.hwKeyButtonManager
                if (manager != null) {
                    // Counts how often this keyboard type was shown; the scroll bar only shows the first times
                    val showTimes = SymbolBarCache.typeShowTimes
                    // Key 6 is this present type. First show gives 1 and enables the scroll bar;
                    // the fourth show gives 4 and disables it.
                    val times = (showTimes[6] ?: 0) + 1
                    showTimes[6] = times
                    val scrollView = manager.symbolRecycler
                    if (scrollView != null) {
                        scrollView.isVerticalScrollBarEnabled = times <= 3
                        LogUtil2.logInfo("HalfHwKeyButtonManager", "showScrollBar presentType:6, times:$times")
                    }
                }
                halfHwContainer!!.isPendingLayout = true
            }
        }
    }

    override fun onStartInput() {
        super.onStartInput()
        LogUtil2.logInfo(TAG, "onStartInput")
        if (halfHwContainer == null) {
            // The engine is cleared asynchronously, with no callback, only when a new container is
            // created.
            val request = ClearRequest(EngineType.HANDWRITING)
            CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, request, null)
            val mInflater = LayoutInflater.from(context)
            halfHwContainer = mInflater.inflate(
                    R.layout.half_hw_container_new, null) as HalfHwContainer
        }
        // Content view, input listener and the core's presenter are set on every start, including
        // when the container is reused.
        setContentView(halfHwContainer)
        inputListener = halfHwContainer
        mPresenterCore.present = this
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        if (config.showInfo.keyboardChanged || config.showInfo.modeChanged) {
            // For keyboard or mode changes composing is finished here regardless of the previous
            // type, so the type 22 exception below only keeps composing for size, font or skin
            // changes.
            finishComposingText()
            // Reset the handwriting engine and force the candidates to refresh
            val request = ClearRequest(EngineType.HANDWRITING)
            CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, request, null)
        }
        if (config.showInfo.sizeChanged || config.showInfo.keyboardChanged || config.showInfo.fontChanged
                || config.showInfo.skinChanged || config.showInfo.modeChanged) {
            // Keep the composing text when coming back from present type 22
            val preType = PresentManager.PresentManagerHolder.instance.previousPresentType
            if (preType != 22) {
                finishComposingText()
            }
            val container = halfHwContainer
            if (container != null) {
                LogUtil2.logInfo("HalfHwContainer", "updateContentView mIsPresentShow =" + container.mIsPresentShow)
                // Panel refresh runs only while shown; a paused panel gets it in the next onShow.
                if (container.mIsPresentShow) {
                    val keyButtonManager = container.hwKeyButtonManager
                    if (keyButtonManager != null) {
                        keyButtonManager.updatePanelView()
                    }
                    container.handler.post(UiActionTask(container, true, 4))
                }
            }
            // Called even when there is no container; updateEnterKey checks that itself.
            updateEnterKey()
        }
    }

    override fun refreshSoftView() {
        if (halfHwContainer != null) {
            halfHwContainer!!.hwKeyButtonManager.initRenders()
        }
    }

    override fun updateEnterKey() {
        if (halfHwContainer != null && halfHwContainer!!.hwKeyButtonManager != null) {
            val hwKeyButtonManager = halfHwContainer!!.hwKeyButtonManager
            // The radius follows whether the current view accepts touch; the commit state is then
            // refreshed for floating or docked mode.
            hwKeyButtonManager.enterButton.setShowRadius(ImeView.current().isTouchEnabled())
            ImeUtils.setCommitStatusAndRefresh(hwKeyButtonManager.enterButton, hwKeyButtonManager.isFloatingMode)
        }
    }

    /**
     * @return 半手写键盘的类型值 6
     */
    override fun getPresentType(): Int {
        return 6
    }

    /**
     * @return 当前键盘的无障碍描述
     */
    override fun getPresentTypeContentDesc(): String {
        return context.getString(UiR.string.desc_kb_now,
                CommonCoreDelegate.getKeyboardSwitchDesc(6, context))
    }

    override fun isWriteMode(): Boolean {
        // Reports write mode only while the surface view's state equals 1.
        if (halfHwContainer != null && halfHwContainer!!.surfaceView.state == 1) {
            return true
        }
        return false
    }

    override fun getGapPoint(): PointF {
        val config = ImeViewManagerApi.getInstance().config
        val gap3 = DeviceUtils.dpToPxFloat(context, 3f)
        val gap4 = DeviceUtils.dpToPxFloat(context, 4f)
        val gap5 = DeviceUtils.dpToPxFloat(context, 5f)
        val gap6 = DeviceUtils.dpToPxFloat(context, 6f)
        val gapPoint: PointF
        // Branch order matters: special mode wins, then normal-screen landscape gives 6 by 3 dp,
        // so a landscape device reaches the plain landscape 6 by 6 dp case only after failing the
        // left-margin and compat checks. The chosen point is scaled before returning.
        gapPoint = if (config.isSpecialMode) {
            PointF(gap3, gap3)
        } else if (config.isScreenModeNormal && config.isLandscape) {
            PointF(gap6, gap3)
        } else if (config.shouldShowLeftMargin()) {
            PointF(gap4, gap5)
        } else if (CommonCoreDelegate.needsCompatMode(config)) {
            val gap8 = DeviceUtils.dpToPxFloat(context, 8f)
            PointF(gap8, gap8)
        } else if (config.isLandscape) {
            PointF(gap6, gap6)
        } else {
            PointF(gap4, gap5)
        }
        return CandidateSizeHelper.scalePointByConfig(gapPoint)
    }

    override fun getMargins(): RectF {
        val config = ImeViewManagerApi.getInstance().config
        val paddingSize = DeviceUtils.dpToPxFloat(context, 4f)
        val diffPadding = DeviceUtils.dpToPxFloat(context, 2f)
        val margins: RectF
        // Every branch leaves the bottom margin at 0 and uses equal left and right values; the
        // normal-screen landscape branch rounds through integer pixels, the others keep float
        // pixels.
        margins = if (config.isSpecialMode) {
            RectF(paddingSize, diffPadding, paddingSize, 0f)
        } else if (config.isScreenModeNormal && config.isLandscape) {
            val sidePadding = DeviceUtils.dpToPx(context, 13f).toFloat()
            RectF(sidePadding,
                    DeviceUtils.dpToPx(context, 3f).toFloat(),
                    sidePadding,
                    0f)
        } else if (config.shouldShowLeftMargin()) {
            val largePadding = DeviceUtils.dpToPxFloat(context, 8f)
            RectF(largePadding, largePadding, largePadding, 0f)
        } else if (CommonCoreDelegate.needsCompatMode(config)) {
            RectF(paddingSize, diffPadding, paddingSize, 0f)
        } else if (config.isLandscape) {
            RectF(0f, diffPadding, 0f, 0f)
        } else {
            RectF(paddingSize, paddingSize, paddingSize, 0f)
        }
        return CandidateSizeHelper.scaleRect(margins)
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        val pContext = super.getPContext(config)
        pContext.isShowComposingView = true
        pContext.showCandidateBar = true
        pContext.isReserveLangBar = true
        // Floating height in special mode, the half-handwriting height otherwise.
        pContext.inputHeight = if (config.isSpecialMode) ImeConfigHelper.FLOAT_INPUT_HEIGHT else ImeConfigHelper.HALF_HW_INPUT_HEIGHT
        return pContext
    }

    /**
     * Inner class, so it reads and writes the outer presenter's keyboardState and previewPopup.
     */
    inner class HalfHwKeyListener : SoftKeyboardListener {

        override fun sendKeyCode(keycode: Int) {
            // Enter clears and dismisses a visible composing popup and hides the preview popup.
            if (keycode == KeyEvent.KEYCODE_ENTER) {
                val composingPopup = ComposingPopupHolder.instance
                if (composingPopup.isShow()) {
                    ComposingController.clearComposing()
                    composingPopup.dismiss()
                }
                (previewPopup as? PreviewPopup)?.hideView()
            } else if (keycode == KeyEvent.KEYCODE_DEL) {
                ///keyboardState隐藏即可
                if (keyboardState != null) {
                    // animateHide runs only when the long-delete popup has been created.
                    keyboardState!!.animateHide()
                }
            }
        }

        /**
         * Delete may open the long-delete popup; enter shows a preview above the enter button;
         * other keys do nothing here.
         */
        override fun onKeyEvent(index: Int, key: SoftKey) {
            if (halfHwContainer == null) {
                return
            }
            if (key.keycode == KeyEvent.KEYCODE_DEL) {
                val deviceState = JoviDeviceStateManager.getInstance()
                // Refresh the accessibility state before deciding whether to show the popup
                if (deviceState.talkbackCache.isStale()) {
                    val contextRef = deviceState.contextRef
                    if (contextRef != null) {
                        val ctx = contextRef.get() as Context?
                        if (ctx != null) {
                            val states = AccessibilityUtils.getAccessibilityStates(ctx)
                            deviceState.updateTalkbackSettings(states[0] || states[2])
                            deviceState.updateAccessibilitySettings(states[1])
                        }
                    }
                }
                // The popup is only offered while talkback is off.
                if (!deviceState.talkbackValue.isEnabled()) {
                    if (EditBarApi.getInstance().isShowing) {
                        // Needs more than 12 characters: a 13-character current item shows the
                        // popup, 12 does not, and a null item counts as 0.
                        if ((EditBarApi.getInstance().getCurrentItem()?.length ?: 0) > 12) {
                            if (halfHwContainer != null) {
                                val containerDelKeyView = halfHwContainer!!.containerDelKeyView
                                val rect = getButtonRectInWindow(containerDelKeyView, key)
                                val param = containerDelKeyView.surroundingText

                                // The popup is created once and reused by later delete presses.
                                if (null == keyboardState) {
                                    keyboardState = SoftKeyLongDeletePopup(context)
                                }
                                if (halfHwContainer != null) {
                                    val colorType = key.keyStyle.colorType
                                    keyboardState!!.showAtRect(rect, colorType, param)
                                }
                            }
                        }
                    } else {
                        // Without the edit bar, extracted text must exist, the engine must report
                        // input complete, and the text must be longer than 12 characters.
                        val textCache = ExtractedTextCache.getInstance()
                        if (textCache != null && textCache.text != null &&
                                CoreEngine.getInstance()
                                        .requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).isResult &&
                                textCache.text!!.length > 12) {
                            if (halfHwContainer != null) {
                                val containerDelKeyView = halfHwContainer!!.containerDelKeyView
                                val rect = getButtonRectInWindow(containerDelKeyView, key)
                                val param = containerDelKeyView.surroundingText
                                if (null == keyboardState) {
                                    keyboardState = SoftKeyLongDeletePopup(context)
                                }
                                if (halfHwContainer != null) {
                                    val colorType = key.keyStyle.colorType
                                    keyboardState!!.showAtRect(rect, colorType, param)
                                }
                            }
                        }
                    }
                }
            } else if (key.keycode == KeyEvent.KEYCODE_ENTER) {
                // The window rect is built from location plus size: location (100, 900) with width
                // 80 and height 60 gives left 100, top 900, right 180, bottom 960.
                val enterButton = halfHwContainer!!.findViewById<HwSoftKeyEnterText>(
                        R.id.hw_bt_enter)
                val rect = Rect()
                val location = IntArray(2)
                enterButton.getLocationInWindow(location)
                rect.left = location[0]
                rect.top = location[1]
                rect.right = location[0] + enterButton.width
                rect.bottom = location[1] + enterButton.height
                showPreviewPopup(key, rect)
            }
        }

        /**
         * Releases reach the popup only while it is visible, tagged with this present type, 6.
         */
        override fun onReleasePosition(x: Float, y: Float) {
            if (keyboardState != null && keyboardState!!.isVisible()) {
                keyboardState!!.upAction(x, y, 6, false)
            }
        }

        /**
         * Presses are forwarded as move actions only while the popup is visible.
         */
        override fun onPressPosition(x: Float, y: Float) {
            if (keyboardState != null && keyboardState!!.isVisible()) {
                keyboardState!!.moveAction(x, y, false)
            }
        }
    }

    companion object {
        /**
         * Log tag for this presenter; container-specific messages use their own tags.
         */
        private val TAG = "HalfHwInputPresent"
    }

}
