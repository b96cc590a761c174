/*
 * Shows the legal screen in one of two modes, chosen by the show_acceptance navigation argument.
 * With acceptance on, the terms and privacy accept buttons toggle two flags, and Continue stays
 * disabled until both are set. Pressing Continue records the acknowledgement in LegalViewModel and
 * then notifies the LegalCallback found at attach time. With acceptance off, those three buttons
 * are hidden. In both modes the terms and privacy buttons navigate through
 * LegalFragmentDirections, and onResume logs a screen name that matches the mode.
 */
package com.hp.eliteearbuds.ui.legal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavArgsLazy;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.legal.LegalCallback;
import com.hp.eliteearbuds.legalstate.LegalViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.HashMap;

public final class LegalFragment extends Fragment {

    private final ViewModelProvider.Factory viewModelFactory;
    private final AnalyticsTracker analytics;
    private LegalViewModel viewModel;
    private final NavArgsLazy navArgs;
    /**
     * Both flags live on the fragment rather than on the view, so setupViews can reapply them to
     * the buttons when the view is recreated.
     */
    private boolean termsAccepted;
    private boolean privacyAccepted;
    /**
     * Maps view ids to views of the current view tree. findCachedView fills it lazily and
     * clearViewCache empties it.
     */
    private HashMap viewCache;
    private LegalCallback listener;

    public LegalFragment(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analytics) {
        super(R.layout.fragment_legal);
        Intrinsics.checkNotNullParameter(viewModelFactory, "viewModelFactory");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
        // NavArgsLazy reads the arguments only on its first getValue(), fetching the Bundle
        // through NavArgsBundleProducer. Building it here therefore does not touch getArguments()
        // yet.
        this.navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(LegalFragmentArgs.class), new NavArgsBundleProducer(this));
    }

    /*
         Fragment lifecycle callbacks
    */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The provider returns the LegalViewModel stored for this fragment and uses
        // viewModelFactory only when none exists yet.
        ViewModel baseViewModel = new ViewModelProvider(this, viewModelFactory).get(LegalViewModel.class);
        Intrinsics.checkNotNullExpressionValue(baseViewModel, "ViewModelProvider(this, \u2026nceViewModel::class.java)");
        viewModel = (LegalViewModel)baseViewModel;

        // This is usually the first getArgs() call. It throws IllegalStateException when the
        // fragment has no arguments Bundle.
        if (getArgs().getShowAcceptance()) {
            setupViews();
        } else {
            hideButtons();
        }

        // The long literal is passed as articleId and the screen label as tracking. Both end up in
        // the Bundle that the navigation action hands to its destination.
        LegalFragmentDirections.ActionToTermsAndConditions actionTerms = LegalFragmentDirections.actionToTermsAndConditions(360005545413L, ScreenName.INFO_TERMS.getLabel());
        Intrinsics.checkNotNullExpressionValue(actionTerms, "LegalFragmentDirections.\u2026NFO_TERMS.value\n        )");

        Button termsButton = (Button) findCachedView(R.id.termsButton);
        if (termsButton != null) {
            // createNavigateOnClickListener looks up the NavController from the clicked view when
            // the click happens, so no controller is needed at this point.
            termsButton.setOnClickListener(androidx.navigation.Navigation.createNavigateOnClickListener(actionTerms));
        }

        LegalFragmentDirections.ActionToPrivacyPolicy actionPrivacy = LegalFragmentDirections.actionToPrivacyPolicy(360008384393L, ScreenName.INFO_PRIVACY_POLICY.getLabel());
        Intrinsics.checkNotNullExpressionValue(actionPrivacy, "LegalFragmentDirections.\u2026CY_POLICY.value\n        )");

        Button privacyButton = (Button) findCachedView(R.id.privacyButton);
        if (privacyButton != null) {
            privacyButton.setOnClickListener(androidx.navigation.Navigation.createNavigateOnClickListener(actionPrivacy));
        }

        FragmentUtilsKt.setTitle(this, R.string.legal_acceptance_screen_name);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Listener is the context, the parent fragment or the grandparent fragment
        Object candidate = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(candidate, "requireContext()");
        // The order sets precedence. A context that implements LegalCallback wins over the parent,
        // and the parent wins over the grandparent. If none matches, listener becomes null.
        if (!(candidate instanceof LegalCallback)) {
            Fragment parent = this.getParentFragment();
            candidate = parent;
            if (!(parent instanceof LegalCallback)) {
                candidate = parent != null ? parent.getParentFragment() : null;
                if (!(candidate instanceof LegalCallback)) {
                    candidate = null;
                }
            }
        }
        this.listener = (LegalCallback)candidate;
    }

    @Override
    public void onDetach() {
        // Dropped here so the fragment keeps no reference to the context or parent it found in onAttach.
        this.listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same argument that onActivityCreated uses, so the logged screen name matches which UI is
        // shown.
        ScreenName screenName = getArgs().getShowAcceptance() ? ScreenName.FTS_POLICIES : ScreenName.INFO_LEGAL;
        this.analytics.logScreen(this.requireActivity(), (Fragment)this, screenName);
    }

    private final void setupViews() {
        // The stored flag is applied before the click handler is set, so the button shows the
        // state kept across view recreation.
        Button termsButton = (Button) findCachedView(R.id.termsAcceptButton);
        if (termsButton != null) {
            termsButton.setSelected(termsAccepted);
        }

        Button termsButtonView = (Button) findCachedView(R.id.termsAcceptButton);
        if (termsButtonView != null) {
            termsButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View button) {
                    // Each click flips the flag and mirrors it into the button's selected state.
                    // Continue is then recomputed from both flags.
                    termsAccepted = !termsAccepted;
                    Intrinsics.checkNotNullExpressionValue(button, "button");
                    button.setSelected(termsAccepted);
                    LegalFragment.this.updateContinueButton();
                }
            });
        }

        Button privacyButton = (Button) findCachedView(R.id.privacyAcceptButton);
        if (privacyButton != null) {
            privacyButton.setSelected(privacyAccepted);
        }

        Button privacyButtonView = (Button) findCachedView(R.id.privacyAcceptButton);
        if (privacyButtonView != null) {
            privacyButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View button) {
                    privacyAccepted = !privacyAccepted;
                    Intrinsics.checkNotNullExpressionValue(button, "button");
                    button.setSelected(privacyAccepted);
                    LegalFragment.this.updateContinueButton();
                }
            });
        }

        // Sets Continue's initial enabled state from the restored flags. Without this call it
        // would keep its layout default until the first toggle.
        updateContinueButton();

        Button cButton = (Button) findCachedView(R.id.continueButton);
        if (cButton != null) {
            cButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The acknowledgement is recorded before the callback runs, and it is recorded
                    // even when onAttach found no listener.
                    viewModel.acknowledgeLegal();
                    LegalCallback callback = LegalFragment.this.listener;
                    if (callback != null) {
                        callback.onDismissed();
                    }

                }
            });
        }

        // Only the acceptance mode calls this; the info mode leaves back handling untouched.
        FragmentUtilsKt.blockBackButton(this);
    }

    private final void updateContinueButton() {
        Button continueButton = (Button) findCachedView(R.id.continueButton);
        if (continueButton != null) {
            // Example: terms true and privacy false disables Continue; both true enables it;
            // turning either flag off again disables it.
            continueButton.setEnabled(termsAccepted && privacyAccepted);
        }
    }

    private final void hideButtons() {
        Button termsButton = (Button) findCachedView(R.id.termsAcceptButton);
        if (termsButton != null) {
            // GONE also removes the button from layout, so it takes no space, unlike INVISIBLE.
            termsButton.setVisibility(View.GONE);
        }
        Button privacyButton = (Button) findCachedView(R.id.privacyAcceptButton);
        if (privacyButton != null) {
            privacyButton.setVisibility(View.GONE);
        }
        Button continueButton = (Button) findCachedView(R.id.continueButton);
        if (continueButton != null) {
            continueButton.setVisibility(View.GONE);
        }

    }

    public final LegalFragmentArgs getArgs() {
        // The first call runs the producer and builds the args from the Bundle; later calls return
        // that same object.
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

    public View findCachedView(int id) {
        // Created on first use, which is why clearViewCache has to accept a null map.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(id);
        if (view == null) {
            View mainView = getView();
            // Before the view exists or after it is destroyed there is nothing to search, so null
            // is returned and nothing is cached.
            if (mainView == null) {
                return null;
            }
            view = mainView.findViewById(id);
            // A null result from findViewById is stored as well. Because get() also returns null
            // for it, the lookup simply repeats on the next call.
            viewCache.put(id, view);
        }
        return view;
    }
}
