/*
 * An abstract source of AnimationSource objects built from a context, a view or a present. The
 * many other named methods only forward to createForContext or createForView. The companion holds
 * one shared instance, null until something assigns it.
 */
package ime.background

import android.content.Context
import android.view.View
import ime.present.Present
import animation.AnimationSource

abstract class BaseSkinStyleAdapter {
    abstract fun createForContext(context: Context): AnimationSource
    abstract fun createForView(view: View?): AnimationSource
    abstract fun createForData(present: Present?): AnimationSource
    fun getStyle(context: Context): AnimationSource = createForContext(context)
    fun getTheme(context: Context): AnimationSource = createForContext(context)
    var resourceId: Int? = null

    /** The callers' other names for createForContext. */
    fun getStyleSource(context: Context): AnimationSource = createForContext(context)

    fun getStyleContext(context: Context): AnimationSource = createForContext(context)

    fun createSource(context: Context): AnimationSource = createForContext(context)

    fun createStyleContext(context: Context): AnimationSource = createForContext(context)

    fun from(context: Context): AnimationSource = createForContext(context)

    fun loadStyle(context: Context): AnimationSource = createForContext(context)

    /**
     * Context parameters are non-null, so a null argument can only resolve to these View?
     * overloads.
     */
    fun createStyleContext(view: View?): AnimationSource = createForView(view)

    fun getStyleContext(view: View?): AnimationSource = createForView(view)

    companion object Holder {
        // Renamed for the JVM because the instance property's getter already takes the name
        // getInstance; Java callers use instanceOrNull().
        @JvmStatic
        @JvmName("instanceOrNull")
        fun getInstance(): BaseSkinStyleAdapter? = instance

        var instance: BaseSkinStyleAdapter? = null

            get() {
                // Reading instance before any assignment returns null.
                return field
            }

    }
}
