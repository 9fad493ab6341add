package com.vivo.ai.ime.module.api.aicreate.bean

/** What an AI writing request asks for; each has its own prompt and word limit. */
enum class AiFunction {
    TEXT_POLISH,
    TEXT_EXPAND,
    TEXT_REDUCE,
    HIGH_EQ_REPLY,
    SHOPPING_EVALUATION,
    WECHAT_MOMENTS,
    RED_BOOK,
    WEIBO,
}
