package com.vivo.ai.ime.module.api.skin

import android.content.Context
import android.view.View
import animation.AnimationAttributeBuilder

/**
 * Hands out the skin's style bindings of the keyboard's components by their names, for views in a
 * context (null: the application's).
 */
class ComponentManager private constructor() {

    fun obtain(context: Context?): Scope = Scope(context)

    fun with(context: Context?): Scope = Scope(context)

    fun forView(view: View?): Scope = Scope(view?.context)

    fun bind(view: View?): Scope = Scope(view?.context)

    fun from(context: Context?): Scope = Scope(context)

    fun builder(view: View?): Scope = Scope(view?.context)

    fun builderForView(view: View?): Scope = Scope(view?.context)

    /** The bindings for one source; each name gives the binding of that component's style. */
    class Scope internal constructor(private val source: Any?) {
        fun getBinding(name: String?): AnimationAttributeBuilder = AnimationAttributeBuilder(name, source)

        fun findComponent(name: String?): AnimationAttributeBuilder = getBinding(name)

        fun getStyle(name: String?): AnimationAttributeBuilder = getBinding(name)

        fun named(name: String?): AnimationAttributeBuilder = getBinding(name)

        fun component(name: String?): AnimationAttributeBuilder = getBinding(name)

        fun withStyle(name: String?): AnimationAttributeBuilder = getBinding(name)

        fun load(name: String?): AnimationAttributeBuilder = getBinding(name)

        fun id(name: String?): AnimationAttributeBuilder = getBinding(name)

        fun tag(name: String?): AnimationAttributeBuilder = getBinding(name)

        fun track(name: String?): AnimationAttributeBuilder = getBinding(name)
    }

    companion object {
        @JvmField
        val instance = ComponentManager()
    }
}
