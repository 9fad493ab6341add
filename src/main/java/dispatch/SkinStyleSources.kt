package dispatch

import android.content.Context
import android.view.View
import animation.AnimationAttributeBuilder

/**
 * Gives the skin-style source of a context: name the skin component with setName, then attach
 * applies that component's style of the current skin to a view.
 */
class SkinStyleSources {
    class Source(val context: Context) {
        private var name: String? = null

        fun setName(name: String): Source = apply { this.name = name }

        fun attach(view: View?) {
            AnimationAttributeBuilder(name, this).bind(view)
        }
    }

    fun sourceFor(context: Context): Source = Source(context)

    companion object {
        @JvmField
        var instance: SkinStyleSources? = SkinStyleSources()

        @JvmStatic
        fun getInstance(): SkinStyleSources = instance!!
    }
}
