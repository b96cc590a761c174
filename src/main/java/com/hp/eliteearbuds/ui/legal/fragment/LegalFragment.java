package com.hp.eliteearbuds.ui.legal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.x;
import androidx.lifecycle.y;
import androidx.navigation.g_2;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.legal.LegalCallback;
import com.hp.eliteearbuds.legalstate.LegalViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import g.q.d.i_2;
import g.q.d.p;

import java.util.HashMap;

/**
 * Shows the terms and privacy links. When show_acceptance is true it also shows two accept toggles
 * and a Continue button that stays disabled until both toggles are on.
 */
public final class LegalFragment extends Fragment {

    private final y.a viewModelFactory;
    private final AnalyticsTracker analytics;
    private LegalViewModel viewModel;
    private final g_2 navArgs;
    /**
     * Kept on the instance rather than in the view, so setupViews can restore the toggle state
     * when the view is rebuilt.
     */
    private boolean termsAccepted;
    private boolean privacyAccepted;
    private HashMap viewCache;
    private LegalCallback listener;

    public LegalFragment(y.a viewModelFactory, AnalyticsTracker analytics) {
        super(R.layout.fragment_legal);
        i_2.f(viewModelFactory, "viewModelFactory");
        i_2.f(analytics, "analytics");
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
        this.navArgs = new g_2<>(p.a(LegalFragmentArgs.class), new NavArgsBundleProducer(this));
    }

    /*
         Fragment lifecycle callbacks
    */
    @Override
    public void a1(Bundle bundle) {
        super.a1(bundle);

        // Assigned before any click listener is set, since the Continue listener dereferences
        // viewModel.
        x baseViewModel = new y(this, viewModelFactory).a(LegalViewModel.class);
        i_2.e(baseViewModel, "ViewModelProvider(this, \u2026nceViewModel::class.java)");
        viewModel = (LegalViewModel)baseViewModel;

        // show_acceptance defaults to true when absent, so the acceptance UI is shown unless the
        // caller passes false.
        if (getArgs().getShowAcceptance()) {
            setupViews();
        } else {
            hideButtons();
        }

        LegalFragmentDirections.ActionToTermsAndConditions actionTerms = LegalFragmentDirections.actionToTermsAndConditions(360005545413L, ScreenName.INFO_TERMS.getValue());
        i_2.e(actionTerms, "LegalFragmentDirections.\u2026NFO_TERMS.value\n        )");

        // Null when the view has not been created; the link then gets no listener.
        Button termsButton = (Button) findCachedView(ResourceIds.termsButton);
        if (termsButton != null) {
            termsButton.setOnClickListener(androidx.navigation.x.a(actionTerms));
        }

        LegalFragmentDirections.ActionToPrivacyPolicy actionPrivacy = LegalFragmentDirections.actionToPrivacyPolicy(360008384393L, ScreenName.INFO_PRIVACY_POLICY.getValue());
        i_2.e(actionPrivacy, "LegalFragmentDirections.\u2026CY_POLICY.value\n        )");

        Button privacyButton = (Button) findCachedView(ResourceIds.privacyButton);
        if (privacyButton != null) {
            privacyButton.setOnClickListener(androidx.navigation.x.a(actionPrivacy));
        }

        FragmentUtilsKt.setTitle(this, R.string.legal_acceptance_screen_name);
    }

    @Override
    public void d1(Context context) {
        i_2.f(context, "context");
        super.d1(context);
        // Listener is the context, the parent fragment or the grandparent fragment
        Object candidate = this.h2();
        i_2.e(candidate, "requireContext()");
        if (!(candidate instanceof LegalCallback)) {
            Fragment parent = this.o0();
            candidate = parent;
            if (!(parent instanceof LegalCallback)) {
                candidate = parent != null ? parent.o0() : null;
                if (!(candidate instanceof LegalCallback)) {
                    candidate = null;
                }
            }
        }
        // Null when none of the three implements LegalCallback. Continue then only records the
        // acknowledgement.
        this.listener = (LegalCallback)candidate;
    }

    @Override
    public void o1() {
        // Dropped here so the fragment keeps no reference to the context or parent it found in d1.
        this.listener = null;
        super.o1();
    }

    @Override
    public void n1() {
        super.n1();
        // After this point the cached views belong to the old root. Clearing the cache makes the
        // next lookup search the current root.
        clearViewCache();
    }

    @Override
    public void B1() {
        super.B1();
        // Uses the same argument that a1 uses, so the logged screen name matches which UI is
        // shown.
        ScreenName screenName = getArgs().getShowAcceptance() ? ScreenName.FTS_POLICIES : ScreenName.INFO_LEGAL;
        this.analytics.logScreen(this.f2(), (Fragment)this, screenName);
    }

    /**
     * Restores the saved selections before attaching the toggles. It then syncs Continue once, so
     * its enabled state matches both flags from the start.
     */
    private final void setupViews() {
        Button termsButton = (Button) findCachedView(ResourceIds.termsAcceptButton);
        if (termsButton != null) {
            termsButton.setSelected(termsAccepted);
        }

        Button termsButtonView = (Button) findCachedView(ResourceIds.termsAcceptButton);
        if (termsButtonView != null) {
            termsButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View button) {
                    // Each tap flips the flag, and the button's selected state mirrors it.
                    termsAccepted = !termsAccepted;
                    i_2.e(button, "button");
                    button.setSelected(termsAccepted);
                    LegalFragment.this.updateContinueButton();
                }
            });
        }

        Button privacyButton = (Button) findCachedView(ResourceIds.privacyAcceptButton);
        if (privacyButton != null) {
            privacyButton.setSelected(privacyAccepted);
        }

        Button privacyButtonView = (Button) findCachedView(ResourceIds.privacyAcceptButton);
        if (privacyButtonView != null) {
            privacyButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View button) {
                    privacyAccepted = !privacyAccepted;
                    i_2.e(button, "button");
                    button.setSelected(privacyAccepted);
                    LegalFragment.this.updateContinueButton();
                }
            });
        }

        updateContinueButton();

        Button cButton = (Button) findCachedView(ResourceIds.continueButton);
        if (cButton != null) {
            cButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The acknowledgement is recorded even when no listener was found.
                    viewModel.acknowledgeLegal();
                    LegalCallback callback = LegalFragment.this.listener;
                    if (callback != null) {
                        callback.onDismissed();
                    }

                }
            });
        }

        // blockBackButton is applied only in acceptance mode; the informational path never calls
        // it.
        FragmentUtilsKt.blockBackButton(this);
    }

    private final void updateContinueButton() {
        Button continueButton = (Button) findCachedView(ResourceIds.continueButton);
        if (continueButton != null) {
            // Enabled only when both flags are true; turning either toggle off disables it again.
            continueButton.setEnabled(termsAccepted && privacyAccepted);
        }
    }

    private final void hideButtons() {
        Button termsButton = (Button) findCachedView(ResourceIds.termsAcceptButton);
        if (termsButton != null) {
            // 8 is View.GONE, so the buttons take no layout space rather than just becoming
            // invisible.
            termsButton.setVisibility(8);
        }
        Button privacyButton = (Button) findCachedView(ResourceIds.privacyAcceptButton);
        if (privacyButton != null) {
            privacyButton.setVisibility(8);
        }
        Button continueButton = (Button) findCachedView(ResourceIds.continueButton);
        if (continueButton != null) {
            continueButton.setVisibility(8);
        }

    }

    public final LegalFragmentArgs getArgs() {
        return (LegalFragmentArgs)this.navArgs.getValue();
    }

    /*
        Helpers
    */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Caches lookups per id. Returns null without caching when the root view is absent. An id that
     * is not found is stored as null and searched again next time, since a null entry reads as a
     * miss.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(id);
        if (view == null) {
            View mainView = I0();
            if (mainView == null) {
                return null;
            }
            view = mainView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
