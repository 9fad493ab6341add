package keyboard.render

import android.graphics.Canvas
import android.graphics.Paint
import keyboard.SoftKey

/** The pinyin key's render (its case and hint labels) as the multi-render key names it. */
typealias PinyinCaseRender = PinyinTextKey

/**
 * A key drawn by one of several renders kept by name (the pinyin one and the participle one);
 * renderer is the one that draws now.
 */
class MultiRenderKey(keycode: Int, softKey: SoftKey) : SoftKeyBase(keycode, softKey) {
    var renders: HashMap<String, SoftKeyBase> = HashMap()
    var useMultiRender = false
    var renderer: SoftKeyHost? = null

    override fun drawKey(canvas: Canvas, paint: Paint) {
        val current = renderer
        if (useMultiRender && current is SoftKeyBase && current !== this) {
            current.drawKey(canvas, paint)
        } else {
            super.drawKey(canvas, paint)
        }
    }

    override fun recycle() {
        super.recycle()
        for (render in renders.values) {
            if (render !== this) render.recycle()
        }
    }
}
