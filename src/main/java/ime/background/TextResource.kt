/*
 * Lets a resource take a skin id and restyle itself through a SkinComponentProvider. The base
 * class stores the id. setIdAndReport builds an AnimationAttributeBuilder for that id, and the
 * applyTo extension wraps the builder in a provider and passes it to the resource's apply.
 */
package ime.background

import appcontext.AppContextHolder
import android.view.View
import animation.AnimationAttributeBuilder
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.ComponentAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute

interface TextResource {
    fun getId(): String?
    fun setId(id: String)
    fun apply(id: String?, provider: SkinComponentProvider)
    /**
     * Subclasses must still implement apply; the id accessors are final.
     */
    public abstract class TextResourceBase: TextResource {
        @JvmField
         var id: String? = null
        final override fun getId(): String? {
            return id
        }
        final override fun setId(id: String) {
            this.id = id
        }
        /**
         * 设置id，并用新的id创建构建器作用于自身
         */
        public fun setIdAndReport(id: String?) {
            this.id = id
            // The id is stored before the builder is applied, so apply already sees the new id.
            // Both holder instances must be set, or `!!` throws.
            AnimationAttributeBuilder(id, BaseSkinStyleAdapter.Holder.instance!!.createForContext(AppContextHolder.instance!!))
                .applyTo(this)
        }

        fun setSkinKey(id: String?) = setIdAndReport(id)
    }
}

/** Hands a builder's style to a resource that keeps its own colours (a keyboard switch item). */
fun AnimationAttributeBuilder.applyTo(resource: TextResource) {
    val builder = this
    // Each provider method answers from the builder, so every createAnimation overload returns
    // this same builder.
    resource.apply(styleId, object : SkinComponentProvider {
        // A null styleId becomes an empty id here.
        override fun componentId(): String = builder.styleId ?: ""

        override fun componentAttribute(): ComponentAttribute =
            SkinManager.getInstance().getCombination(builder.styleId)?.getmSoftKeyAttribute() ?: ComponentAttribute()

        override fun createAnimation(): AnimationAttributeBuilder = builder

        override fun createAnimation(pressed: Boolean): AnimationAttributeBuilder = builder

        override fun getStyleAttribute(): StyleAttribute? = builder.build()

        override fun createAnimation(view: View?): AnimationAttributeBuilder = builder.style(builder.styleId).bindView(view)
    })
}
