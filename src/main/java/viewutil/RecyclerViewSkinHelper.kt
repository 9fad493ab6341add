package viewutil

import android.content.Context
import android.view.View

/**
 * The list set-up of RecyclerViewHelper under the names that the phrase panels call it by.
 */
object RecyclerViewSkinHelper {
    @JvmStatic
    fun bindSkin(context: Context, view: View?) = RecyclerViewHelper.setup(context, view)

    @JvmStatic
    fun attach(context: Context, view: View?) = RecyclerViewHelper.setup(context, view)

    @JvmStatic
    fun applySkin(context: Context, view: View?) = RecyclerViewHelper.setup(context, view)

    @JvmStatic
    fun applyTo(context: Context, view: View?) = RecyclerViewHelper.setup(context, view)
}
