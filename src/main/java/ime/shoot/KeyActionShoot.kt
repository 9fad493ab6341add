package ime.shoot

import shoot.BaseShoot

/** The record of the key action that the present input began with. */
class KeyActionShoot : BaseShoot() {
    /** The word that the action picked, if any. */
    @JvmField
    var word: String? = null

    init {
        tapTime = System.currentTimeMillis()
    }

    /** Records an action of type eventType at position index, picking word. */
    fun update(eventType: Int, index: Int, word: String?) {
        this.eventType = eventType
        this.index = index
        this.word = word
        tapTime = System.currentTimeMillis()
    }
}
