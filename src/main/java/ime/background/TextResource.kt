package ime.background

import appcontext.AppContextHolder
import animation.AnimationAttributeBuilder

interface TextResource {
    fun getId(): String?
    fun setId(id: String)
    fun apply(id: String?, provider: SkinComponentProvider)
    public abstract class TextResourceBase: TextResource {
        @JvmField
         var id: String? = null
        // Final so the accessors always go through the id field.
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
            // The id is set before building, so this already carries it when applied; throws if
            // either holder instance is null.
            this.id = id
            AnimationAttributeBuilder(id, SkinAdapter2.Holder.instance!!.createForContext(AppContextHolder.instance!!))
                .applyTo(this)
        }

        fun setSkinKey(id: String?) = setIdAndReport(id)
    }
}
