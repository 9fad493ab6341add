package com.vivo.ai.ime.performance

import com.vivo.ai.ime.module.api.performance.PerformanceTracer.PerformanceEvent

/** Times a tap on a candidate until it is committed. */
class CandidateCommitProcessor : SpanTraceProcessor("CandidateCommitProcessor", PerformanceEvent.KEY_CLICK_CANDIDATE_BEGIN, PerformanceEvent.KEY_CLICK_CANDIDATE_END)
