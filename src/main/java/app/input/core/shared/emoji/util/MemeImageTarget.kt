package app.input.core.shared.emoji.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows a loaded meme in its cell. An animated meme loops unless playOnce is set; the callback,
 * when given, hears of each image that is shown.
 */
class MemeImageTarget(
    view: ImageView,
    private val playOnce: Boolean,
    val context: Context,
    private val callback: ((Drawable) -> Unit)?
) : DrawableImageViewTarget(view) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        if (playOnce && resource is GifDrawable) {
            resource.setLoopCount(1)
        }
        super.onResourceReady(resource, transition)
        callback?.invoke(resource)
    }
}
