package dragbar

import android.animation.ValueAnimator
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import app.util2.ViewUtils
import ime.config2.ImeViewManagerApi

/**
 * The size animation of the drag bar between its collapsed and expanded states: the animated value
 * is the bar's height, and the input field takes what the two text rows and candidate rows leave.
 */
class DragSelectConfig(
    val fromHeight: Float,
    val toHeight: Float,
    val controller: DragBarController,
    val editMode: Boolean,
    val inputHeight: Int,
    val candidateHeight: Int,
    val padding: Int,
    val textContainerHeight: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val height = (animation.animatedValue as Float).toInt()
        ViewUtils.setHeight(controller.rootView, height)
        ViewUtils.setHeight(controller.dragBarGroup, height)
        // The field is inputHeight tall at the full height and shrinks with the bar.
        val full = maxOf(fromHeight, toHeight).toInt()
        ViewUtils.setHeight(controller.inputEdit, maxOf(0, inputHeight - (full - height)))
    }
}

/** Fades the input field in when the bar expands (edit mode) and out when it collapses. */
class ExternalPresent(val controller: DragBarController, val editMode: Boolean) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        controller.inputEdit?.alpha = if (editMode) fraction else 1f - fraction
    }
}

/** Runs when the floating keyboard's window has moved: the drag button shows again. */
class BoolStateTask(val controller: DragBarController) : Runnable {
    override fun run() {
        controller.showDragBar()
    }
}

/**
 * Drags the floating keyboard by the drag handle or the floating button: the keyboard follows the
 * finger from where it stood at the down event, and its size config is saved on release.
 */
class DragTouchListener(val controller: DragBarController) : View.OnTouchListener {
    private var downX = 0f
    private var downY = 0f
    private var startLeft = 0
    private var startTop = 0

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val manager = ImeViewManagerApi.getInstance()
        val config = manager.getConfig()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                startLeft = config.size.left
                startTop = config.size.top
                controller.setDragState(2)
            }
            MotionEvent.ACTION_MOVE -> {
                val point = Point(startLeft + (event.rawX - downX).toInt(), startTop + (event.rawY - downY).toInt())
                manager.moveFloatToPosition(point, config)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                manager.saveSizeConfig(config)
                controller.showDragBar()
            }
        }
        return true
    }
}
