package app.view.binding

import android.content.Context
import android.view.View
import com.vivo.ai.ime.module.api.skin.animation.JoviAnimationView
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute
import callbacks.ValueChangeListener
import keyboard.render.SoftKeyHost
import l9.AnimationListener

/**
 * The skin animation module: plays a skin's animations (on a view, in an animation layer, over a
 * key), preloads their images, and is switched on and off or paused as a whole.
 */
interface DeviceStateTask {
    fun init()

    fun playViewAnimation(context: Context?, view: View?, attributes: AnimationItemAttribute?, callback: AnimationListener?)

    fun playAnimation(context: Context?, view: JoviAnimationView?, attributes: AnimationItemAttribute?, callback: AnimationListener?)

    fun playAnimationWithListener(
        context: Context?,
        host: SoftKeyHost?,
        attributes: AnimationItemAttribute?,
        callback: AnimationListener?,
        listener: ValueChangeListener?,
    )

    fun preloadWebpImage(width: Int, styleId: String, path: String, height: Int)

    fun setEnabled(enabled: Boolean)

    fun isPresentSupported(present: Int): Boolean

    fun isAnimationEnabled(): Boolean

    fun pause()
}
