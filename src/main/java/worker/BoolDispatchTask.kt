package worker

import app.view.binding.AnimationManager

/** Work posted to the main looper by the animation manager; kind 3 pauses every running animation. */
class BoolDispatchTask(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        if (kind == 3) {
            (target as AnimationManager).runningAnimations.toList().forEach { it.pauseAnimation() }
        }
    }
}
