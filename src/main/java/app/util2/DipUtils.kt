/*
 * Converts dp to pixels through the display metrics, and the Int variants round to the nearest
 * pixel. Toasts are passed on to ToastUtils, and asset folders are copied recursively.
 */
package app.util2

import android.content.Context
import android.content.res.AssetManager
import android.util.TypedValue
import java.io.Closeable
import java.io.File
import java.io.IOException

/** dp conversion (value first, then context), toasts, and copying asset folders to files. */
object DipUtils {
    @JvmStatic
    fun toPx(dp: Int, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    /**
     * Math.round rounds halves up: 3 dp at density 1.5 gives 4.5, which becomes 5.
     */
    @JvmStatic
    fun dp2px(dp: Int, context: Context): Int = Math.round(toPx(dp, context))

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = dp2px(dp, context)

    @JvmStatic
    fun showToast(context: Context, text: CharSequence, duration: Int) = ToastUtils.show(context, text, duration)

    /** Copies the asset folder (or file) at path into the folder dest. */
    @JvmStatic
    @Throws(IOException::class)
    fun copyAssets(assets: AssetManager, path: String, dest: String) {
        val children = assets.list(path) ?: emptyArray()
        // An asset that lists no children is treated as a file and copied into dest under its own
        // name.
        if (children.isEmpty()) {
            File(dest).mkdirs()
            assets.open(path).use { input ->
                File(dest, File(path).name).outputStream().use { input.copyTo(it) }
            }
            return
        }
        // A folder is recreated as dest/name, and each child recurses with that as its dest, so
        // fonts/a.ttf lands in dest/fonts/a.ttf.
        val folder = File(dest, File(path).name)
        for (child in children) {
            copyAssets(assets, "$path/$child", folder.path)
        }
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // A null closeable does nothing, and a failed close is swallowed.
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
