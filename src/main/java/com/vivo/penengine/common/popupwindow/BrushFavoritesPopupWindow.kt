package com.vivo.penengine.common.popupwindow

import android.animation.ValueAnimator
import android.content.Context
import android.widget.PopupWindow
import com.vivo.doodle.engine.entity.Pen

/**
 * The popup of favourite brushes: it holds the favourite pens and the one in use, and fades its
 * content in and out with the favourites animator.
 */
class BrushFavoritesPopupWindow(context: Context) : PopupWindow(context) {

    @JvmField
    val favorites: MutableList<Pen> = ArrayList()

    @JvmField
    var currentPen: Pen? = null

    companion object {
        @JvmStatic
        fun onFavoritesAnimatorUpdate(window: BrushFavoritesPopupWindow, animation: ValueAnimator) {
            window.contentView?.alpha = (animation.animatedValue as Number).toFloat()
        }

        /** Shows [pens] as the favourites, with [current] as the pen in use. */
        @JvmStatic
        fun updateFavorites(window: BrushFavoritesPopupWindow, pens: ArrayList<Pen>, current: Pen) {
            window.favorites.clear()
            window.favorites.addAll(pens)
            window.currentPen = current
            window.contentView?.invalidate()
        }
    }
}
