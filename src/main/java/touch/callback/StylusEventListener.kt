package touch.callback

import android.view.MotionEvent

/**
 * 笔输入监听器接口
 */
interface StylusEventListener {
    /**
     * 当手写笔按下
     *
     * @param event 手写笔按下事件
     */
    fun onStylusDown(event: MotionEvent)

    /**
     * 当手写笔移动
     *
     * @param event 手写笔移动事件
     */
    fun onStylusMove(event: MotionEvent)

    /**
     * 当手写笔抬起
     *
     * @param event 手写笔抬起事件
     */
    fun onStylusUp(event: MotionEvent)
}
