/*
 * Observer contract for receiving candidate word lists from the engine.
 */
package engine.result

import app.engine.state.CandidateWords

interface CandidateBarObserver: UIObserver<CandidateWords> {
    fun onCandidateBar(candidateWords: CandidateWords)
}
