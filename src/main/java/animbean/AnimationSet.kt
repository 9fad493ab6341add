package animbean

import com.vivo.ai.ime.skin.animation.model.custom.item.AbstractAnimationBean

/**
 * A skin's custom view animation as its JSON file gives it: the animations, and whether they play
 * "together" or in "sequence".
 */
class AnimationSet {
    val playMode: String? = null
    val animations: List<AbstractAnimationBean?> = emptyList()
}
