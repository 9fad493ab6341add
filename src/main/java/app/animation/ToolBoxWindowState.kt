/*
 * Holds the shared mutable state of a floating toolbox window: its window manager, layout params,
 * root and child views, and show and hide animator sets. The animation listeners read and write
 * these fields directly.
 */
package app.animation

import android.animation.AnimatorSet
import android.view.WindowManager
import com.vivo.ai.ime.toolbar.CustomToolBoxAdapter
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinRelativeLayout
import com.vivo.ai.ime.ui.skin.view.SkinTextView

class ToolBoxWindowState {
    var viewHolder: CustomToolBoxAdapter.CustomToolBoxViewHolder? = null
    var showAnimator: AnimatorSet? = null
    var hideAnimator: AnimatorSet? = null
    var windowManager: WindowManager? = null
    /**
     * `AnimationUpdateHandler` writes x and `AnimationUpdateRouter` writes y here, so this must be
     * non-null before either animator starts.
     */
    var layoutParams: WindowManager.LayoutParams? = null
    var offsetX = 0
    var offsetY = 0
    var rootLayout: SkinRelativeLayout? = null
    var leftLayout: SkinRelativeLayout? = null
    var rightLayout: SkinRelativeLayout? = null
    var iconView: SkinImageView? = null
    var arrowView: SkinImageView? = null
    var closeView: SkinImageView? = null
    var titleView: SkinTextView? = null
}
