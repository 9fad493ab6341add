package inputmode

import android.view.View
import android.widget.ImageView
import keyboard.ButtonTooltipConfig

/**
 * Puts a button's configured look on its views: the icon on the icon view, and the title as the
 * tooltip and the spoken description of the view that takes the touch.
 */
object TooltipBinder {

    @JvmStatic
    fun bind(icon: ImageView?, container: View?, config: ButtonTooltipConfig?) {
        if (config == null) {
            return
        }
        config.iconDrawable?.let { icon?.setImageDrawable(it) }
        bind(container, config)
    }

    @JvmStatic
    fun bind(view: View?, config: ButtonTooltipConfig?) {
        if (view == null || config == null) {
            return
        }
        view.contentDescription = config.title
        view.tooltipText = config.title
    }
}
