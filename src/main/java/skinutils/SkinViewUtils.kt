package skinutils

import android.view.View
import android.widget.ImageView
import keymodel.SkinIcon

/** Puts a skin's icons on the views that show them. */
object SkinViewUtils {
    /** Shows [icon]'s picture in [imageView] (none when there is no icon) and redraws [view]. */
    @JvmStatic
    fun applyIcon(view: View?, imageView: ImageView?, icon: SkinIcon?) {
        imageView?.setImageDrawable(icon?.drawable)
        view?.invalidate()
    }
}
