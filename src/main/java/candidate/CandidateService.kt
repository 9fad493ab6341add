/*
 * Declares what the candidate bar offers to other code: showing and refreshing candidates,
 * toggling find-name rollback, the full-candidate presenter, the last visible position and
 * clearing presenters.
 */
package candidate

import ime.present.Present

interface CandidateService {
    companion object {
        const val DEFAULT = 0
    }

    fun show()

    fun update(loadWords: Boolean)

    fun setCanRollbackInFindName(canRollback: Boolean)

    val fullCandidatePresent: Present

    fun getLastVisibleCandidatePosition(): Int

    fun clearPresents()
}
