package animbean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.vivo.ai.ime.skin.animation.model.custom.item.AbstractAnimationBean
import com.vivo.ai.ime.skin.animation.model.custom.item.RotateAnimationBean
import com.vivo.ai.ime.skin.animation.model.custom.item.ScaleAnimationBean
import com.vivo.ai.ime.skin.animation.model.custom.item.TranslateAnimationBean
import java.lang.reflect.Type

/**
 * Reads each entry of an animation file as the bean of its "type": translate, scale or rotate.
 * An entry of another type reads as null.
 */
class AnimationBeanAdapter : JsonDeserializer<AbstractAnimationBean?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): AbstractAnimationBean? {
        val type = json?.takeIf { it.isJsonObject }?.asJsonObject?.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        val beanClass = when (type) {
            "translate" -> TranslateAnimationBean::class.java
            "scale" -> ScaleAnimationBean::class.java
            "rotate" -> RotateAnimationBean::class.java
            else -> return null
        }
        return context.deserialize(json, beanClass)
    }
}
