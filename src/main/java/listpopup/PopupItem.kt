package listpopup

import android.graphics.drawable.Drawable

/** One entry of a list popup: its title, icon and states. */
class PopupItem(var id: Int) {
    constructor(title: CharSequence?) : this(0) {
        this.title = title
    }

    var title: CharSequence? = null
    var icon: Drawable? = null
    var enabled = true
    var selected = false
    var highlighted = false
    var dividerVisible = false
    var groupIndex = -1

    override fun toString(): String = title?.toString() ?: ""
}
