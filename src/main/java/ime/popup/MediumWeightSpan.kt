package ime.popup

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * The span of the long-press delete popup's text: draws it in medium weight (500).
 */
class MediumWeightSpan : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) = updateMeasureState(paint)

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = Typeface.create(paint.typeface, 500, false)
    }
}
