/*
 * Thin view model whose only action, acknowledgeLegal, forwards to the tracker's
 * persistAcceptance. It keeps no state beyond that tracker reference.
 */
package com.hp.eliteearbuds.legalstate;

import androidx.lifecycle.ViewModel;

import com.hp.eliteearbuds.appupdate.LegalAcceptanceTracker;

public final class LegalViewModel extends ViewModel {
    private final LegalAcceptanceTracker legalRepository;

    public LegalViewModel(LegalAcceptanceTracker legalRepository) {
        super();
        this.legalRepository = legalRepository;
    }

    public final void acknowledgeLegal() {
        this.legalRepository.persistAcceptance();
    }
}
