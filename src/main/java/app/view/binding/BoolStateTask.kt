package app.view.binding

import app.view.target.BindingTarget

/** Hands an animation that has ended back to the AnimationManager, which drops it from its running list. */
class BoolStateTask(private val manager: AnimationManager, val kind: Int = 0) : Attachable {
    override fun attach(target: BindingTarget) {
        manager.removeAnimation(target)
    }
}

typealias RequestStateTask = BoolStateTask
typealias PlayDefaultTask = BoolStateTask
