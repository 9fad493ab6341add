package com.vivo.ai.gpt.kit.core.init

/** The AI kit's engines: the on-device language model and the online one over server-sent events. */
enum class GPTEngineType {
    ENGINE_LOCAL,
    ENGINE_SSE,
}
