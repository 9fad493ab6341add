package com.vivo.ai.ime.main.widget

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.AnimationItemAttribute

/** Holds the skin's animation item of each input view part, by the part's name. */
class ImeViewAnimationManager {
    private val animations = HashMap<String, AnimationItemAttribute?>()

    companion object {
        /** Sets [attribute] as the animation of the part [name] in [manager]; null clears it. */
        @JvmStatic
        fun applyAnimation(name: String, manager: ImeViewAnimationManager, attribute: AnimationItemAttribute?) {
            manager.animations[name] = attribute
        }
    }
}
