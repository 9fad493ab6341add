/*
 * Runs the stylus handwriting presentation, hiding every standard keyboard surface and feeding
 * stylus input to a shared StylusRecognizeWorker kept in StylusWritingManager. onStartInput
 * creates that worker if needed, and motion events, cursor reports and selection changes are then
 * passed to it. Each motion event is first checked against lastAction, moved into screen
 * coordinates and repaired so the sequence starts with DOWN. It then goes to the worker, the
 * floating helper and the ink view. onShow and onFinishInput form a pair: one shows the float view
 * and broadcasts show, the other hides it, broadcasts hide, and stops and drops the worker.
 */
package stylus.ime

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputConnection
import androidx.annotation.RequiresApi
import appcontext.AppContextHolder
import app.install.InstallCallback
import app.picture.PictureServiceHolder
import app.report.EventReporter
import app.threading.HandlerHub
import app.util2.LogUtil2
import app.utils.ExtractedTextCache
import com.vivo.ai.ime.kb.stylus.core.InkView
import com.vivo.ai.ime.kb.stylus.core.InkViewContainer
import com.vivo.ai.ime.kb.stylus.core.StylusRecognizeWorker
import com.vivo.ai.ime.kb.stylus.service.BrowserAccessibilityService
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.editbar.EditBarType
import com.vivo.ai.ime.ui.panel.view.stylus.StylusA11yUtils
import com.vivo.ai.ime.ui.panel.view.stylus.StylusFloatHelper
import ime.config.ImeConfig
import ime.config.PresentContext
import ime.model.CoreModelProvider
import ime.present.ImeController
import ime.present.Present
import ime.present.PresentManager
import ink.InkViewManager
import ui.task.StylusWritingManager
import ui.task.UiActionTask

class StylusImeService : Present() {
    /**
     * Action of the last handled motion event, or -1 before any. It is written after each handled
     * event, even one whose consumers threw, and is read by the drop check and by
     * fixActionSequence.
     */
    var lastAction: Int = -1

    /**
     * Starts from the base context and turns off every bar and toolbar, the keyboard, the
     * background and the input area, leaving a height of 200 with bottomBarMode 1.
     */
    override fun getPContext(config: ImeConfig): PresentContext {
        val result = super.getPContext(config)
        result.bottomBarMode = 1
        result.height = 200
        result.showToolbar = false
        result.showLeftToolbar = false
        result.showRightToolbar = false
        result.showCandidateBar = false
        result.showExtraBar = false
        result.showBottomBar = false
        result.showNavBar = false
        result.showSideBar = false
        result.needBackground = false
        result.hasInputArea = false
        result.isSplitAllowed = false
        result.hasNavBlank = false
        result.showKeyboard = false
        return result
    }

    /**
     * Changes the event in place, so every later consumer sees the shifted coordinates and any
     * repaired action.
     */
    fun fixActionSequence(ev: MotionEvent) {
        // Move the event into screen coordinates
        val offsetX = ev.rawX - ev.x
        val offsetY = ev.rawY - ev.y
        // Shifting by raw minus local puts x on rawX: with rawX 500 and x 120 the offset is 380,
        // and x becomes 500.
        ev.offsetLocation(offsetX, offsetY)
        // A MOVE without a preceding DOWN is turned into a DOWN
        if (ev.action == MotionEvent.ACTION_MOVE && (lastAction == MotionEvent.ACTION_UP || lastAction == MotionEvent.ACTION_CANCEL || lastAction == -1)) {
            LogUtil2.i("VSystemStylusPresent", "correct event sequence,change action(${ev.action}) to ACTION_DOWN, mLastAction=$lastAction")
            ev.action = MotionEvent.ACTION_DOWN
        }
        // Checked after the repair, so a MOVE just turned into DOWN also posts the task. The task
        // is posted to the common handler, not run during this call.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            HandlerHub.Holder.instance.commonHandler.post(
                UiActionTask(
                    context.applicationContext,
                    true,
                    0
                )
            )
        }
    }

    /**
     * The broadcast carries a receiver permission, so only receivers holding it get the show or
     * hide action.
     */
    fun sendStylusImeStateBroadcast(isVisible: Boolean) {
        Intent().apply {
            action = if (isVisible) "vivo_stylus_ime_show" else "vivo_stylus_ime_hide"
        }.also {
            context.sendBroadcast(it, "com.vivo.penwrite.permission.RECEIVE_VIVO_STYLUS_IME_STATE")
        }
        LogUtil2.i("VSystemStylusPresent", "sendStylusImeStateBroadcast: $isVisible")
    }

    override fun needBackground(): Boolean = false
    override fun getPresentType(): Int = 53

    override fun onCreate() {
        LogUtil2.i("VSystemStylusPresent", "onCreate")
    }

    override fun onDestroy() {
        LogUtil2.i("VSystemStylusPresent", "onDestroy")
    }

    override fun onFinishInput() {
        LogUtil2.i("VSystemStylusPresent", "onFinishInput")
        // Stopping and nulling the worker makes the next onStartInput create and start a new one.
        val worker = StylusWritingManager.worker
        if (worker != null) {
            worker.stop()
        }
        StylusWritingManager.worker = null
        val manager: PresentManager = PresentManager.Companion.Holder.instance
        // During a stylus restart the queue and the dispatching flag are left alone, so the
        // pending events are still there for the next onStartInput's dispatchPendingEvents call.
        if (!manager.isRestartStylus) {
            LogUtil2.i("StylusWritingManager", "clearQueue ")
            StylusWritingManager.dispatching = false
            StylusWritingManager.pendingEvents.clear()
        }
        StylusFloatHelper.hideView()
        sendStylusImeStateBroadcast(false)
        HandlerHub.Holder.instance.commonHandler.post(UiActionTask(context.applicationContext, false, 0))
        PictureServiceHolder.pictureService.getLorlaLioPresent().reset()
    }

    override fun onPause() {
        super.onPause()
        LogUtil2.i("VSystemStylusPresent", "onPause")
        // Passes the same value, 53, that getPresentType returns.
        CoreModelProvider.coreModel.unloadCoreModel(53)
    }

    override fun onShow(showing: Boolean, state: Bundle) {
        super.onShow(showing, state)
        LogUtil2.i("VSystemStylusPresent", "onShow")
        // The worker is null if onShow comes before any onStartInput or after onFinishInput, and
        // then no editor info is updated.
        val worker = StylusWritingManager.worker
        worker?.updateEditorInfo()
        // Throws if AppContextHolder.instance is still null when the view is shown.
        CoreModelProvider.coreModel.installFiles(AppContextHolder.instance!!, InstallCallback())
        StylusFloatHelper.showView()
        sendStylusImeStateBroadcast(true)
        HandlerHub.Holder.instance.commonHandler.post(UiActionTask(context.applicationContext, true, 0))
        StylusA11yUtils.enableService(
            context,
            ComponentName(context, BrowserAccessibilityService::class.java)
        )
        ImeController.Companion.Holder.instance.finishComposingText()
        EventReporter.report(null, "A653|10001", System.currentTimeMillis(), context)
    }

    override fun onStartInput() {
        LogUtil2.i("VSystemStylusPresent", "onStartInput")
        PictureServiceHolder.pictureService.getLorlaLioPresent().reset()
        val controller = ImeController.Companion.Holder.instance
        controller.imeView?.setBlur(false)
        EditBarApi.getInstance().close(EditBarType.CommonPhrase)
        controller.imeView?.setCandidateVisible(false)
        controller.imeView?.setInputEnabled(false)
        val inputService = controller.inputMethodService
        // Without an input service no cursor report is requested, so onUpdateCursorAnchorInfo is
        // not triggered from here.
        if (inputService != null) {
            val connection = inputService.currentInputConnection
            // One cursor report now, with no ongoing monitoring.
            // That report arrives in onUpdateCursorAnchorInfo.
            connection?.requestCursorUpdates(InputConnection.CURSOR_UPDATE_IMMEDIATE)
        }
        val worker = StylusWritingManager.worker
        // A worker is created only when none exists, so a worker that survived is reused and not
        // started a second time.
        if (worker == null) {
            StylusRecognizeWorker(context).also {
                StylusWritingManager.worker = it
                it.start()
            }
        }
        // Called after a worker is in place; the events onFinishInput kept during a stylus restart
        // get their dispatch call here.
        StylusWritingManager.dispatchPendingEvents()
    }

    override fun onStylusHandwritingMotionEvent(event: MotionEvent) {
        // Any other action value matches no branch and is ignored, leaving lastAction unchanged.
        when (event.getAction()) {
            // An UP right after UP/CANCEL or before any event is dropped
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (!(lastAction == MotionEvent.ACTION_CANCEL || lastAction == MotionEvent.ACTION_UP || lastAction == -1) || event.getAction() != MotionEvent.ACTION_UP) {
                try {
                    // Runs first, so the worker, float helper and ink view all see screen
                    // coordinates and a sequence that starts with DOWN.
                    fixActionSequence(event)
                    val worker = StylusWritingManager.worker
                    worker?.touchEvent(event)
                    StylusFloatHelper.handleTouchEvent(event)
                    val inkContainer: InkViewContainer? = InkViewManager.container
                    if (inkContainer != null) {
                        val inkView: InkView = inkContainer.inkView
                        // An invisible ink view is cleared before it is shown again, so old
                        // strokes do not reappear with the new stroke.
                        if (inkView.getVisibility() == View.INVISIBLE) {
                            inkView.clearCanvas()
                            inkView.setVisibility(View.VISIBLE)
                        }
                        inkView.touchEvent(event)
                    }
                } catch (e: Exception) {
                    LogUtil2.e("VSystemStylusPresent", "onStylusHandwritingMotionEvent error: " + e.message.toString())
                } finally {
                    // Stores the action after fixActionSequence, so a MOVE turned into DOWN is
                    // recorded as DOWN.
                    lastAction = event.getAction()
                }
            } else {
                LogUtil2.e("VSystemStylusPresent", "Maybe Monkey will generate an event sequence starting with ACTION_UP")
            }
        }
    }

    @RequiresApi(33)
    override fun onUpdateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo?) {
        super.onUpdateCursorAnchorInfo(cursorAnchorInfo)
        LogUtil2.i("VSystemStylusPresent", "onUpdateCursorAnchorInfo")
        // A null report still reaches the base class but is not passed to the worker.
        if (cursorAnchorInfo == null) {
            return
        }
        val worker = StylusWritingManager.worker
        worker?.updateCursorAnchorInfo(cursorAnchorInfo)
    }

    override fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        extractedText: ExtractedText?,
        textChanged: Boolean,
        extractedTextCache: ExtractedTextCache
    ): Boolean {
        LogUtil2.i("VSystemStylusPresent", "onUpdateSelection")
        // When picker is null, no tool views are refreshed.
        StylusFloatHelper.picker?.refreshToolViews()
        val worker = StylusWritingManager.worker
        // The worker sees the change before the base class, and the value returned is the base
        // class's result.
        worker?.onUpdateSelection(
            oldSelStart,
            oldSelEnd,
            newSelStart,
            newSelEnd,
            extractedText,
            textChanged,
            extractedTextCache
        )
        return super.onUpdateSelection(
            oldSelStart,
            oldSelEnd,
            newSelStart,
            newSelEnd,
            extractedText,
            textChanged,
            extractedTextCache
        )
    }
}
