/*
 * Renders the participle key. It switches between a localized participle label with its own icon
 * and the key's normal labels and icons, depending on whether the shared AlignInfoTracker reports
 * visible align text. getLabel and getSubLabel both record the text they return in lastLabel.
 * isLabelUnchanged then compares lastLabel with the current participle string.
 */
package keyboard.render

import android.graphics.Canvas
import com.vivo.ai.ime.ui.R
import ime.present.ImeController
import keyboard.SoftKey

class ParticipleKey(keycode: Int, softKey: SoftKey) : SoftKeyBase(keycode, softKey) {
    companion object {
        fun getParticipleText(): String {
            // With no input method service available, the participle text is an empty string.
            val service = ImeController.ImeApiGroup.ImeApiHolder.getImeApi().inputMethodService ?: return ""
            return service.getString(R.string.participle)
        }
    }

    private lateinit var lastLabel: String

    override fun isPlainText(): Boolean {
        return !AlignInfoTracker.InstanceHolder.INSTANCE.isAlignHidden()
    }

    override fun isLabelUnchanged(): Boolean {
        // While align text is visible, the label always counts as unchanged. Otherwise it counts
        // as unchanged only if the last returned label equals the participle text.
        return when {
            isPlainText() -> true
            !isPlainText() && lastLabel == getParticipleText() -> true
            else -> false
        }
    }

    override fun getLabel(): String {
        lastLabel = if (isPlainText()) {
            getParticipleText()
        } else {
            primaryLabel ?: ""
        }
        return lastLabel
    }

    override fun getSubLabel(): String {
        lastLabel = if (isPlainText()) {
            getParticipleText()
        } else {
            secondaryLabel ?: ""
        }
        return lastLabel
    }

    override fun drawParticipleIcon(canvas: Canvas) {
        // Light or dark variants follow barTheme.isDark. With align text visible, only the
        // participle icon is drawn. Otherwise the main icon and the second-line icon are both
        // drawn, each at the key's alpha.
        val icon = if (barTheme.isDark) iconDark else iconLight
        val participle = if (barTheme.isDark) participleDark else participleLight
        val secondaryIcon = if (barTheme.isDark) secondLineDark else secondLineLight
        if (isPlainText()) {
            if (!isHidden(participle)) {
                prepareParticipleIcon(participle)
                participle!!.setAlpha(alpha)
                participle.draw(canvas)
            }
        } else {
            if (!isHidden(icon)) {
                prepareIcon(icon)
                icon!!.setAlpha(alpha)
                icon.draw(canvas)
            }
            if (!isHidden(secondaryIcon)) {
                prepareSecondIcon(secondaryIcon)
                secondaryIcon!!.setAlpha(alpha)
                secondaryIcon.draw(canvas)
            }
        }
    }
}
