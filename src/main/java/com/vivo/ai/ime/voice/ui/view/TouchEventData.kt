package com.vivo.ai.ime.voice.ui.view

/**
 * 滑动事件上下文数据
 */
data class TouchEventData(

    /**判定为滑动的临界阈值*/
    val touchSlop: Int,

    /**水平方向的临界阈值*/
    val horizontalCritical: Float,

    /**垂直方向的临界阈值*/
    val verticalCritical: Float
)
