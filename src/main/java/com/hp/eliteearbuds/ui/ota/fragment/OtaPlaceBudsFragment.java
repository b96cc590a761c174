package com.hp.eliteearbuds.ui.ota.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.base.InjectingNavHostFragment;
import com.hp.eliteearbuds.nuhear.OtaUpdater;
import com.hp.eliteearbuds.ui.common.fragment.AlertDialogFragment;
import com.hp.eliteearbuds.ui.status.OtaUpdateViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

/**
 * {@link Fragment} of the OTA flow that asks for the buds to be placed in the case and starts the
 * update. The progress screen follows once the buds report that they are ready for the data; a
 * failure before that leads to an error screen.
 */
public final class OtaPlaceBudsFragment extends Fragment implements
        AlertDialogFragment.ResultListener {
    private final ViewModelProvider.Factory viewModelFactory;
    private final AnalyticsTracker analytics;
    private final OnBackPressedCallback backPressedCallback;
    private OtaUpdateViewModel viewModel;
    /**
     * Set once the start button was pressed, so that results of an earlier run are not taken as
     * this one's.
     */
    private boolean updateRequested;

    public OtaPlaceBudsFragment(final ViewModelProvider.Factory viewModelFactory,
                                final AnalyticsTracker analytics) {
        super(R.layout.fragment_ota_place_buds);
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
        // Once the update was started, back asks for confirmation before leaving.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (updateRequested) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(OtaPlaceBudsFragment.this)
                            .navigate(OtaPlaceBudsFragmentDirections.actionToOtaCancelAlertDialog());
                } else {
                    androidx.navigation.fragment.NavHostFragment.findNavController(OtaPlaceBudsFragment.this)
                            .popBackStack();
                }
            }
        };
    }

    /**
     * Logs the analytics screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        analytics.logScreen(requireActivity(), this, ScreenName.IQ_BUDS_OTA_CHARGE_CASE);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(OtaUpdateViewModel.class);

        Button startButton = requireView().findViewById(R.id.otaPlaceBudsStartButton);
        startButton.setEnabled(!updateRequested);
        startButton.setOnClickListener(v -> {
            AnalyticsTracker.logActionParams$default(analytics,
                    UiEvent.IQ_BUDS_OTA_START_CLICK, null, null, 6, null);
            updateRequested = true;
            startButton.setEnabled(false);
            viewModel.startUpdate();
        });

        // The buds are ready for the data: the progress screen takes over.
        viewModel.getStarted().observe(getViewLifecycleOwner(), started -> {
            if (updateRequested && Boolean.TRUE.equals(started)) {
                viewModel.getStarted().setValue(false);
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(
                        OtaPlaceBudsFragmentDirections.actionToOtaProgressFragment());
            }
        });

        // A failure before the data transfer began ends the flow on an error screen.
        viewModel.getSuccess().observe(getViewLifecycleOwner(), isSuccess -> {
            if (updateRequested && Boolean.FALSE.equals(isSuccess)) {
                updateRequested = false;
                Integer statusCode = viewModel.getMappedStatusCode();
                NavDirections navDirections;
                if (statusCode != null && statusCode == OtaUpdater.OtaStatus.RECONNECT_TIMEOUT.getStatus()) {
                    navDirections = OtaPlaceBudsFragmentDirections.actionToOtaReconnectTimeoutErrorFragment();
                } else {
                    navDirections = OtaPlaceBudsFragmentDirections.actionToOtaErrorFragment();
                }
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(navDirections);
            }
        });

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
        FragmentUtilsKt.setTitle(this, R.string.ota_title);
    }

    /**
     * Registers this fragment as the dialog listener of the parent nav host.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        if (fragment instanceof InjectingNavHostFragment) {
            ((InjectingNavHostFragment) fragment).setDialogListener(this);
        }
    }

    /**
     * Removes this fragment as the dialog listener of the parent nav host.
     */
    @Override
    public void onDetach() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof InjectingNavHostFragment
                && ((InjectingNavHostFragment) fragment).getDialogListener() == this) {
            ((InjectingNavHostFragment) fragment).setDialogListener(null);
        }
        super.onDetach();
    }

    /**
     * Called when the Cancel dialog has completed: the positive button cancels the update and
     * leaves the OTA flow.
     */
    @Override
    public void onButtonClick(AlertDialogFragment.ButtonType buttonType) {
        if (buttonType == AlertDialogFragment.ButtonType.POSITIVE && updateRequested) {
            AnalyticsTracker.logActionParams$default(analytics,
                    UiEvent.IQ_BUDS_OTA_CANCEL_CLICK, null, null, 6, null);
            updateRequested = false;
            viewModel.cancelUpdate();
            OtaReconnectTimeoutErrorFragment.navigateAwayFromOta(this);
        }
    }
}
