/*
 * Checks that DataDriveCenter holds posted data until flush(): observers of a key see nothing
 * while data is only queued. After flush() and refreshAll() the candidate-bar observer holds the
 * same CandidateWords twice. Once the observer is removed, even a direct dispatch on its key no
 * longer reaches it.
 */
package com.vivo.ai.ime.datamanager.datadrive

import app.engine.state.CandidateWords
import engine.result.CandidateBarObserver
import org.junit.Assert.assertEquals
import org.junit.Test

class DataDriveCenterTest {
    @Test
    fun postedBarDataReachesItsObserversAtFlush() {
        val key = "KEY_DATA_OBSERVER_CANDIDATEBAR"
        val seen = ArrayList<CandidateWords>()
        val observer = object : CandidateBarObserver {
            override fun onCandidateBar(candidateWords: CandidateWords) { seen.add(candidateWords) }
        }
        // DataDriveCenter is a shared object, so it is reset first and no observers or posts from
        // earlier tests leak in.
        DataDriveCenter.reset()
        DataDriveCenter.addObserver(key, observer)
        val words = CandidateWords()
        DataDriveCenter.post(key, DataObserverCall(words, key))
        // Posted under another key, so this observer must never receive it.
        DataDriveCenter.post("KEY_DATA_OBSERVER_CLOUDWORD", DataObserverCall(words, "KEY_DATA_OBSERVER_CLOUDWORD"))
        assertEquals(0, seen.size)
        DataDriveCenter.flush()
        DataDriveCenter.refreshAll()
        assertEquals(listOf(words, words), seen)
        DataDriveCenter.removeObserversByKey(key, observer)
        // Had the observer still been registered, this dispatch would have raised the count to 3.
        DataDriveCenter.dispatch(key, DataObserverCall(CandidateWords(), key))
        assertEquals(2, seen.size)
    }
}
