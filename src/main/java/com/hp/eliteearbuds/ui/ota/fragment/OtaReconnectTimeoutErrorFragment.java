package com.hp.eliteearbuds.ui.ota.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.ui.status.BudsStatusViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import java.util.HashMap;

/**
 * {@link Fragment} shown when the buds did not reconnect in time during an OTA update. Leaves the
 * OTA flow once the buds are connected again or when back is pressed.
 */
public final class OtaReconnectTimeoutErrorFragment extends Fragment {
    private final ViewModelProvider.Factory viewModelFactory;
    private final AnalyticsTracker analytics;
    private final OnBackPressedCallback backPressedCallback;
    private BudsStatusViewModel viewModel;
    private HashMap<Integer, View> viewCache;

    /**
     * Default constructor for an {@link OtaReconnectTimeoutErrorFragment}, allowing view model
     * creation on demand.
     */
    public OtaReconnectTimeoutErrorFragment(final ViewModelProvider.Factory viewModelFactory,
                                            final AnalyticsTracker analytics) {
        super(R.layout.fragment_ota_reconnect_timeout_error);
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
        // Back leaves the OTA flow directly. This screen asks for no confirmation.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateAwayFromOta(OtaReconnectTimeoutErrorFragment.this);
            }
        };
    }

    /**
     * Logs the analytics screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        analytics.logScreen(requireActivity(), this, ScreenName.IQ_BUDS_OTA_ERROR);
    }

    /**
     * Observes the connection state, sets up the back press handling and the title.
     *
     * @param savedInstanceState contains saved instance if it exists
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel =
                new ViewModelProvider(this, viewModelFactory).get(BudsStatusViewModel.class);
        // Only a true value leaves the screen; false keeps it showing.
        viewModel.getConnected().observe(getViewLifecycleOwner(), connected -> {
            if (connected) {
                navigateAwayFromOta(this);
            }
        });
        ComponentActivity activity = requireActivity();
        // Registered against the view lifecycle owner, so the callback is removed together with
        // the view.
        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);

        FragmentUtilsKt.setTitle(this, R.string.ota_title);
        FragmentUtilsKt.displayActionBar(this, false);

    }

    /**
     * Leaves the OTA flow from the given screen of it; the error, NFMI error and place-buds screens
     * leave through here too. Tries the about/help destination first. If either call throws
     * IllegalArgumentException, the audio center destination is used instead.
     */
    static void navigateAwayFromOta(Fragment fragment) {
        try {
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).getBackStackEntry(R.id.aboutHelpFragment);
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack(R.id.aboutHelpFragment, false);
        } catch (IllegalArgumentException e) {
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).popBackStack(R.id.audioCenterFragment, false);
        }
    }

    /**
     * Clears the cache of looked up views.
     */
    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

}
