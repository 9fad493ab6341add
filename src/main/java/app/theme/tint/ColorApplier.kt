/*
 * Recolours single widgets with the skin's system primary colour. Each entry point reads
 * SkinManager's needChangeColor flag and the primary colour, then writes to one view or drawable.
 * Text colour, backgrounds, gradient strokes, a vector path fill and a layer tint are set
 * directly, while the custom tab, seekbar, toolbar and switch widgets are only told whether to
 * follow the system colour. Two methods skip a colour whose red, green and blue channels add up to
 * less than 200, depending on isSkinApi.
 */
package app.theme.tint

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.drawable.VectorDrawableCompat
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat
import com.vivo.ai.ime.module.api.skin.SkinManager

/**
 * 用户可见控件的换肤深色阈值工具
 */
object ColorApplier {

    @JvmStatic
    fun applyColorToView(view: View, forceSkin: Boolean, isSkinApi: Boolean) {
        with(SkinManager.SkinApiGroup) {
            // Nothing changes when the skin reports no colour change but forceSkin is set; with
            // forceSkin false the method goes on either way.
            if (!SkinManager.getInstance().needChangeColor() && forceSkin) return
            val color = SkinManager.getInstance().getSystemPrimaryColor(forceSkin)
            // The channel sum ranges from 0 to 765; for example 0xFF203040 gives 32+48+64 = 144,
            // so with isSkinApi set this dark colour is skipped.
            val colorSum = (color shr 16 and 0xFF) + (color shr 8 and 0xFF) + (color and 0xFF)
            if (isSkinApi && colorSum < 200) return
            // A TextView can't also be a ViewGroup, so at most one of these two writes happens,
            // and any other kind of View is left unchanged.
            if (view is TextView) view.setTextColor(color)
            if (view is ViewGroup) view.setBackgroundColor(color)
        }
    }

    @JvmStatic
    fun applyColorWithDefault(view: View, flags: Int, personalized: Boolean) {
        // The bit with value 2 in flags overrides personalized: flags 3 gives forceSkin false,
        // while flags 1 passes personalized through. isSkinApi is false, so the 200 threshold
        // never applies on this path.
        val forceSkin: Boolean = if ((flags and 2) != 0) false else personalized
        applyColorToView(view, forceSkin, false)
    }

    @JvmStatic
    fun updateStateDrawableStroke(stateList: Drawable?) {
        with(SkinManager.SkinApiGroup) {
            SkinManager.getInstance().needChangeColor()
            if (stateList is StateListDrawable) {
                val color = SkinManager.getInstance().getSystemPrimaryColor(false)
                // Only the state drawable at index 2 is restroked. It is then re-added for
                // state_selected. A null drawable, or one that is not a StateListDrawable, is
                // ignored.
                val drawable = stateList.getStateDrawable(2)
                if (drawable != null) {
                    if (drawable is GradientDrawable) {
                        // The stroke width of 9 is in pixels; a drawable that is not a
                        // GradientDrawable keeps its look but is still registered for
                        // state_selected.
                        drawable.setStroke(9, color)
                    }
                    stateList.addState(intArrayOf(android.R.attr.state_selected), drawable)
                }
            }
        }
    }

    @JvmStatic
    fun applyTextViewStyle(view: TextView, res: Int) {
        with(SkinManager.SkinApiGroup) {
            SkinManager.getInstance().needChangeColor()
            val color = SkinManager.getInstance().getSystemPrimaryColor(false)
            view.setTextColor(color)
            // The resource must inflate to a GradientDrawable, since the cast throws otherwise;
            // its stroke and the text then share the primary colour.
            val gradientDrawable = view.resources?.getDrawable(res, null) as GradientDrawable
            gradientDrawable.setStroke(9, color)
            view.background = gradientDrawable
        }
    }

    @JvmStatic
    fun applyVectorFillColor(
        view: ImageView, res: Int, isSkinApi: Boolean, forceSkin: Boolean
    ) {
        with(SkinManager.SkinApiGroup) {
            if (!SkinManager.getInstance().needChangeColor() && forceSkin) return
            // The colour is read with false whatever forceSkin is, so here forceSkin only decides
            // the early return above.
            val color = SkinManager.getInstance().getSystemPrimaryColor(false)
            val colorSum = (color shr 16 and 0xFF) + (color shr 8 and 0xFF) + (color and 0xFF)
            // This is the reverse of the test in applyColorToView: white 0xFFFFFFFF sums to 765
            // and is always applied, while a sum of 144 is applied only when isSkinApi is false.
            if (!isSkinApi || colorSum >= 200) {
                val vectorDrawableCompat =
                    view.resources?.let { VectorDrawableCompat.create(it, res, null) }
                // The vector built from res must contain a target named path1 of type VFullPath,
                // or the cast fails; a new drawable is created from res on each call before its
                // fill is set.
                val fullPath = vectorDrawableCompat?.getTargetByName("path1") as VectorDrawableCompat.VFullPath
                fullPath.fillColor = color
                view.setImageDrawable(vectorDrawableCompat)
            }
        }
    }

    @JvmStatic
    fun tintLayerDrawable(view: ImageView) {
        val layerDrawable = view.drawable
        if (layerDrawable is LayerDrawable) {
            // Only the layer at index 0 is tinted; mutate() keeps the tint from reaching other
            // drawables that share its constant state.
            val drawable = layerDrawable.getDrawable(0).mutate()
            with(SkinManager.SkinApiGroup) {
                drawable.setTint(SkinManager.getInstance().getSystemPrimaryColor(false))
            }
        }
    }

    /** A switch follows the system colour when the skin asks for it. */
    @JvmStatic
    fun applyColor(button: VLoadingMoveBoolButton) {
        button.setFollowSystemColor(SkinManager.getInstance().needChangeColor())
    }

    @JvmStatic
    fun syncFollowSystemColor(view: ViewGroup) {
        with(SkinManager.SkinApiGroup) {
            // A single read of needChangeColor feeds every branch below; VTabLayout gets both its
            // own flag and the flag for its tabs.
            val change = SkinManager.getInstance().needChangeColor()
            if (view is VTabLayout) {
                view.isFollowSystemColor = change
                view.setTabFollowSystemColor(change)
            }
            if (view is VGearSeekbarCompat) {
                view.setFollowSystemColor(change)
            }
            if (view is VToolbar) {
                view.setFollowSystemColor(change)
            }
            if (view is VLoadingMoveBoolButton) {
                view.setFollowSystemColor(change)
            }
        }
    }
}
