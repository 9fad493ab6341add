package com.vivo.ai.ime.module.api.aicreate.bean

/**
 * Styles that AI writing can give a text, by the Chinese name that requests and prompts carry.
 */
enum class AiStyle(val chName: String) {
    DEFAULT("默认"),
    HUMOR("幽默"),
    OFFICIAL("正式"),
    ARTISTIC("文艺"),
    CUTE("可爱"),
    POLITELY("礼貌"),
    GOOD("好评"),
    COMMON("中评"),
    BAD("差评"),
}
