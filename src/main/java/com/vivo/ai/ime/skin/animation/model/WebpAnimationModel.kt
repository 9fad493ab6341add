/*
 * Plays one skin animation, described by an AnimationItemAttribute, as an ImageView inside a
 * JoviAnimationView. playAnimation cancels any pending pause runnable, checks the attribute's path
 * and reads the source as a File or as bytes. It then builds and positions the ImageView, asks
 * Glide to load the image into it, and adds the view at once. When the result is a WebpDrawable, a
 * loop count and an end callback are set on it, and the callback reports to the listener and to
 * the end handler. pauseAnimation only posts the shared runnable after 100 ms, so a playAnimation
 * call in that gap cancels the pause.
 */
package com.vivo.ai.ime.skin.animation.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import util.path.MiscUtils

import app.dispatch.DispatchRunnable2

import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.animation.JoviAnimationView
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import java.io.File

import l9.AnimationListener

import app.view.target.BindingTarget

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException

import fileio.FileLoader

import appcontext.AppContextHolder

import app.symbol.panel.EffectCallback as AnimationEndHandler

import app.view.binding.Attachable

/**
 * fromFile picks how the source is read: true loads the path as a File, false reads it into
 * skinBytes. The end handler is kept as an Attachable and given this model each time a WebP
 * animation ends.
 */
class WebpAnimationModel(
    private val context: Context?,
    val joviAnimationView: JoviAnimationView,
    private var animationAttribute: AnimationItemAttribute,
    val listener: AnimationListener?,
    private val fromFile: Boolean,
    endCallback: AnimationEndHandler?,
) : BindingTarget {
    private var layoutParams: RelativeLayout.LayoutParams? = null
    var imageView: ImageView? = null
    private var file: File? = null
    private var skinBytes: ByteArray? = null
    private val endCallback: Attachable? = endCallback
    /**
     * Posted by pauseAnimation and removed again by playAnimation, so this single instance is what
     * links the two calls.
     */
    private val runnable: DispatchRunnable2 = DispatchRunnable2(28, context, this)
    var webpDrawable: WebpDrawable? = null
    /**
     * Reset at the start of every playAnimation and set true only when the path checks pass, so a
     * failed check means no load and no listener calls at all.
     */
    var ready = false
    override fun playAnimation() {
        val scheduler = AppContextHolder.TaskSchedulerInstance!!
        // Drops a pause posted less than 100 ms ago, so it cannot fire against the animation that
        // is about to start.
        scheduler.handler?.removeCallbacks(runnable)
        ready = false
        val multi = animationAttribute.multi
        // With multi false, earlier animations are cleared so only this one shows; with multi
        // true, views stack up. A null multi throws here.
        if (multi!!.not() && joviAnimationView != null) {
            joviAnimationView.removeAllViews()
        }
        animationAttribute = animationAttribute

        val skinManager = SkinManager.getInstance()
        var themeInfo = skinManager.loadCurrentThemeInfo()
        // Needs a non-empty path, current theme info and an existing file at that path, whichever
        // source branch follows; otherwise nothing is shown and the listener is never told.
        if (TextUtils.isEmpty(animationAttribute.path).not() && themeInfo != null && File(animationAttribute.path!!).exists()) {
            MiscUtils.logMessage(
                "path: ",
                animationAttribute.path,
                "WebpAnimationModel"
            )
            // fromFile is checked first, so asset skins that are also fromFile still load from the
            // File.
            when {
                fromFile -> {
                    file = File(animationAttribute.path!!)
                }
                skinManager.isAssertSkin -> {
                    skinBytes = FileLoader.readAssetBytes(context, animationAttribute.path!!)
                }
                else -> {
                    skinBytes = FileLoader.readFileBytes(context, animationAttribute.path!!)
                }
            }
            imageView = ImageView(context)
            // Scale is applied to the view itself, about its pivot, not to the drawable.
            imageView?.scaleX = animationAttribute.scale.toFloat()
            imageView?.scaleY = animationAttribute.scale.toFloat()
            if (animationAttribute.scaleType >= 0) {
                // The number is an index into ScaleType declaration order, so 3 gives FIT_CENTER.
                // A negative value keeps the ImageView default, and an index past the last
                // constant throws.
                imageView?.scaleType = ImageView.ScaleType.values()[animationAttribute.scaleType]
            }
            // An explicit size needs both width and height positive; otherwise the view fills the
            // parent.
            layoutParams = if (animationAttribute.width > 0 && animationAttribute.height > 0) {
                RelativeLayout.LayoutParams(
                    animationAttribute.width,
                    animationAttribute.height
                )
            } else {
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            }
            if (animationAttribute.x >= 0 && animationAttribute.y >= 0) {
                // x and y are read as the centre: x 300 and width 200 put the left edge at 200.
                // Integer division rounds down, and with a zero width x becomes the left edge
                // itself.
                imageView?.x = (animationAttribute.x - animationAttribute.width / 2).toFloat()
                imageView?.y = (animationAttribute.y - animationAttribute.height / 2).toFloat()
            }
            val interrupt = animationAttribute.interrupt!!
            if (interrupt && joviAnimationView != null) {
                // Any touch on the container schedules a pause; returning false leaves the touch
                // to other handlers. A null interrupt throws above.
                joviAnimationView.setOnTouchListener { _, _ -> pauseAnimation(); false }
            }
            ready = true
        }
        if (ready) {
            // Called before Glide has loaded anything, so onStart can come before an onError.
            listener?.onStart()
            when {
                fromFile -> {
                    // File sources skip the disk cache, so an edited file at the same path is read
                    // again.
                    Glide.with(context!!).`as`(Drawable::class.java)
                        .load(file)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                listener?.onError("error $exception")
                                // Returning false lets Glide run its own failure handling on the
                                // target as well.
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                // Other drawable types are still shown, but they get no loop count
                                // or end callback, so onEnd never fires for them.
                                when (val drawable = resource) {
                                    is WebpDrawable -> {
                                        webpDrawable = drawable
                                        applyLoopCount(webpDrawable!!, animationAttribute.repeat)
                                        webpDrawable!!.registerAnimationCallback(object :
                                            Animatable2Compat.AnimationCallback() {
                                            // Runs after the last loop; the view is removed only
                                            // when loop and stay are both false, and a null flag
                                            // throws.
                                            override fun onAnimationEnd(drawable: Drawable?) {
                                                super.onAnimationEnd(drawable)
                                                listener?.onEnd()
                                                endCallback?.attach(this@WebpAnimationModel)
                                                if (!animationAttribute.loop!!) {
                                                    if (!animationAttribute.stay!!) {
                                                        joviAnimationView.removeView(imageView)
                                                    }
                                                }
                                            }
                                        })
                                    }
                                    else -> {
                                    }
                                }
                                // False lets Glide set the drawable on the ImageView, which is
                                // what starts it playing.
                                return false
                            }
                        })
                        .into(imageView!!)
                }
                else -> {
                    // Byte sources come from skinBytes, which stays null if the read failed.
                    var request = Glide.with(context!!).`as`(
                        Drawable::class.java
                    ).load(skinBytes)
                    // Byte-array sources get their default options unless these flags are already set.
                    if (!request.isDiskCacheStrategySet) {
                        request = request.apply(
                            RequestOptions.diskCacheStrategyOf(
                                DiskCacheStrategy.NONE
                            )
                        )
                    }
                    if (!request.isSkipMemoryCacheSet) {
                        request = request.apply(RequestOptions.skipMemoryCacheOf(true))
                    }
                    // Same handling as the File branch: the error goes to the listener, and WebP
                    // results get a loop count and an end callback.
                    request.addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                listener?.onError("error $exception")
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                when (val drawable = resource) {
                                    is WebpDrawable -> {
                                        webpDrawable = drawable
                                        applyLoopCount(webpDrawable!!, animationAttribute.repeat)
                                        webpDrawable!!.registerAnimationCallback(object :
                                            Animatable2Compat.AnimationCallback() {
                                            override fun onAnimationEnd(drawable: Drawable?) {
                                                super.onAnimationEnd(drawable)
                                                listener?.onEnd()
                                                endCallback?.attach(this@WebpAnimationModel)
                                                if (!animationAttribute.loop!!) {
                                                    if (!animationAttribute.stay!!) {
                                                        joviAnimationView.removeView(imageView)
                                                    }
                                                }
                                            }
                                        })
                                    }
                                }
                                return false
                            }
                        })
                        .into(imageView!!)
                }
            }
            // Added as soon as the load starts, so the image appears once Glide delivers it.
            joviAnimationView.addView(imageView, layoutParams)
        }
    }

    override fun pauseAnimation() {
        val scheduler = AppContextHolder.TaskSchedulerInstance!!
        // Does not stop the drawable here; it only posts the runnable after 100 ms, and nothing
        // happens if the scheduler has no handler.
        scheduler.handler?.postDelayed(runnable,100)
    }

    // A loop count of 0 takes the image's own loop count; -1 loops forever.
    private fun applyLoopCount(drawable: WebpDrawable, loopCount: Int) {
        // The condition reduces to loopCount >= -1, so for example -2 fails require with
        // IllegalArgumentException.
        require(!(loopCount != -1 && loopCount != 0 && loopCount <= 0)) { "Loop count must be greater than 0, or equal to LOOP_FOREVER, or equal to LOOP_INTRINSIC" }
        // Zero means the image's own count, and an image count of 0 becomes -1: repeat 0 with an
        // intrinsic 3 plays 3 times, with an intrinsic 0 forever.
        drawable.setLoopCount(if (loopCount == 0) {
            val intrinsicCount = drawable.intrinsicLoopCount
            if (intrinsicCount != 0) intrinsicCount else -1
        } else {
            loopCount
        })
    }
}
