package ime.common.app.core.module.api.skin.res

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import appcontext.AppContextHolder
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import java.io.File

/** The skin's resources: the app's colours and drawables, the skin's fonts and shaped backgrounds. */
class SkinResourceLoader private constructor() {
    fun getColor(resId: Int): Int = AppContextHolder.instance!!.getColor(resId)

    fun getDrawable(resId: Int): Drawable = AppContextHolder.instance!!.getDrawable(resId)!!

    /** The font at the skin's path, or null when there is none. */
    fun getTypeface(path: String?): Typeface? =
        if (path.isNullOrEmpty() || !File(path).isFile) null else Typeface.createFromFile(path)

    /** A background of the colour with the style's corner radii. */
    fun createShapeDrawable(color: Int, attribute: StyleAttribute): Drawable =
        GradientDrawable().apply {
            setColor(color)
            val radii = attribute.roundRadius
            if (radii != null && radii.size >= 8) cornerRadii = radii else radii?.firstOrNull()?.let { cornerRadius = it }
        }

    companion object {
        @JvmField
        val instance = SkinResourceLoader()

        @JvmStatic
        fun getInstance(): SkinResourceLoader = instance

        /** createShapeDrawable and getTypeface under the names that the phrase tabs call them by. */
        @JvmStatic
        fun createDrawable(color: Int, attribute: StyleAttribute): Drawable = instance.createShapeDrawable(color, attribute)

        @JvmStatic
        fun loadTypeface(path: String?): Typeface? = instance.getTypeface(path)
    }
}
