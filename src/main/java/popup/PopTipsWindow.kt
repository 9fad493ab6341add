package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A tip shown beside a view in a rounded bubble: a short message, placed at the start or the end
 * of its anchor (anchor gravity) and above or below it.
 */
class PopTipsWindow(val context: Context) : PopupWindow(context) {
    private val messageView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        val padding = (10 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#E6333333"))
            cornerRadius = 8 * context.resources.displayMetrics.density
        }
    }

    /** Start or end of the anchor, and whether the tip is below (BOTTOM) or above (TOP) it. */
    var anchorGravity = Gravity.START or Gravity.BOTTOM
        private set

    init {
        contentView = messageView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(null)
    }

    fun setAnchorGravity(gravity: Int) {
        anchorGravity = gravity
    }

    /** Gravity.BOTTOM puts the arrow at the tip's bottom, so the tip shows above its anchor. */
    fun setArrowGravity(gravity: Int) {
        val horizontal = anchorGravity and Gravity.HORIZONTAL_GRAVITY_MASK
        anchorGravity = horizontal or if (gravity == Gravity.BOTTOM) Gravity.TOP else Gravity.BOTTOM
    }

    fun setMessageText(text: CharSequence?) {
        messageView.text = text
    }

    fun setTipsText(text: CharSequence?) = setMessageText(text)

    /** Shows the tip at anchor, moved by (x, y); focusable lets it take the touches. */
    fun showAnchored(anchor: View, x: Int, y: Int, focusable: Boolean) {
        isFocusable = focusable
        messageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val atEnd = (anchorGravity and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.END
        val offsetX = if (atEnd) anchor.width - messageView.measuredWidth + x else x
        val above = (anchorGravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
        val offsetY = if (above) -(anchor.height + messageView.measuredHeight) + y else y
        showAsDropDown(anchor, offsetX, offsetY)
    }

    fun showAtAnchor(anchor: View, x: Int, y: Int, focusable: Boolean) = showAnchored(anchor, x, y, focusable)
}
