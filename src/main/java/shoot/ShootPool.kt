package shoot

import ime.shoot.FinishedShoot
import ime.shoot.KeyActionShoot
import ime.shoot.KeyCandidateShoot
import ime.shoot.KeyEventShoot
import ime.shoot.WordInfoShoot

/**
 * Collects the records (shoots) of the input on one keyboard (handwriting, pinyin, ...). A
 * submitted record closes a sentence: the pool builds it, lets its keyboard fill it in, and adds
 * it to the records that wait for the reporters. The lists are shared by every pool.
 */
open class ShootPool {

    open fun addShoot(shoot: BaseShoot) {
        shoot.addToList(shoots)
        onShootAdded(shoot)
    }

    open fun onShootAdded(shoot: BaseShoot) {
    }

    open fun onKeyCandidate(shoot: KeyCandidateShoot) {
        addShoot(shoot)
    }

    open fun onKeyEvent(shoot: KeyEventShoot) {
        addShoot(shoot)
    }

    open fun onSubmit(shoot: BaseShoot) {
        submitShoot(shoot, true)
    }

    /** Adds the record and closes the sentence that it ends. */
    fun submitShoot(shoot: BaseShoot, complete: Boolean) {
        addShoot(shoot)
        val sentence = buildSentence(shoot, complete)
        if (shoot is FinishedShoot) {
            fillSentenceState(shoot, shoot, sentence)
        } else {
            fillSentence(sentence)
        }
        onSentenceBuilt(shoot, sentence)
        addSentenceShoot(sentence)
    }

    open fun buildSentence(shoot: BaseShoot, complete: Boolean): SentenceShoot {
        val sentence = SentenceShoot(complete)
        sentence.index = shoot.index
        sentence.shootType = shoot.shootType
        return sentence
    }

    open fun fillSentence(sentence: SentenceShoot) {
    }

    protected open fun fillSentenceState(finishedShoot: FinishedShoot, shoot: BaseShoot, sentence: SentenceShoot) {
        sentence.index = finishedShoot.index
        fillSentence(sentence)
    }

    open fun onSentenceBuilt(shoot: BaseShoot, sentence: SentenceShoot) {
    }

    open fun addSentenceShoot(sentence: SentenceShoot) {
        submit(sentence)
    }

    companion object {
        /** Records of the current input that wait for their sentence. */
        @JvmField
        val pendingShootList = ArrayList<BaseShoot>()

        /** Every record added to a pool. */
        @JvmField
        val shoots = ArrayList<BaseShoot?>()

        /** Submitted records and sentences, for the reporters. */
        @JvmField
        val pendingShoots = ArrayList<BaseShoot>()

        @JvmField
        var latestWordInfoShoot: WordInfoShoot? = null

        @JvmField
        var pendingWordInfoShoot: WordInfoShoot? = null

        @JvmField
        var hasPendingWordInfo = false

        /** The record of the key actions of the input now under way; a commit starts a new one. */
        @JvmField
        var current: KeyActionShoot = KeyActionShoot()

        @JvmStatic
        fun submit(shoot: BaseShoot) {
            pendingShoots.add(shoot)
        }
    }
}
