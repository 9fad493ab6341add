/*
 * Adapts the base pool for handwriting by staging key-word and key-event shoots in the shared
 * ShootPool.pendingShootList and folding them into sentences. onShootAdded appends a KeyWordShoot
 * and remembers its slot in pendingIndex. Later candidate or cloud shoots call setLastText to
 * overwrite that entry's word once. When a sentence is filled, or built for a FinishedShoot, the
 * last staged KeyWordShoot supplies type, time, word and code, and "(D,0,1)" is combined in
 * through MiscUtils.concatPrefix. Only fillSentence clears the staged list.
 */
package app.handwrite

import ime.shoot.CandidateListPairShoot
import ime.shoot.CloudWordShoot
import ime.shoot.FinishedShoot
import ime.shoot.KeyCandidateShoot
import ime.shoot.KeyEventShoot
import ime.shoot.KeyWordShoot
import shoot.BaseShoot
import shoot.SentenceShoot
import shoot.ShootPool
import util.path.MiscUtils

class HandWriteShoot : ShootPool() {
    /**
     * Slot of the most recent staged KeyWordShoot that is still waiting for its word. It becomes
     * -1 once setLastText has used it.
     */
    var pendingIndex = 0

    override fun addSentenceShoot(sentence: SentenceShoot) {
        // An incomplete sentence with index -1, or any sentence in mode 3, is stored with a null
        // code. All other sentences keep their code.
        if (!sentence.complete && sentence.index == -1) {
            sentence.code = null
        } else if (sentence.mode == 3) {
            sentence.code = null
        }
        super.addSentenceShoot(sentence)
    }

    override fun fillSentence(sentence: SentenceShoot) {
        // The list belongs to ShootPool rather than to this instance, so every pool reads and
        // clears the same entries.
        val pending = ShootPool.pendingShootList
        if (pending.isEmpty()) {
            return
        }
        val count = pending.size
        // Each KeyWordShoot overwrites the fields set by the previous one, so the last one wins.
        // Each KeyEventShoot adds another concatPrefix pass, so two key events give two passes.
        for (i in 0 until count) {
            val shoot = pending.get(i)
            if (shoot is KeyWordShoot) {
                sentence.shootType = shoot.shootType
                sentence.createTime = shoot.createTime
                sentence.word = shoot.word
                sentence.code = shoot.code
            }
            if (shoot is KeyEventShoot) {
                sentence.code = MiscUtils.concatPrefix(sentence.code, "(D,0,1)")
            }
        }
        // Clearing after the copy means the next call finds the list empty and leaves the sentence
        // untouched.
        if (pending.size > 0) {
            pending.clear()
        }
    }

    override fun onKeyCandidate(shoot: KeyCandidateShoot) {
        // Renames the staged key word with the candidate's key before submitting the shoot.
        setLastText(shoot.key)
        submitShoot(shoot, true)
    }

    override fun onSubmit(shoot: BaseShoot) {
        submitShoot(shoot, true)
    }

    override fun onKeyEvent(shoot: KeyEventShoot) {
        // Key events are only staged here. They affect a sentence when fillSentence next runs.
        ShootPool.pendingShootList.add(shoot)
    }

    override fun buildSentence(shoot: BaseShoot, complete: Boolean): SentenceShoot {
        return if (shoot is KeyCandidateShoot) super.buildSentence(shoot, complete) else super.buildSentence(shoot, complete)
    }

    override fun onShootAdded(shoot: BaseShoot) {
        if (shoot is KeyWordShoot) {
            val pending = ShootPool.pendingShootList
            // The size before adding equals the new entry's index. For example, with two entries
            // already staged, pendingIndex becomes 2.
            pendingIndex = pending.size
            pending.add(shoot)
            return
        }
        if (shoot is CloudWordShoot) {
            // Cloud, candidate-pair and key-candidate shoots only rename the staged key word. They
            // are never added to the list themselves.
            setLastText(shoot.texts)
            return
        }
        if (shoot is CandidateListPairShoot) {
            setLastText(shoot.text)
            return
        }
        if (shoot is KeyCandidateShoot) {
            setLastText(shoot.key)
        }
    }

    override fun onSentenceBuilt(shoot: BaseShoot, sentence: SentenceShoot) {
        // Only a FinishedShoot merges the staged key word. Unlike fillSentence, this path leaves
        // the list in place.
        if (shoot !is FinishedShoot) {
            return
        }
        val pending = ShootPool.pendingShootList
        if (pending.size > 0) {
            val count = pending.size
            for (i in 0 until count) {
                val keyWordShoot = pending.get(i)
                if (keyWordShoot is KeyWordShoot) {
                    sentence.shootType = keyWordShoot.shootType
                    sentence.createTime = keyWordShoot.createTime
                    sentence.word = keyWordShoot.word
                    sentence.code = keyWordShoot.code
                }
            }
        }
        val code = sentence.code
        // The marker is added only to a non-empty copied code, so a null or empty code stays
        // unchanged.
        if (code != null && code.length != 0) {
            sentence.code = MiscUtils.concatPrefix(sentence.code, "(D,0,1)")
        }
    }

    public override fun fillSentenceState(finishedShoot: FinishedShoot, shoot: BaseShoot, sentence: SentenceShoot) {
        // The index comes from the finished shoot. fillSentence can then replace the code, word,
        // type and time, but not the index.
        sentence.index = finishedShoot.index
        fillSentence(sentence)
    }

    fun setLastText(text: String?) {
        val pending = ShootPool.pendingShootList
        if (pending.isEmpty()) {
            return
        }
        val count = pending.size
        // An index of -1 or one out of range ignores the text. After one use, the index resets to
        // -1, even if the entry is not a KeyWordShoot, so later calls do nothing until another key
        // word is staged.
        if (pendingIndex >= 0 && pendingIndex < count) {
            val shoot = pending.get(pendingIndex)
            if (shoot is KeyWordShoot) {
                val keyWordShoot = pending.get(pendingIndex) as KeyWordShoot
                keyWordShoot.word = text
            }
            pendingIndex = -1
        }
    }
}
