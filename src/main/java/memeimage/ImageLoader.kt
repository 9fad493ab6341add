package memeimage

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import appcontext.AppContextHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import imagepath.ImagePathCallback
import java.io.File

/**
 * Loads meme images into their views: a URL or file through Glide, with rounded corners of
 * [radius] px when above 0; an AI-made image ([isAiMeme]) loads the same way. [loadingCallback]
 * hears when loading ends, whether it worked or not,
 * so a spinner can go.
 */
object ImageLoader {
    @JvmStatic
    @JvmOverloads
    fun loadImage(
        context: Context,
        imageView: ImageView?,
        url: String,
        isAiMeme: Boolean = false,
        loadingCallback: LoadingCallback? = null,
        radius: Int = 0,
    ) {
        if (imageView == null) return
        var request = Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                loadingCallback?.hideLoading()
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                loadingCallback?.hideLoading()
                return false
            }
        })
        if (radius > 0) request = request.transform(RoundedCorners(radius))
        request.into(imageView)
    }

    /** The cache file that an image of [url] saved with [options] is kept in, named after both. */
    @JvmStatic
    fun getCachePath(url: String, options: Any?): String =
        File(AppContextHolder.instance!!.cacheDir, "image_" + (url + options).hashCode().toUInt()).absolutePath

    /**
     * Fetches the request's image into a file of its format in the cache folder, blocking, and
     * hands its path to [callback]; a failed fetch calls nothing.
     */
    @JvmStatic
    fun download(request: MemeImageRequest, callback: ImagePathCallback, context: Context) {
        val file = try {
            Glide.with(context).asFile().load(request.url).submit().get()
        } catch (e: Exception) {
            return
        }
        val ext = request.fmt.ifEmpty { file.extension.ifEmpty { "png" } }
        val target = File(context.cacheDir, "meme_" + request.url.hashCode().toUInt() + "." + ext)
        file.copyTo(target, true)
        callback.onPathReady(target.absolutePath, true, true)
    }
}
