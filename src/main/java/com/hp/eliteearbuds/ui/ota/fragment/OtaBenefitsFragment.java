package com.hp.eliteearbuds.ui.ota.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.ui.status.BudsStatusViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

/**
 * {@link Fragment} that opens the OTA flow: it tells what the firmware update brings and goes on
 * to the plug-in-case step while the buds are connected, or to the error screen when they are not.
 */
public final class OtaBenefitsFragment extends Fragment {
    private final ViewModelProvider.Factory viewModelFactory;
    private final AnalyticsTracker analytics;
    private BudsStatusViewModel viewModel;

    public OtaBenefitsFragment(final ViewModelProvider.Factory viewModelFactory,
                               final AnalyticsTracker analytics) {
        super(R.layout.fragment_ota_benefits);
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Logs the analytics screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        analytics.logScreen(requireActivity(), this, ScreenName.IQ_BUDS_OTA_BENEFITS);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(BudsStatusViewModel.class);
        // The connection is observed so that its value is current when the button is pressed.
        viewModel.getConnected().observe(getViewLifecycleOwner(), connected -> { });

        View root = requireView();
        ((Button) root.findViewById(R.id.otaBenefitsUpdateButton)).setOnClickListener(v -> {
            // The update needs connected buds; without them the flow ends on the error screen.
            if (Boolean.TRUE.equals(viewModel.getConnected().getValue())) {
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(
                        OtaBenefitsFragmentDirections.actionToOtaPlugInCaseFragment());
            } else {
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(
                        OtaBenefitsFragmentDirections.actionToOtaErrorFragment());
            }
        });

        FragmentUtilsKt.displayActionBar(this, true);
        FragmentUtilsKt.setTitle(this, R.string.ota_title);
    }
}
