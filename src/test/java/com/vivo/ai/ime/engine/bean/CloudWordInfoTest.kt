/*
 * Checks CloudWordInfo.shouldBeMemorizedOrCached: a word that wraps text and has the unigram cloud
 * source qualifies, while another source value or an empty CloudWordInfo does not. It also checks
 * that the copy constructor keeps cloudVersion and that a self-made bigram source is not counted
 * as a unigram word.
 */
package com.vivo.ai.ime.engine.bean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CloudWordInfoTest {
    @Test
    fun onlySingleCloudWordsWithTextAreMemorized() {
        val word = CloudWordInfo(WordInfo("你好"))
        word.cloudSource = CloudWordInfo.CLOUD_SOURCE_UNIGRAM
        word.cloudVersion = "3"
        assertTrue(CloudWordInfo.shouldBeMemorizedOrCached(word))
        assertEquals("3", CloudWordInfo(word).cloudVersion)
        word.cloudSource = 2
        assertFalse(CloudWordInfo.shouldBeMemorizedOrCached(word))
        assertFalse(CloudWordInfo.shouldBeMemorizedOrCached(CloudWordInfo()))
        assertFalse(CloudWordInfo.isUnigramWord(WordInfo.WORD_SOURCE.SELFMADE_BIGRAM.ordinal, false))
    }
}
