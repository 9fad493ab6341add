/*
 * Ties input method lifecycle events to engine commands, performance monitoring and word-data
 * observer registration. Creation hands a monitor task to a polling executor, and init submits a
 * startup task. Starting the input view registers the service as a word-data observer on fresh
 * starts and clears the engine's query and input state. Finishing input clears the field id,
 * shrinks the monitor list back to its default entry and unregisters the observer. Finishing the
 * input view records an operation and saves update times.
 */
package app.ime.subservice

import android.inputmethodservice.InputMethodService
import executor.TaskExecutor
import app.service.WordDataServiceHolder
import app.tasks.ActionRunnable
import app.threading.PollExecutor
import app.util2.PerfTrace
import app.utils.OperationSource
import com.vivo.ai.ime.main.ImeNavmpl
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor
import request.ClearRequest
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import ime.present.ImeHookBase
import ime.present.PresentManager
import ime.touch.TouchHandlerHolder

class ImeLifecycleHook : ImeHookBase() {

    override fun onCreate(imeService: InputMethodService) {
        val monitor = PerformanceMonitor.instance
        PollExecutor.execute(ActionRunnable(17, monitor));
    }

    override fun onWindowTouch(imeService: InputMethodService, event: Int, action: Int, hasEdit: Boolean) {
        if (hasEdit) {
            TouchHandlerHolder.handler.onStartTouch(
                ImeNavmpl.instance.currentPresent
            );
        }
    }

    override fun onInit(imeService: InputMethodService) {
        val lock = TaskExecutor.LOCK
        val executor = TaskExecutor.ExecutorHolder.warmupExecutor
        val action = StartupTask(17);
        TaskExecutor.submit(action);
    }

    override fun onFinishInput(imeService: InputMethodService) {
        CoreEngine.instance.execute(EngineCommand.CLEAR_FIELD_ID);
        val monitor = PerformanceMonitor.instance
        val entries = monitor.monitors
        // Clearing and then re-adding leaves the default monitor as the only entry for the next
        // session.
        entries.clear()
        entries.add(monitor.defaultMonitor)
        WordDataServiceHolder.instance.unRegisterObserver(imeService);
    }

    override fun onFinishInputView(imeService: InputMethodService?, finish: Boolean) {
        CoreEngine.instance.execute(EngineCommand.RECORD_OPERATION, OperationSource.OTHERS);
        WordDataServiceHolder.instance.saveAllUpdateTime();
    }

    override fun onWindowShown() { }

    override fun onStartInputView(imeService: InputMethodService?, restarting: Boolean) {
        imeService?.let {
            // Only a fresh start registers; a restart of the same view skips it, and onFinishInput
            // is where the observer is unregistered.
            if (!restarting) {
                WordDataServiceHolder.instance.registerObserver(it);
            }
        }

        PerfTrace.begin("IMEServiceTrace.clearInputEditor");
        val presentManager = PresentManager.instance
        val currentPresent = presentManager.currentPresent
        // Present type 30 skips all clearing. Any other present first leaves a full candidate
        // present, then clears the query context synchronously and requests an async clear.
        if (currentPresent.presentType != 30) {
            if (presentManager.isFullCandidatePresent()) {
                presentManager.back();
            }

            CoreEngine.instance.execute(
                EngineCommand.CLEAR_QUERY_CONTEXT,
                true
            );
            CoreEngine.instance.requestAsync(
                EngineRequest.CLEAR,
                ClearRequest(null, null, true, false,
                    false, 27),
                null
            );
        }
        // Closes the trace opened above with the same label, whichever way the branch went.
        PerfTrace.end("IMEServiceTrace.clearInputEditor", 1)
    }
}
