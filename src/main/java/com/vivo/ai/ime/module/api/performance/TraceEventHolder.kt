package com.vivo.ai.ime.module.api.performance

/** The reporting hook's target for the behaviour trace's events ("10207", "10231"). */
object TraceEventHolder
