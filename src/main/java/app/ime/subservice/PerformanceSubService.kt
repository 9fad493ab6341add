/*
 * Connects input lifecycle callbacks to the performance tracer. Starting the input view starts the
 * matrix trace handler and adds four processors to the tracer, skipping any that are missing or of
 * another type. Finishing input clears the whole list and stops the handler, so each new input
 * view registers them again.
 */
package app.ime.subservice

import android.inputmethodservice.InputMethodService

import com.vivo.ai.ime.module.api.performance.TraceProcessor
import com.vivo.ai.ime.module.api.performance.PerformanceTracer
import com.vivo.ai.ime.module.api.performance.TraceProcessorRegistry

import ime.present.PresentSubService
import ime.trace.MatrixTraceHandler

/**
 * 性能埋点子服务
 */
class PerformanceSubService : PresentSubService() {

    override fun onStartInput(service: InputMethodService) {

    }
    override fun onUpdateSelection(service: InputMethodService?, newSelStart: Int, newSelEnd: Int, fromUser: Boolean) {
        PerformanceTracer.getInstance()
            .trace(PerformanceTracer.PerformanceEvent.ON_UPDATESELECTION)
    }

    override fun onStartInputView(service: InputMethodService) {
        //matrix startup tracer start
        (TraceProcessorRegistry.getProcessor(TraceProcessorRegistry.TraceProcessorType.MatrixController) as? MatrixTraceHandler)?.start()

        // 注册输入键盘监控处理器
        listOf(
            TraceProcessorRegistry.TraceProcessorType.UserInputTraceProcessor,
            TraceProcessorRegistry.TraceProcessorType.UserRecommendTraceProcessor,
            TraceProcessorRegistry.TraceProcessorType.WarmStartupTraceProcessor,
            TraceProcessorRegistry.TraceProcessorType.CandidateViewCommitProcessor
        ).forEach {
            (TraceProcessorRegistry.getProcessor(it) as? TraceProcessor)?.let { processor ->
                PerformanceTracer.getInstance().processors.addIfAbsent(processor)
            }
        }
    }

    override fun onFinishInput(service: InputMethodService?) {
        // Clears the whole list, not only the four processors added in onStartInputView.
        PerformanceTracer.getInstance().processors.clear()
        (TraceProcessorRegistry.getProcessor(TraceProcessorRegistry.TraceProcessorType.MatrixController) as? MatrixTraceHandler)?.stop()
    }
    override fun onFinishInputView(service: InputMethodService?, finishingInput: Boolean) {}

    override fun onShowInputView(service: InputMethodService?, restarting: Boolean) {
        // Restarts are not traced, so the event marks only fresh shows.
        if (!restarting) {
            PerformanceTracer.getInstance().trace(PerformanceTracer.PerformanceEvent.ON_STARTINPUTVIEW_VERIFY);
        }
    }
}
