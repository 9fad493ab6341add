/*
 * Drives a full-screen handwriting keyboard. onStartInput inflates a FullHwContainer once and
 * reuses it afterwards, sets it as content and registers this presenter in the shared
 * InputPresentHolder; onFinishInput undoes the registration. onShow and onPause flip the shown
 * flags on presenter and container, start or stop surface drawing, and queue or drop timer work,
 * while onDestroy empties every handler the container owns before dropping references. Margins,
 * gaps and input height are picked from the current screen mode. The inner FullHwKeyListener turns
 * delete and enter presses into a long-delete popup or a preview popup. onCreate must run first,
 * since it sets mPresenterCore, which later callbacks write through.
 */
package app.handwrite.present

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import engine.result.CoreEngine
import engine.result.EngineRequest
import engine.result.EngineType

import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.handwrite.R
import com.vivo.ai.ime.handwrite.generalhandwrite.view.FullHwContainer
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyEnterText
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyLongDeleteButton
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolBarCache
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable

import ime.config.ImeConfig
import ime.config.PresentContext
import ime.config2.CandidateSizeHelper
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import ime.present.ImeView
import ime.present.PresentManager
import ime.popup.PreviewPopup
import ime.popup.SoftKeyLongDeletePopup

import app.keyboard.support.CommonCoreDelegate
import app.handwrite2.SoftKeyboardListener
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.TaskUtils
import app.util3.ImeUtils
import app.utils.ExtractedTextCache

import request.ClearRequest
import popup.ComposingPopupHolder
import inputpresent.InputPresentHolder
import keyboard.SoftKey

class FullHwPresenter : HwBaseInputPresent() {
    /**
     * Null until onStartInput inflates it and null again after onDestroy; each method checks it
     * before touching views, and once set it is reused across input sessions.
     */
    @JvmField
    var mContainer: FullHwContainer? = null
    /**
     * Made in onCreate, handed to the container on every onShow and cleared in onDestroy; onShow
     * skips the hand-off while it is null.
     */
    @JvmField
    var mSoftKeyboardListener: FullHwKeyListener? = null

    override fun onCandidateSelected(pageCatIndex: Int, wordInfo: WordInfo): Boolean {
        super.onCandidateSelected(pageCatIndex, wordInfo)

        // Container state is reset after the base selection handling; the base return value is
        // discarded and true is always returned.
        mContainer?.updateState(false)

        return true
    }

    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        val change = config.showInfo
        // The two checks are independent. A rotation matches both, so with a previous present type
        // other than 22 it finishes composing, queues the engine clear, then finishes composing
        // again and refreshes the layout.
        if (change.orientationChanged || change.screenChanged) {
            finishComposingText()
            // Clear the handwriting engine state after these configuration changes
            val params = ClearRequest(EngineType.HANDWRITING, clearAll = true)
            // Sent asynchronously with a null callback, so the clear is not awaited and its result
            // is not observed here.
            CoreEngine.getInstance().requestAsync(EngineRequest.CLEAR, params, null)
        }
        val changes = config.showInfo
        if (changes.sizeChanged || changes.orientationChanged || changes.modeChanged || changes.styleChanged || changes.screenChanged) {
            // When the previous present type is 22, composing text is kept and only the layout is
            // refreshed.
            if (PresentManager.Companion.Holder.instance.getPreviousPresentType() != 22) {
                finishComposingText()
            }
            updateContentView()
        }
    }

    override fun onCreate() {
        // No views are built here; the container is inflated later in onStartInput, which writes
        // this presenter into mPresenterCore.
        mPresenterCore = InputPresentHolder.Holder.instance
        mSoftKeyboardListener = FullHwKeyListener()
    }

    override fun onDestroy() {
        // Base cleanup runs first. Then every handler that could still post work into the
        // container is emptied before the references are dropped; removeCallbacksAndMessages with
        // a null token removes all pending callbacks and messages.
        super.onDestroy()
        val container = mContainer
        if (container != null) {
            // Looked up with a nullable type, so a layout without hw_delete only skips this step.
            val fullHwRightDeleteBtn = container.findViewById<HwSoftKeyLongDeleteButton?>(R.id.hw_delete)
            if (fullHwRightDeleteBtn != null) {
                fullHwRightDeleteBtn.longPressHandler.removeCallbacksAndMessages(null)
            }
            LogUtil2.d("FullHwContainer", "FullHwContainer destroy")
            container.mPresentTimer.removeCallbacksAndMessages(null)

            val surfaceView = container.mFullHwSurfaceView
            if (surfaceView != null) {
                surfaceView.decodeDelayTimer?.remove()
                LogUtil2.d("BaseHwView", "clearStatus mDecodeDelayTimer.remove")
                surfaceView.clearStatus()
            }

            val enterView = container.mFullHwBtnContainer?.mFullHwKeyButtonManager?.mEnterView
            if (enterView != null) {
                enterView.mHandler.removeCallbacksAndMessages(null)
            }
            // Only the surface view reference is cleared on the container; the container itself is
            // released just below.
            container.mFullHwSurfaceView = null
        }
        mContainer = null
        mSoftKeyboardListener = null
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // Unregisters this presenter from the shared core; onStartInput sets it back on the next
        // session.
        mPresenterCore.present = null
    }

    override fun onPause() {
        super.onPause()
        // Both the presenter flag and the container flag go false, which makes isFullTouchMode and
        // updateContentView treat the panel as hidden.
        presentShow = false
        val container = mContainer
        if (container != null) {
            LogUtil2.d("FullHwContainer", "onPause")
            container.mIsPresentShow = false
            val surfaceView = container.mFullHwSurfaceView
            if (surfaceView != null) {
                surfaceView.pauseDraw()
                surfaceView.clearStatus()
            }
            TaskUtils.cancel(container.mPendingTask)
            container.mPendingTask = null

            LogUtil2.d("FullHwContainer", "onFinishInputView")
            // Emptying the present timer drops the delayed message queued by onShow and any
            // TaskDispatchRunnable posted by updateContentView that has not run yet.
            container.mPresentTimer.removeCallbacksAndMessages(null)
            container.mFullHwSurfaceView?.pauseDraw()
            container.float_panel?.removePreview()
            val floatPanel = container.float_panel
            if (floatPanel != null) {
                floatPanel.detachFromParent()
                // Nulling the panel makes isFullTouchMode fall back to presentShow until a new
                // panel is attached.
                container.float_panel = null
            }
            TaskUtils.cancel(container.mPendingTask)
            container.mPendingTask = null
            // Resetting mFirstShow makes the next onShow run its first-show block again, so the
            // scroll-bar counter grows once for each show that follows a pause.
            container.mFirstShow = false
        }
    }

    override fun onShow(onKeyboardSwitch: Boolean, bundle: Bundle?) {
        super.onShow(onKeyboardSwitch, bundle)
        // Marked shown before the container work below, so isFullTouchMode reports true from here
        // on when no float panel is attached.
        presentShow = true

        val container = mContainer
        if (container != null) {
            container.mIsPresentShow = true
            container.mFullHwBtnContainer?.refreshContentView()

            val controller = ImeController.Companion.Holder.instance
            val view = controller.getImeView()
            // The float layout is captured only in floating mode; otherwise mHwFloatLayout keeps
            // whatever value it already had.
            if (view != null && controller.getImeView().isFloating()) {
                val rootView = view.getMainLayout()
                container.mHwFloatLayout = rootView.findViewById<LinearLayout>(com.vivo.ai.ime.ui.R.id.hw_panel_view_parent)
            }

            val surfaceView = container.mFullHwSurfaceView
            if (surfaceView != null) {
                // Surface drawing is re-armed here after onPause stopped it with pauseDraw.
                surfaceView.setFirstDraw(true)
                surfaceView.updateDrawState(true)
            }

            container.mFullHwBtnContainer.visibility = View.VISIBLE

            val presentTimer = container.mPresentTimer
            // Removing what=0 before sending it again keeps at most one such message pending, even
            // when onShow runs several times within 50 ms.
            presentTimer.removeMessages(0)
            presentTimer.sendEmptyMessageDelayed(0, 50)

            container.mIsCustomTheme = SkinManager.getInstance().isCustomTheme || SkinManager.getInstance().isITheme

            // mContainer was checked non-null above and is not reassigned in between, so these !!
            // accesses reach the same object as container.
            mContainer!!.getFullHwBtnContainer().getFullHwKeyButtonManager().refreshKeys()

            val listener = mSoftKeyboardListener
            if (listener != null) {
                mContainer!!.setSoftKeyboardListener(listener)
            }

            val shownContainer = mContainer!!
            if (!shownContainer.mFirstShow) {
                if (shownContainer.mFullHwBtnContainer.getFullHwKeyButtonManager() != null) {
                    val fullHwKeyButtonManager = shownContainer.mFullHwBtnContainer.getFullHwKeyButtonManager()
                    // The scroll bar stays enabled for the first three shows of this present type
                    val showTimes = SymbolBarCache.typeShowTimes
                    // A missing entry counts as 0, so the first counted show stores 1. After three
                    // pause-and-show cycles the fourth show stores 4, and 4 <= 3 turns the scroll
                    // bar off. Key 5 matches getPresentType, and the counter is stored even when
                    // mScrollView is null.
                    val times = (showTimes[5] ?: 0) + 1
                    showTimes[5] = times
                    val scrollView = fullHwKeyButtonManager.mScrollView
                    if (scrollView != null) {
                        scrollView.isHorizontalScrollBarEnabled = times <= 3
                        LogUtil2.d("FullHwKeyButtonManager", "showScrollBar presentType:5, times:" + times)
                    }
                }
                shownContainer.mFirstShow = true
            }
        }
    }

    override fun onStartInput() {
        super.onStartInput()
        // Inflated only once and with no parent, so the root gets no parent layout params; the
        // root must be a FullHwContainer or the cast throws ClassCastException.
        if (mContainer == null) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.full_hw_container_new, null)
            mContainer = view as FullHwContainer
        }
        val container = mContainer!!
        // appView and the content view are set on every start, even when the container is reused.
        appView = container

        setContentView(container)
        mContainer!!.onStartInput()
        // Registered last, after the container has run its own onStartInput.
        mPresenterCore.present = this
    }

    /**
     * 5 is also the key used for this type in SymbolBarCache and the value passed for the keyboard
     * switch description.
     */
    override fun getPresentType(): Int = 5

    override fun getPresentTypeContentDesc(): String {
        // Formats desc_kb_now with the switch description for type 5.
        return context.getString(
            com.vivo.ai.ime.ui.R.string.desc_kb_now,
            CommonCoreDelegate.getKeyboardSwitchDesc(5, context)
        )
    }

    /**
     * Three outcomes: no container gives false, an attached float panel gives whether its preview
     * is showing, and otherwise presentShow decides. After onPause the panel is null and
     * presentShow is false, so it returns false.
     */
    override fun isFullTouchMode(): Boolean {
        val container = mContainer
        if (container != null) {
            val floatPanel = container.float_panel
            if (floatPanel != null) {
                return floatPanel.isPreviewShowing
            } else {
                return presentShow
            }
        } else {
            return false
        }
    }

    override fun refreshSoftView() {
        if (mContainer != null) {
            // Only the keys are refreshed; the content view and the enter key are left unchanged.
            mContainer!!.getFullHwBtnContainer().getFullHwKeyButtonManager().refreshKeys()
        }
    }

    override fun updateEnterKey() {
        // Without a container or button container nothing is refreshed. Otherwise the enter key's
        // radius follows whether the IME view accepts touch, and then its commit status is
        // refreshed.
        if (mContainer == null || mContainer!!.getFullHwBtnContainer() == null) {
            return
        }
        val fullHwKeyButtonManager =
            mContainer!!.getFullHwBtnContainer().getFullHwKeyButtonManager()
        fullHwKeyButtonManager.mEnterView.setShowRadius(ImeView.current().isTouchEnabled())
        ImeUtils.setCommitStatusAndRefresh(
            fullHwKeyButtonManager.mEnterView,
            fullHwKeyButtonManager.mEnterText
        )
    }

    override fun refreshPreView() {
        val controller = ImeController.Companion.Holder.instance
        // Returns early without an IME view or when it is not floating, so in docked mode neither
        // the surface adjustment nor updateContentView runs.
        val view = controller.getImeView() ?: return

        if (!controller.getImeView().isFloating()) {
            return
        }

        // Keyboard adjustment on the surface follows orientation: true in landscape, false in
        // portrait.
        if (view.isLandscape()) {
            if (mContainer != null && mContainer!!.mFullHwSurfaceView != null) {
                mContainer!!.mFullHwSurfaceView?.setKeyboardAdjustment(true)
            }
        } else {
            if (mContainer != null && mContainer!!.mFullHwSurfaceView != null) {
                mContainer!!.mFullHwSurfaceView?.setKeyboardAdjustment(false)
            }
        }

        updateContentView()
    }

    fun updateContentView() {
        val container = mContainer
        if (container != null) {
            LogUtil2.d(
                "FullHwContainer",
                "updateContentView mIsPresentShow=" + container.mIsPresentShow
            )
            // Work runs only while the container is shown; a hidden container is refreshed on its
            // next onShow instead.
            if (container.mIsPresentShow) {
                container.mFullHwBtnContainer?.refreshContentView()
                // Posted rather than run now, so it executes after this call returns; onPause and
                // onDestroy empty this timer and can drop it before it runs.
                container.mPresentTimer.post(TaskDispatchRunnable(17, container))
            }
        }
        // Runs even without a container, where updateEnterKey returns at once.
        updateEnterKey()
    }

    override fun getPContext(config: ImeConfig): PresentContext {
        val pContext = super.getPContext(config)
        // All three full-handwriting flags are set unconditionally for this present.
        pContext.fullHwLayout = true
        pContext.fullHwBackground = true
        pContext.fullHwTouch = true
        isFullTouchMode()
        // Height depends only on special mode: the float container height there, the regular
        // container height otherwise.
        pContext.inputHeight = if (config.isSpecialMode) {
            ImeConfigHelper.floatFullHwContainerHeight
        } else {
            ImeConfigHelper.fullHwContainerHeight
        }
        return pContext
    }

    override fun getMargins(): RectF {
        val config = ImeViewManagerApi.Companion.Holder.lazyInstance.value.config
        val margins: RectF
        // Values are dp converted to pixels, and the whole rect is scaled once at the end.
        val margin2 = DeviceUtils.dpToPxFloat(context, 2f)
        val margin3 = DeviceUtils.dpToPxFloat(context, 3f)
        val margin4 = DeviceUtils.dpToPxFloat(context, 4f)

        // Branches are tried in order and the first match wins; bottom is always 0. Example: a
        // normal screen in landscape without special mode gives 13dp sides and a 3dp top. Portrait
        // with no earlier match gives 4dp sides and a 3dp top. Landscape reaching the last branch
        // gives 0 sides and a 4dp top.
        if (config.isSpecialMode) {
            margins = RectF(margin4, margin2, margin4, 0f)
        } else if (config.isScreenModeNormal && config.isLandscape) {
            val margin13 = DeviceUtils.dpToPxFloat(context, 13f)
            margins = RectF(margin13, margin3, margin13, 0f)
        } else if (config.shouldShowLeftMargin()) {
            val margin8 = DeviceUtils.dpToPxFloat(context, 8f)
            margins = RectF(margin8, margin2, margin8, 0f)
        } else {
            // Compat mode gives the same rect as special mode.
            if (CommonCoreDelegate.needsCompatMode(config)) {
                margins = RectF(margin4, margin2, margin4, 0f)
            } else {
                if (config.isLandscape) {
                    margins = RectF(0f, margin4, 0f, 0f)
                } else {
                    margins = RectF(margin4, margin3, margin4, 0f)
                }
            }
        }
        return CandidateSizeHelper.scaleRect(margins)
    }

    override fun getGapPoint(): PointF {
        val config = ImeViewManagerApi.Companion.Holder.lazyInstance.value.config
        val pointF: PointF
        val margin4 = DeviceUtils.dpToPxFloat(context, 4f)
        val margin5 = DeviceUtils.dpToPxFloat(context, 5f)

        // Same branch order as getMargins. Example: compat mode gives 8dp on both axes, a portrait
        // fall-through gives 7dp on both, and a landscape fall-through gives 4dp x with 7dp y.
        if (config.isSpecialMode) {
            pointF = PointF(margin4, margin4)
        } else if (config.isScreenModeNormal && config.isLandscape) {
            pointF = PointF(margin4, margin5)
        } else if (config.shouldShowLeftMargin()) {
            pointF = PointF(margin4, margin4)
        } else {
            if (CommonCoreDelegate.needsCompatMode(config)) {
                val margin8 = DeviceUtils.dpToPxFloat(context, 8f)
                pointF = PointF(margin8, margin8)
            } else {
                val margin7 = DeviceUtils.dpToPxFloat(context, 7f)
                if (config.isLandscape) {
                    pointF = PointF(margin4, margin7)
                } else {
                    pointF = PointF(margin7, margin7)
                }
            }
        }
        return CandidateSizeHelper.scalePointByConfig(pointF)
    }

    /**
     * Inner, so it reads the presenter's keyboardState, previewPopup and mContainer directly. The
     * popup in keyboardState is created lazily by onKeyEvent and driven by the position callbacks
     * below.
     */
    inner class FullHwKeyListener : SoftKeyboardListener {

        override fun onReleasePosition(x: Float, y: Float) {
            // Release and press positions are forwarded only while the popup exists and is
            // visible; otherwise they are ignored.
            val popup = keyboardState
            if (popup != null && popup.isVisible()) {
                popup.upAction(x, y, 5, false)
            }
        }

        override fun onPressPosition(x: Float, y: Float) {
            val popup = keyboardState
            if (popup != null && popup.isVisible()) {
                popup.moveAction(x, y, false)
            }
        }

        override fun sendKeyCode(keyPress: Int) {
            // Only enter and delete are handled; any other key code does nothing here.
            when (keyPress) {
                KeyEvent.KEYCODE_ENTER -> {
                    val panelPopup = ComposingPopupHolder.instance
                    // Composing text is cleared before the popup is dismissed, and only when it is
                    // showing. The preview is hidden either way, provided previewPopup is a
                    // PreviewPopup.
                    if (panelPopup.isShow()) {
                        ComposingController.clearComposing()
                        panelPopup.dismiss()
                    }

                    val preview = previewPopup as? PreviewPopup
                    if (preview != null) {
                        preview.hideView()
                    }
                }

                KeyEvent.KEYCODE_DEL -> {
                    val popup = keyboardState
                    if (popup != null) {
                        // Hides the long-delete popup with animation but keeps the instance for
                        // reuse.
                        popup.animateHide()
                    }
                }
            }
        }

        override fun onKeyEvent(nodeIndex: Int, key: SoftKey) {
            // Keys arriving after onDestroy are ignored.
            if (mContainer == null) {
                return
            }

            if (key.keycode == KeyEvent.KEYCODE_DEL) {
                val deviceStateManager = JoviDeviceStateManager.Holder.instance
                // The accessibility status is reread only when the cached talkback value is stale
                // and a live context is still held; talkback counts as on when status[0] or
                // status[2] is set.
                if (deviceStateManager.talkbackCache.isStale()) {
                    val contextReference = deviceStateManager.contextRef
                    if (contextReference != null) {
                        val context = contextReference.get()
                        if (context != null) {
                            val status = NavigationBarUtils.getAccessibilityStatus(context)
                            deviceStateManager.updateTalkbackSettings(status[0] || status[2])
                            deviceStateManager.updateAccessibilitySettings(status[1])
                        }
                    }
                }
                // The long-delete popup is offered only with talkback off. The threshold is more
                // than 12 characters: 13 shows it, 12 does not.
                if (!deviceStateManager.talkbackValue.isEnabled()) {
                    if (EditBarApi.getInstance().isShowing) {
                        // A null current item in the edit bar counts as length 0.
                        if ((EditBarApi.getInstance().getCurrentItem()?.length ?: 0) > 12) {
                            val btn = mContainer!!.getFullHwBtnContainer().getFullHwKeyButtonManager().mDeleteButton
                            val rect = getButtonRectInWindow(btn, key)
                            val container = mContainer
                            val surround = btn.surroundingText

                            if (keyboardState == null) {
                                // Made once and reused across presses; sendKeyCode and the
                                // position callbacks reach this same instance.
                                keyboardState = SoftKeyLongDeletePopup(context)
                            }

                            if (container != null) {
                                keyboardState?.showAtRect(rect, key.keyStyle.styleIndex, surround)
                            }
                        }
                    } else {
                        // Otherwise the text comes from the extracted-text cache, and the popup
                        // also needs the engine to report complete input. The engine query runs
                        // before the length check, so it is made for any non-null text.
                        val cache = ExtractedTextCache.current()
                        val content = cache?.text

                        if (cache != null && content != null &&
                            CoreEngine.getInstance().requestSync(EngineRequest.QUERY_INPUT_COMPLETE, null).result &&
                            content.length > 12
                        ) {
                            val button = mContainer!!.getFullHwBtnContainer().getFullHwKeyButtonManager().mDeleteButton
                            val rect = getButtonRectInWindow(button, key)
                            val container = mContainer
                            val surround = button.surroundingText

                            if (keyboardState == null) {
                                keyboardState = SoftKeyLongDeletePopup(context)
                            }

                            if (container != null) {
                                keyboardState?.showAtRect(rect, key.keyStyle.styleIndex, surround)
                            }
                        }
                    }
                }
            } else if (key.keycode == KeyEvent.KEYCODE_ENTER) {
                val container = mContainer
                // mContainer is non-null here because of the early return above; the enter button
                // is looked up by id on each press.
                val button = container!!.findViewById<HwSoftKeyEnterText>(R.id.hw_bt_enter)
                val rect = Rect()
                val tempInt = IntArray(2)
                // Window coordinates give the top-left corner, and width and height extend it. A
                // button at (100, 1800) sized 200 by 120 yields the rect 100, 1800, 300, 1920.
                button.getLocationInWindow(tempInt)
                rect.left = tempInt[0]
                rect.top = tempInt[1]
                rect.right = tempInt[0] + button.width
                rect.bottom = tempInt[1] + button.height

                showPreviewPopup(key, rect)
            }
        }
    }
}
