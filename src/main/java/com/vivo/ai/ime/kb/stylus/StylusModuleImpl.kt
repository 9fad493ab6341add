/*
 * Connects the input method service's stylus handwriting callbacks to the keyboard. Motion events
 * are queued in StylusWritingManager and then dispatched. A start request either shows the IME or
 * switches to the stylus present, and on newer platforms it also attaches a shared ink view
 * container to the handwriting window. StylusWritingManager and InkViewManager hold all of the
 * shared state: the event queue, the dispatching flag, the cached pen type, the container and its
 * added flag. Start and finish are meant to come in pairs, because finish discards the container
 * and clears the added flag.
 */
package com.vivo.ai.ime.kb.stylus

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.view.MotionEvent
import app.ime.support.CrashReportConfig
import app.ime.support.LogBuilderHelper
import app.refresh.RefreshRateTask
import app.threading.HandlerHub
import app.util2.AppLogger
import app.util2.DeviceUtils
import app.util2.ViewUtils
import appcontext.AppContextHolder
import com.vivo.ai.ime.kb.stylus.core.InkViewContainer
import com.vivo.ai.ime.ui.panel.view.stylus.StylusFloatHelper
import com.vivo.ai.ime.ui.panel.view.stylus.StylusPenHelper
import com.xiaojinzi.component.anno.ServiceAnno
import ime.present.ImeController
import ime.present.PresentManager
import ime.service.registry.StylusHandwritingService
import ink.InkViewManager
import ui.task.IntArgTask
import ui.task.StylusWritingManager

@ServiceAnno(value = [StylusHandwritingService::class], singleTon = true)
class StylusModuleImpl: StylusHandwritingService {

    companion object {
        private const val TAG = "StylusModuleImpl"
    }

    /**
     * The event is queued first, so the dispatch call sees it together with any events still left
     * in the queue.
     */
    override fun onStylusHandwritingMotionEvent(motionEvent: MotionEvent) {
        StylusWritingManager.pendingEvents.add(motionEvent);
        StylusWritingManager.dispatchPendingEvents()
    }

    /**
     * Returns whether a stylus is available for this service. When it is not, nothing else happens
     * and false goes back to the caller.
     */
    override fun onStartStylusHandwriting(service: InputMethodService): Boolean {
        StylusWritingManager.worker
        var isSupport = StylusPenHelper.isStylusAvailable(service)
        CrashReportConfig.logBooleanWithTag("onStartStylusHandwriting isSupport:", "StylusWritingManager", isSupport)
        if (isSupport) {
            AppLogger.logInfo("StylusWritingManager", "checkInputShow called")
            var imeController = ImeController.getInstance()
            var presentManager = PresentManager.getInstance()
            var isImeShow = imeController.isIMEWindowShown()
            // When the keyboard window is hidden, the stylus flags are set before the
            // hide-then-show cycle, so they are already in place when the window comes back up.
            if (!isImeShow) {
                presentManager.setStartByStylus(true)
                presentManager.isRestartStylus = true
                imeController.hideIME(0)
                imeController.showIME(0)
            } else {
                // 53: stylus handwriting present
                if (!presentManager.isShowPresent(53)) {
                    AppLogger.logInfo("StylusWritingManager", "checkStylusPresent call")
                    presentManager.switchStylus(true, true)
                }
            }
            // Ink view and pen type setup run only where DeviceUtils reports a Baklava or newer
            // platform. Attaching the container also needs the service's stylus handwriting window
            // to be non-null.
            if (DeviceUtils.isAtLeastBaklava()) {
                var window = imeController.getInputMethodService()?.stylusHandwritingWindow
                if (window != null) {
                    var inkViewContainer = InkViewManager.inkViewContainer
                    // The container is built once and kept in InkViewManager, so later starts
                    // reuse it until onFinishStylusHandwriting drops it.
                    if (inkViewContainer == null) {
                        inkViewContainer =
                            InkViewContainer(AppContextHolder.TaskSchedulerInstance!!)
                        InkViewManager.inkViewContainer =inkViewContainer
                    }
                    CrashReportConfig.logBooleanWithTag("addInkView to window. have before added:", "StylusInkViewManager", InkViewManager.inkViewAdded)
                    // inkViewAdded stops a second setContentView on repeated starts. The container
                    // is first detached from any old parent, because Android rejects adding a view
                    // that already has one.
                    if (!InkViewManager.inkViewAdded) {
                        ViewUtils.removeFromParent(inkViewContainer)
                        window.setContentView(inkViewContainer, inkViewContainer!!.layoutParams)
                        InkViewManager.inkViewAdded = true
                    }
                }
                // The pen type is applied to the container at once and is also passed to an
                // IntArgTask posted on the common handler, so that part runs later on that
                // handler.
                val stylus: Int = StylusWritingManager.getPenType(service)
                InkViewManager.inkViewContainer?.setPenType(stylus)
                val appContext: Context = service.getApplicationContext()
                val setStylusTask = IntArgTask(stylus, appContext, 0)
                HandlerHub.Holder.instance.getCommonHandler().post(setStylusTask)
            }
            val refreshRateTask = RefreshRateTask(1, true)
            HandlerHub.Holder.instance.getCommonHandler().post(refreshRateTask)

            // The floating tool view is shown only when it is not already up, so repeated starts
            // do not show it twice.
            if (!StylusFloatHelper.isToolViewShown()) {
                StylusFloatHelper.showView()
            }
        }
        return isSupport
    }

    /**
     * Undoes the start setup: it detaches and empties the container, releases its ink view, posts
     * the refresh task with false instead of true, and drops the event queue.
     */
    override fun onFinishStylusHandwriting() {
        AppLogger.logInfo(TAG, "onFinishStylusHandwriting")
        StylusWritingManager.worker
        AppLogger.logInfo("StylusWritingManager", "onFinishStylusHandwriting")

        AppLogger.logInfo("StylusInkViewManager", "removeInkView. mInkViewContainer:" + InkViewManager.inkViewContainer?.hashCode())
        val inkViewContainer = InkViewManager.inkViewContainer
        inkViewContainer?.apply {
            ViewUtils.removeFromParent(inkViewContainer)
            removeAllViews()
            inkView?.release()
        }
        // Clearing both the container and inkViewAdded makes the next start create and attach a
        // new container.
        InkViewManager.inkViewContainer = null
        InkViewManager.inkViewAdded = false

        val refreshRateTask = RefreshRateTask(1, false)
        HandlerHub.Holder.instance.getCommonHandler().post(refreshRateTask)

        AppLogger.logInfo("StylusWritingManager", "clearQueue ")
        // Resetting dispatching and clearing pendingEvents keeps motion events from this session
        // from being handled in the next one.
        StylusWritingManager.dispatching = false
        StylusWritingManager.pendingEvents.clear()
    }

    override fun onUpdateEditorToolType(service: InputMethodService, toolType: Int) {
        StylusWritingManager.worker
        var supportStylus = StylusPenHelper.isStylusAvailable(service)
        // Stylus use needs both device support and an editor tool type of TOOL_TYPE_STYLUS. For
        // example, TOOL_TYPE_FINGER gives false, which clears the start-by-stylus flag and
        // switches the stylus present off.
        var canUseStylus = supportStylus && toolType == MotionEvent.TOOL_TYPE_STYLUS
        LogBuilderHelper.appendAndLog(
            StringBuilder("onUpdateEditorToolType toolType:").append(toolType).append(", supportStylus=")
                .append(supportStylus).append(", canUseStylus="), canUseStylus, "StylusWritingManager")

        var presentManager = PresentManager.getInstance()
        presentManager.setStartByStylus(canUseStylus)
        if (!canUseStylus) {
            presentManager.switchStylus(false, false)
        }
    }

    /**
     * Only the cached pen type is reset here; the ink view container and the event queue stay as
     * they are.
     */
    override fun resetCache() {
        AppLogger.logInfo(TAG, "resetCache")
        StylusWritingManager.worker
        AppLogger.logInfo("StylusWritingManager", "resetCache")
        StylusWritingManager.cachedPenType = null
    }
}
