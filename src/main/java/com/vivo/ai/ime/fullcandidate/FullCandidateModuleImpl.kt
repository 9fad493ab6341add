package com.vivo.ai.ime.fullcandidate

import app.candidate.present.CandidateFullPresent
import candidate.CandidateService
import com.xiaojinzi.component.anno.ServiceAnno
import ime.present.Present

/**
 * The full candidate module's service: the full candidate panel's present (type 22), made on
 * first request and reused afterwards; destroying it does not clear the field.
 */
@ServiceAnno(value = [CandidateService::class], singleTon = true)
class FullCandidateModuleImpl : CandidateService {
    private var candidateFullPresent: CandidateFullPresent? = null

    override val fullCandidatePresent: Present
        get() {
            if (candidateFullPresent == null) {
                candidateFullPresent = CandidateFullPresent()
            }
            return candidateFullPresent!!
        }

    /** The last candidate of the panel's grid that shows at least in part; -1 without a panel. */
    override fun getLastVisibleCandidatePosition(): Int =
        candidateFullPresent?.candidateFullView?.layoutManager?.findLastVisibleItemPosition() ?: -1

    override fun clearPresents() {
        candidateFullPresent?.callOnDestroy()
    }

    /** Nothing in the program calls it: the panel is shown as present type 22. */
    override fun show() {
    }

    /** Nothing in the program calls it: the panel fills itself from the shared candidate list. */
    override fun update(loadWords: Boolean) {
    }

    /** Nothing in the program calls it; the panel has no rollback in the name-finding mode. */
    override fun setCanRollbackInFindName(canRollback: Boolean) {
    }
}
