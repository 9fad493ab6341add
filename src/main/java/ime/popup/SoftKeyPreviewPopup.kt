package ime.popup

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.ai.ime.module.api.skin.SkinManager
import ime.service.ServiceRef
import keyboard.SoftKey

/**
 * The preview of a pressed key: its label over the key, with the character that a long press
 * gives (its second label) as a hint above it. Colours come from the skin's LongPress_Hint_Bg
 * and UpFloat_Hint_Text styles where the skin has them.
 */
class SoftKeyPreviewPopup(context: Context) : PreviewPopup(context) {
    private val hint = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.GRAY) }
    private val label = TextView(context).apply { gravity = Gravity.CENTER }
    private val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(hint)
        addView(label)
    }

    override fun getContentView(): View = content

    /** Shows [text] (and [secondText], where it differs) over [key] of [keyboard]; attached and visible only when [attach]. */
    fun showOver(keyboard: View, key: SoftKey, text: String?, secondText: String?, attach: Boolean) {
        content.setBackgroundColor(skinColor("LongPress_Hint_Bg", Color.WHITE))
        label.setTextColor(skinColor("UpFloat_Hint_Text", Color.BLACK))
        label.text = text
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, key.keyRect.height() / 2f)
        label.minWidth = key.keyRect.width()
        label.minHeight = key.keyRect.height()
        hint.text = secondText
        hint.visibility = if (secondText.isNullOrEmpty() || secondText == text) View.GONE else View.VISIBLE
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = ServiceRef.reference?.get()?.let { PopupSizes.getLocationInScreen(it, keyboard) } ?: IntArray(2)
        show(location[0] + key.keyRect.left, location[1] + key.keyRect.top - content.measuredHeight, attach)
    }

    private fun skinColor(style: String, default: Int): Int =
        SkinManager.getInstance().loadStyle(style)?.backgroundStringColor?.let(Color::parseColor) ?: default
}
