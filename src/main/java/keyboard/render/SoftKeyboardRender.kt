package keyboard.render

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardViewTouchHelper
import keyboard.SoftKey
import keyboard.SoftKeyboardModel
import softkey.RenderedKey

/**
 * Draws a soft keyboard model: each key's background in its rect (none in pure mode) and its
 * label centred on it. Keys whose style was changed are kept as RenderedKey. It holds the drawing
 * and accessibility state of the view that it draws for (view): the touch helper that describes the
 * keys, the container of the keys' own views, and whether the view must be drawn again.
 */
class SoftKeyboardRender(view: View) {

    @JvmField
    var keyboardModel: SoftKeyboardModel? = null

    val keyboard: SoftKeyboardModel?
        get() = keyboardModel

    @JvmField
    val touchHelper: SoftKeyboardViewTouchHelper = SoftKeyboardViewTouchHelper(view)
    @JvmField
    val hostView: View = view
    @JvmField
    val targetView: View = view
    /** The views that keys put over the keyboard. */
    @JvmField
    val keyContainer: ViewGroup = FrameLayout(view.context)
    @JvmField
    var isCached = false
    @JvmField
    var needRedraw = false

    /** Whether the keyboard is drawn in pure mode. */
    var isRendering = false

    private val renderedKeys = HashMap<SoftKey, RenderedKey>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun updateKeyboard(keyboard: SoftKeyboardModel) {
        this.keyboardModel = keyboard
        renderedKeys.clear()
    }

    /** Drops the rendered forms of the keys; with release, the drawables of those keys too. */
    fun clearKeys(release: Boolean) {
        if (release) {
            for (rendered in renderedKeys.values) rendered.key.clearDrawables()
        }
        renderedKeys.clear()
    }

    /** Takes keyboard's keys anew; styles set on its keys stay only when keepStyles is set. */
    fun initSymbolView(keyboard: SoftKeyboardModel, keepStyles: Boolean) {
        this.keyboardModel = keyboard
        if (!keepStyles) renderedKeys.clear()
    }

    /** The rendered form of key, or null when the keyboard doesn't hold it. */
    fun findKey(key: SoftKey): RenderedKey? {
        val board = keyboard ?: return null
        for (r in 0 until board.rowCount) {
            val row = board.getRow(r) ?: continue
            if (row.mSoftKeys.contains(key)) return renderedKeys.getOrPut(key) { RenderedKey(key) }
        }
        return null
    }

    fun drawAll(canvas: Canvas, enabled: Boolean, upperCase: Boolean, pureMode: Boolean) {
        val board = keyboard ?: return
        for (r in 0 until board.rowCount) {
            val row = board.getRow(r) ?: continue
            for (item in row.mSoftKeys) {
                val key = item as SoftKey
                val rect = key.keyRect
                if (!pureMode) {
                    val background = if (enabled) key.mNormalDrawable else key.mDisabledDrawable ?: key.mNormalDrawable
                    background?.let {
                        it.bounds = rect
                        it.draw(canvas)
                    }
                }
                val label = key.primaryLabel ?: continue
                paint.textSize = rect.height() * 0.4f
                val text = if (upperCase) label.uppercase() else label
                canvas.drawText(text, rect.exactCenterX(), rect.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint)
            }
        }
    }
}
