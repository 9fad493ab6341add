/*
 * Drives the performance hook through one input-view session. While the view is up, a
 * candidate-click begin/end pair traced on the shared tracer is timed by the registered commit
 * processor. After input finishes, the tracer holds no processors, so a further begin event is not
 * recorded.
 */
package app.ime.subservice

import android.inputmethodservice.InputMethodService
import com.vivo.ai.ime.module.api.performance.PerformanceTracer
import com.vivo.ai.ime.module.api.performance.PerformanceTracer.PerformanceEvent
import com.vivo.ai.ime.module.api.performance.TraceProcessorRegistry
import com.vivo.ai.ime.performance.CandidateCommitProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PerformanceSubServiceTest {
    @Test
    fun timesACommitWhileTheInputViewIsUpAndStopsWhenInputFinishes() {
        val commit = CandidateCommitProcessor()
        // The commit processor is registered under its type before the input view starts, which is
        // when the test expects the hook to attach processors to the tracer.
        TraceProcessorRegistry.register(TraceProcessorRegistry.TraceProcessorType.CandidateViewCommitProcessor, commit)
        val service = InputMethodService()
        val hook = PerformanceSubService()
        val tracer = PerformanceTracer.getInstance()

        hook.onStartInputView(service)
        tracer.trace(PerformanceEvent.KEY_CLICK_CANDIDATE_BEGIN)
        // Advancing the paused main looper by 30 ms between begin and end is what makes lastCost
        // at least 30.
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS)
        tracer.trace(PerformanceEvent.KEY_CLICK_CANDIDATE_END)
        assertTrue(commit.lastCost >= 30)

        hook.onFinishInput(service)
        assertTrue(tracer.processors.isEmpty())
        tracer.trace(PerformanceEvent.KEY_CLICK_CANDIDATE_BEGIN)
        // beginTime stays -1 because, with no processors attached, the begin event reaches
        // nothing.
        assertEquals(-1L, commit.beginTime)
    }
}
