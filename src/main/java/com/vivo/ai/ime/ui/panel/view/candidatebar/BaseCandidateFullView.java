/*
 * Abstract skinned linear layout for a full candidate view: subclasses take a CandidateModel
 * through setModel, redraw in refreshView, and report the positions of the last visible and last
 * completely visible candidates.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout;

import ime.core.base.support.engine.api.candidate.CandidateModel;

public abstract class BaseCandidateFullView extends SkinLinearLayout {
    public BaseCandidateFullView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public abstract int getLastCompletelyVisibleCandidatePosition();

    public abstract int getLastVisibleCandidatePosition();

    public abstract void refreshView();

    /**
     * No-op by default; the flag has an effect only in subclasses that override this method.
     */
    public void setCanRollbackInFindName(boolean z) {
    }

    public abstract void setModel(CandidateModel candidateModel);
}
