package com.uc.framework.ui.widget;

import android.view.View;

/**
 * Clicks on any other view while the candidate view is not GONE leave candidate mode.
 */
final class CandidateClickListener implements View.OnClickListener {
    final EditTextCandidate candidate;

    CandidateClickListener(EditTextCandidate editTextCandidate) {
        this.candidate = editTextCandidate;
    }

    @Override
    public final void onClick(View view) {
        if (this.candidate.candidateView.getVisibility() != 8 && view != this.candidate.candidateView) {
            EditTextCandidate.leaveCandidateMode(this.candidate);
        }
    }
}
