/*
 * Describes what a skinnable view gives the skin code: its component id, its component and style
 * attributes, and animation builders, either plain, for a pressed state, or bound to a given view.
 */
package ime.background

import android.view.View
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.ComponentAttribute
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import animation.AnimationAttributeBuilder

interface SkinComponentProvider {

    /**
     * 返回当前组件的id
     */
    fun componentId():String

    /**
     * 返回视图对应的component属性
     */
    fun componentAttribute(): ComponentAttribute

    /**
     * 创建动画
     */
    fun createAnimation(): AnimationAttributeBuilder

    /**
     * 创建动画
     */
    fun createAnimation(pressed: Boolean): AnimationAttributeBuilder

    /**
     * 返回视图对应的style属性
     */
    fun getStyleAttribute(): StyleAttribute?

    /**
     * 返回指定视图对应的动画
     */
    fun createAnimation(view: View?): AnimationAttributeBuilder
}
