package uikit

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** Shows the drawable tinted in the colour; the drawable is mutated first, so that other users of it keep their colour. */
fun ImageView.setTintedDrawable(drawable: Drawable?, color: Int) {
    setImageDrawable(drawable?.mutate()?.also { it.setTint(color) })
}
