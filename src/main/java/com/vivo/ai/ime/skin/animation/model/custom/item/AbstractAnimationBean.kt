package com.vivo.ai.ime.skin.animation.model.custom.item

/**
 * One animation of a skin's custom view animation, as its JSON file gives it; [getType] names the
 * kind ("translate", "scale" or "rotate") and so the subclass that holds its values.
 */
abstract class AbstractAnimationBean {
    private val type: String? = null

    fun getType(): String? = type
}
