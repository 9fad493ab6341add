package keymodel

import android.graphics.drawable.Drawable

/** One icon of the skin's keyboard model (the float view's input mode icons are of this kind). */
class SkinIcon {
    /** The picture that SkinViewUtils.applyIcon puts on the icon's view. */
    var drawable: Drawable? = null
}
