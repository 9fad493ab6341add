package assets

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import appcontext.AppContextHolder
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the program's drawables, colours and typefaces, and the skin's files from the assets or
 * from storage. Loaded drawables are cached by resource id or path; each caller gets its own
 * copy, so that state and bounds set by one key do not leak to another.
 */
class AssetLoader {
    private val drawables = ConcurrentHashMap<Any, Drawable.ConstantState>()
    private val typefaces = ConcurrentHashMap<String, Typeface>()

    private val context: Context
        get() = AppContextHolder.getAppContext()

    fun loadDrawable(resId: Int): Drawable? {
        drawables[resId]?.let { return it.newDrawable(context.resources).mutate() }
        val drawable = try {
            context.getDrawable(resId)
        } catch (e: Exception) {
            null
        } ?: return null
        drawable.constantState?.let { drawables[resId] = it }
        return drawable.mutate()
    }

    /** A skin image by its file path; null when the path is empty or holds no image. */
    fun loadDrawable(path: String?): Drawable? {
        if (path.isNullOrEmpty()) return null
        drawables[path]?.let { return it.newDrawable(context.resources).mutate() }
        val drawable = Drawable.createFromPath(path) ?: return null
        drawable.constantState?.let { drawables[path] = it }
        return drawable.mutate()
    }

    fun getDrawable(resId: Int): Drawable? = loadDrawable(resId)

    fun load(resId: Int): Drawable? = loadDrawable(resId)

    fun getColor(resId: Int): Int = context.getColor(resId)

    fun getColorRes(resId: Int): Int = getColor(resId)

    fun loadTypeface(path: String?): Typeface? {
        if (path.isNullOrEmpty() || !File(path).isFile) return null
        return typefaces.getOrPut(path) { Typeface.createFromFile(path) }
    }

    fun createGradient(orientation: GradientDrawable.Orientation, colors: IntArray): GradientDrawable =
        GradientDrawable(orientation, colors)

    /** Loads a drawable into the cache ahead of its first use. */
    fun preload(resId: Int) {
        loadDrawable(resId)
    }

    /** Loads a skin image into the cache ahead of its first use. */
    fun preload(width: Int, height: Int, name: String?) {
        loadDrawable(name)?.let { if (width > 0 && height > 0) it.setBounds(0, 0, width, height) }
    }

    fun readAssetBytes(context: Context, path: String?): ByteArray? {
        if (path.isNullOrEmpty()) return null
        return try {
            context.assets.open(path).use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
    }

    fun readSdcardBytes(context: Context, path: String?): ByteArray? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        return try {
            if (file.isFile) file.readBytes() else null
        } catch (e: Exception) {
            null
        }
    }

    fun readAssetJson(context: Context, path: String?): JSONObject? = toJson(readAssetBytes(context, path))

    fun readSdcardJson(context: Context, path: String?): JSONObject? = toJson(readSdcardBytes(context, path))

    private fun toJson(bytes: ByteArray?): JSONObject? = try {
        bytes?.let { JSONObject(String(it)) }
    } catch (e: Exception) {
        null
    }

    object Holder {
        @JvmField
        val instance = AssetLoader.instance
    }

    object InstanceHolder {
        @JvmField
        val INSTANCE = Holder.instance
    }

    companion object {
        @JvmField
        val instance = AssetLoader()

        @JvmField
        val Instance = instance

        @JvmStatic
        fun getInstance(): AssetLoader = Holder.instance

        fun getDrawable(resId: Int): Drawable? = Holder.instance.loadDrawable(resId)
    }
}
