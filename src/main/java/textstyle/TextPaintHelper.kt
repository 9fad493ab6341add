package textstyle

import android.graphics.Paint
import app.util2.TypefaceUtils
import appcontext.AppContextHolder

/** Gives the speech candidates' text the system font at medium weight (500). */
object TextPaintHelper {

    /** A null paint, or a system font that can't be built, leaves the paint as it is. */
    @JvmStatic
    fun applyStyle(paint: Paint?) {
        val typeface = TypefaceUtils.getWeightTypeface(AppContextHolder.instance, 500) ?: return
        paint?.typeface = typeface
    }
}
